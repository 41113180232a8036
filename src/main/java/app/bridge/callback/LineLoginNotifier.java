/*
 * Runnable that sends its message to JavaScript through JsBridge as the argument of
 * NativeReflex.onLineLogin.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class LineLoginNotifier implements Runnable {
    public final String message;

    public LineLoginNotifier(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onLineLogin('", message, "')");
    }
}
