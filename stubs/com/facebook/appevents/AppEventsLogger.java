/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. See README.md.
 */
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * Logs no events; it only hands the SDK its context.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
        FacebookSdk.setApplicationContext(context);
    }

    public static void deactivateApp(Context context) {
    }
}
