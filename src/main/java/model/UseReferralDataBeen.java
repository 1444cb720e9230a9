/*
 * Holds a referral-use reply: a message, a nullable Boolean status and a points string.
 */
package model;

public class UseReferralDataBeen
    {
        public String message;

        public Data data;

        public Boolean status;


            public class Data
            {
                public String points;

            }




    }
