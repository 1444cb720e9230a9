/*
 * Stand-in for Firebase Remote Config (not rebuilt here): only the members the app calls. Nothing
 * remote is fetched, so every value is its default. See README.md.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public boolean isDeveloperModeEnabled() {
        return false;
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
