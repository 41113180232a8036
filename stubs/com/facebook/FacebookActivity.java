// Stand-in for the Facebook SDK's login screen (a sign-in service). There is no service to log in
// to, so it closes at once as a cancel; a host hands in any other outcome as this activity's
// result (see i.e.e1.x, the LoginManager).
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
