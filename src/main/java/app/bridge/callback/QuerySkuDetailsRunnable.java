/*
 * Runnable that hands its message to JsBridge, placed between the two fragments of a
 * NativeReflex.onQuerySkuDetails call.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class QuerySkuDetailsRunnable implements Runnable {
    public final String message;

    public QuerySkuDetailsRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onQuerySkuDetails('", message, "')");
    }
}
