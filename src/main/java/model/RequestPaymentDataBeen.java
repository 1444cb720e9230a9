/*
 * Holds a payment request reply: a message, a status and a points string in Data.
 */
package model;

public class RequestPaymentDataBeen
{
    public String message;

    public Data data;

    public boolean status;

    public class Data
    {
        public String points;

    }
}
