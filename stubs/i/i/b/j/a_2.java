// Stand-in for the LINE SDK's LineApiClient under its minified name (a sign-in service). It keeps
// the access token of the last login in the app's preferences: l() (verifyToken) succeeds while
// there is one, c() (getCurrentAccessToken) gives it, a() (logout) clears it.
package i.i.b.j;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;

public class a_2 {
    public static SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("line_access_token", 0);
    }

    /** logout */
    public LineApiResponse<?> a() {
        System.out.println("line: logout");
        store().edit().remove("token").commit();
        return new LineApiResponse<>(Boolean.TRUE);
    }

    /** verifyToken */
    public LineApiResponse<?> l() {
        return c();
    }

    /** getCurrentAccessToken */
    public LineApiResponse<LineAccessToken> c() {
        String token = store().getString("token", null);
        return new LineApiResponse<>(token == null ? null : new LineAccessToken(token));
    }
}
