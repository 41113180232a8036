/*
 * Runnable that sends a stored message to JavaScript through JsBridge as the argument of
 * NativeReflex.onQuerySkuDetails.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class QuerySkuDetailsNotifier implements Runnable {
    public final String message;

    public QuerySkuDetailsNotifier(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onQuerySkuDetails('", message, "')");
    }
}
