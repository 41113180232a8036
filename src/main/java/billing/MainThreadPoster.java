package billing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

public class MainThreadPoster {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    static {
        byte[] name = {};
        byte[] key = {95, 69};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        HandlerThread handlerThread = new HandlerThread(new String(name, StandardCharsets.UTF_8));
        handlerThread.start();
        new Handler(handlerThread.getLooper());
    }

    public static void post(Runnable runnable) {
        if (MainThreadPoster.MAIN_HANDLER != null)
            MainThreadPoster.MAIN_HANDLER.post(runnable);
    }
}
