/*
 * Holds the offer list. CustomBroadcastReceiver parses the JSON stored in preferences into this
 * type, tests each offer's package name against a newly installed package, and on a match sends
 * that offer's _id in a request.
 */
package model;

import java.util.ArrayList;

public class OfferWallDataBeen {

    public String message;

    public Boolean status;

    public ArrayList<Data> data;

    public class Data
    {
        public int offer_status;

        public int offer_points;

        public String offer_short_message;

        public int offerwall_type;

        public String date_time;

        public String _id;

        public String offer_end_datetime;

        public boolean is_offer_task_completed;

        public String offer_end_time;

        public int offer_hours;

        public String offer_actionurl;

        public String offer_start_datetime;

        public String is_active;

        public String offer_start_time;

        public String offer_long_message;

        public String offer_imageurl;

        /**
         * Matched by substring, so it must contain the installed package's name.
         */
        public String offer_package_name;

        public String offer_name;

        public int __v;

    }
}
