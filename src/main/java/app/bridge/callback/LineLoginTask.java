/*
 * Runnable that hands its message to JsBridge between the fragments of a NativeReflex.onLineLogin
 * call.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class LineLoginTask implements Runnable {
    public final String message;

    public LineLoginTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onLineLogin('", message, "')");
    }
}
