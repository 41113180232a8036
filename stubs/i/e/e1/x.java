// Stand-in for the Facebook SDK's LoginManager under its minified name (a sign-in service). A
// login starts the stand-in FacebookActivity for result; the intent that it finishes with carries
// the outcome: "error" (a message) for a failure, else "token" with RESULT_OK for a login, which
// becomes the current access token for 60 days, and anything else for a cancel.
package i.e.e1;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;

import i.e.b0;
import i.e.d0;
import i.e.d1.z;
import i.e.f0;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class x {
    /** Publish permissions that carry no "publish" or "manage" prefix. */
    public static final Set<String> b = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("ads_management", "create_event", "rsvp_event")));
    /** Log tag. */
    public static final String c_3 = "LoginManager";
    /** The request code of the login screen. */
    public static final int REQUEST_CODE = 64206;
    private static final long TOKEN_LIFETIME = TimeUnit.DAYS.toMillis(60);
    private static final x INSTANCE = new x();

    private t loginBehavior = t.NATIVE_WITH_FALLBACK;

    /** getInstance */
    public static x c() {
        return INSTANCE;
    }

    /** registerCallback */
    public void j(b0 callbackManager, d0<y> callback) {
        ((z) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            String token = data == null ? null : data.getStringExtra("token");
            if (error != null) {
                callback.b(new f0(error));
            } else if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken accessToken = new AccessToken(token, System.currentTimeMillis() + TOKEN_LIFETIME);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.c(new y(accessToken));
            } else {
                callback.a();
            }
            return true;
        });
    }

    /** setLoginBehavior */
    public x l(t behavior) {
        loginBehavior = behavior;
        return this;
    }

    /** logOut */
    public void f() {
        System.out.println("facebook: log out");
        AccessToken.setCurrentAccessToken(null);
    }

    /** createLoginRequestWithConfig */
    public LoginClient.Request a(u config) {
        return new LoginClient.Request(loginBehavior.name(), config.permissions);
    }

    /** startLogin */
    public void m(a_2 delegate, LoginClient.Request request) {
        Intent intent = new Intent(delegate.activity, FacebookActivity.class)
                .putExtra("permissions", String.join(",", request.permissions))
                .putExtra("loginBehavior", request.loginBehavior);
        delegate.activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** ActivityStartActivityDelegate: starts the login screen from an activity. */
    public static class a_2 {
        final Activity activity;

        public a_2(Activity activity) {
            this.activity = activity;
        }
    }
}
