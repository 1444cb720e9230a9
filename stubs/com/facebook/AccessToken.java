/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. See README.md.
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The token of the signed-in account. The stand-in keeps that account's profile with it.
 */
public class AccessToken {

    private static AccessToken current;

    private final String token;
    final JSONObject profile;

    AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Starts a session for the given account and makes its token the current one.
     */
    public static AccessToken signIn(String id, String firstName, String lastName, String email) {
        try {
            JSONObject profile = new JSONObject().put("id", id).put("first_name", firstName)
                    .put("last_name", lastName).put("email", email);
            setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), profile));
            return current;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
