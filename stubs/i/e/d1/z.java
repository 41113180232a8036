// Stand-in for the Facebook SDK's CallbackManagerImpl under its minified name: one callback per
// request code.
package i.e.d1;

import android.content.Intent;

import i.e.b0;

import java.util.HashMap;
import java.util.Map;

public class z implements b0 {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
