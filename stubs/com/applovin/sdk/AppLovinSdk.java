/*
 * Stand-in for the AppLovin ads SDK (not rebuilt here): only the members the app calls. See
 * README.md.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
