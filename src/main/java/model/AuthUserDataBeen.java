/*
 * Holds an authentication reply parsed from JSON: a message, a success flag, and a Data object
 * with the user's profile, referral code, point balance, reward flags and timestamps. PointConfig
 * gives the point value for each earning action as ints, while the points and timestamps in Data
 * are strings.
 */
package model;

public class AuthUserDataBeen
{
    public String message;

    public boolean status;

    public Data data;

    public class Data
    {
        public String referral_code;

        public String _id;

        public String profile_url;

        public boolean is_daily_reward_found;

        public String last_login_timestamp;

        public String daily_reward_timestamp;

        public String facebook_id;

        public boolean is_wappshare_app;

        public boolean is_referral_use;

        public PointConfig pointConfig;

        public String country;

        public String points;

        public String email;

        public String created_time;

        public String country_code;

        public String __v;

        public String name;

        public String last_login_time;

    }
    public class PointConfig
    {
        public int daily_claim_points;

        public int wapp_share_points;

        public int watch_video_points;

        public int rate_app_points;

        public int referral_points;

    }
}
