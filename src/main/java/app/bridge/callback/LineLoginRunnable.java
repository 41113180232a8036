/*
 * Runnable that forwards a stored message to JavaScript as the NativeReflex.onLineLogin argument
 * via JsBridge.
 */
package app.bridge.callback;

import util.shared.text.bridge.JsBridge;

public final class LineLoginRunnable implements Runnable {
	public final String message;

	public LineLoginRunnable(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		JsBridge.callJs("NativeReflex.onLineLogin('", message, "')");
	}
}
