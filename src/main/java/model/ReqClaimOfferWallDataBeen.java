/*
 * Holds an offer claim reply: a message, a status and a points string.
 */
package model;

public class ReqClaimOfferWallDataBeen
{

    public String message;

    public boolean status;

    public Data data;

    public class Data
    {
        public String points;

    }
}
