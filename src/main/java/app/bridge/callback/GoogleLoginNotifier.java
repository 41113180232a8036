/*
 * Runnable that sends its message to JavaScript through JsBridge as the argument of
 * NativeReflex.onGoogleLogin.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class GoogleLoginNotifier implements Runnable {
	public final String message;

	public GoogleLoginNotifier(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		JsBridge.callJs("NativeReflex.onGoogleLogin('", message, "')");
	}
}
