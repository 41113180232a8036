/*
 * Runnable that hands its message to JsBridge, placed between the two fragments of a
 * NativeReflex.onFaceBookLogin call.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class FaceBookLoginRunnable implements Runnable {
    public final String message;

    public FaceBookLoginRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onFaceBookLogin('", message, "')");
    }
}
