// Stand-in for Google Sign-In (a sign-in service; play-services-auth is an AAR). The sign-in
// screen is the stand-in SignInHubActivity; the intent that it finishes with carries the outcome:
// "token" (the id token) for a signed-in account, "error" (a status code) for a failure, neither
// for a cancel. The signed-in account is kept in the app's preferences until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The status code of a sign-in that the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String idToken = store(context).getString("id_token", null);
        return idToken == null ? null : new GoogleSignInAccount(idToken);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("token");
        String error = data == null ? null : data.getStringExtra("error");
        if (idToken != null) {
            store(ActivityThread.currentApplication()).edit().putString("id_token", idToken).commit();
            return Tasks.forResult(new GoogleSignInAccount(idToken));
        }
        return Tasks.forException(new ApiException(error != null ? Integer.parseInt(error) : SIGN_IN_CANCELLED));
    }
}
