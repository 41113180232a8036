/*
 * Runnable that passes a stored message, quoted as the argument of
 * NativeReflex.onFirebaseMessageToken, to the JavaScript side via JsBridge.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class FirebaseTokenRunnable implements Runnable {
    public final String message;

    public FirebaseTokenRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onFirebaseMessageToken('", message, "')");
    }
}
