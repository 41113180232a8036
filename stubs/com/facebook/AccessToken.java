// Stand-in for the Facebook SDK's access token (a sign-in service; the SDK is an AAR). The current
// token is kept in the app's preferences until logout.
package com.facebook;

import android.app.ActivityThread;
import android.content.SharedPreferences;

public class AccessToken {
    private final String token;
    private final long expires;

    public AccessToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    private static SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("facebook_access_token", 0);
    }

    public static AccessToken getCurrentAccessToken() {
        String token = store().getString("token", null);
        return token == null ? null : new AccessToken(token, store().getLong("expires", 0));
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        if (accessToken == null) {
            store().edit().clear().commit();
        } else {
            store().edit().putString("token", accessToken.token).putLong("expires", accessToken.expires).commit();
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
