/*
 * Holds a points-history reply: a message, a status, and a list of Data entries, each one reward
 * with its type, points and time.
 */
package model;

import java.util.ArrayList;

public class GetPointsHistoryDataBeen {

    public String message;

    public Boolean status;

    public ArrayList<Data> data;

    public class Data
    {
        public String date_time;

        public String user_id;

        public String _id;

        public String reward_points;

        public String timestamp;

        public String __v;

        public String reward_type;

    }
}
