// Stand-in for the Facebook SDK's CallbackManager under its minified name (a sign-in service's
// SDK): it hands activity results to the callbacks registered for their request codes.
package i.e;

import android.content.Intent;

public interface b0 {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
