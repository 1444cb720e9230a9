/*
 * Holds an offer request reply; CustomBroadcastReceiver reads its status and logs its message.
 */
package model;

public class RequestOfferWallDataBeen {

    public String message;

    public boolean status;

}
