/*
 * Runnable that forwards a login message to JavaScript by calling JsBridge with the
 * NativeReflex.onFaceBookLogin call fragments.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class FaceBookLoginTask implements Runnable {
    public final String message;

    public FaceBookLoginTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onFaceBookLogin('", message, "')");
    }
}
