/*
 * Runnable that forwards a billing message to JavaScript by calling NativeReflex.onGoogleBilling
 * through JsBridge.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class GoogleBillingTask implements Runnable {
	public final String message;

	public GoogleBillingTask(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		JsBridge.callJs("NativeReflex.onGoogleBilling('", message, "')");
	}
}
