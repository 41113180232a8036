/*
 * Runnable that sends a stored message to the JavaScript side through JsBridge as the argument of
 * NativeReflex.onFaceBookLogin.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class FaceBookLoginNotifier implements Runnable {
    public final String message;

    public FaceBookLoginNotifier(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onFaceBookLogin('", message, "')");
    }
}
