/*
 * Holds a login reply: a message, a status, and a Data object with the user's profile, referral
 * code, token, balance and reward flags. It repeats most of AuthUserDataBeen's fields and adds
 * player_id, aitoken, and referral and earnings totals. Its PointConfig is its own nested type,
 * separate from the one in AuthUserDataBeen.
 */
package model;

public class LoginDataBeen
{
    public String message;

    public Data data;

    public Boolean status;

    public class PointConfig
    {
        public int daily_claim_points;

        public int wapp_share_points;

        public int watch_video_points;

        public int rate_app_points;

        public int referral_points;

        }

    public class Data
    {
        public String profile_url;

        public String player_id;

        public String total_earned_money;

        public String facebook_id;

        public String country;

        public String total_referred_user_count;

        public String email;

        public String created_time;

        public String country_code;

        public String __v;

        public String points;

        public String _id;

        public String daily_reward_timestamp;

        public PointConfig pointConfig;

        public String name;

        public String referral_code;

        public String aitoken;

        public boolean is_daily_reward_found;

        public boolean is_wappshare_app;

        public boolean is_referral_use;
    }




}
