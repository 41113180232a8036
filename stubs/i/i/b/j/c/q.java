// Stand-in for the LINE SDK's LineLoginApi under its minified name: e() is getLoginIntent, an
// intent for the stand-in login screen.
package i.i.b.j.c;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import java.util.stream.Collectors;

public class q {
    public static Intent e(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra("channelId", channelId)
                .putExtra("scope", params.scopes.stream().map(scope -> scope.code).collect(Collectors.joining(" ")))
                .putExtra("nonce", params.nonce);
    }
}
