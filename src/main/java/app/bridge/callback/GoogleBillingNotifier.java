/*
 * Runnable that sends its message to JavaScript through JsBridge as the argument of
 * NativeReflex.onGoogleBilling.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class GoogleBillingNotifier implements Runnable {
    public final String message;

    public GoogleBillingNotifier(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        JsBridge.callJs("NativeReflex.onGoogleBilling('", message, "')");
    }
}
