// Stand-in for the LINE SDK's login screen (a sign-in service). There is no service to log in to,
// so it closes at once as a cancel; a host hands in any other outcome as the intent it finishes
// with: "token" for a login, whose token is then kept until logout, "error" (a message) for a
// failure, neither for a cancel.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    public static LineLoginResult getResultFromIntent(Intent data) {
        String token = data.getStringExtra("token");
        String error = data.getStringExtra("error");
        if (token != null) {
            i.i.b.j.a_2.store().edit().putString("token", token).commit();
            return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)), null);
        }
        if (error != null) {
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, error);
        }
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
    }
}
