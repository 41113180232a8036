// Stand-in for Google Sign-In's sign-in screen (a sign-in service). There is no service to sign in
// to, so it closes at once as a cancel; a host hands in any other outcome as this activity's
// result (see GoogleSignIn).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
