// Stand-in for Retrofit's Platform (minified as v; Retrofit is served, but not under these names):
// Android's, whose callbacks run on the main thread. It offers no Java 8 adapters (b is false).
package n;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class v {
    public static final v a = new v();
    public final boolean b = false;

    /** The callback executor: the main thread. */
    public Executor a() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler::post;
    }
}
