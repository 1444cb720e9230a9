/*
 * Holds a payout reply whose Data carries two lists: the payout options, each with money, points,
 * payment method and country code, and the user's past payment requests with an int status code.
 */
package model;

import java.util.ArrayList;

public class PayoutDataBeen {

    public String message;

    public boolean status;

    public Data data;

    public class Data
    {
        public ArrayList<PaymentHistory> payment_history;

        public ArrayList<PayoutList> payout_list;

    }
    public class PayoutList
    {
        public int money;

        public String payment_by;

        public String _id;

        public String country_code;

        public int points;

    }

    public class PaymentHistory
    {
        public String date_time;

        public String points;

        public String payout_id;

        public String mobile_no;

        public String _id;

        public String user_id;

        public String money;

        public String payment_by;

        public String timestamp;

        public int payment_status;

    }
}
