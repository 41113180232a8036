package app.bridge.callback;

import org.cocos2dx.javascript.AppActivity;
import util.shared.text.bridge.JsBridge;

public final class GoogleBillingTask implements Runnable {
	public final String message;

	public GoogleBillingTask(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		String billingMessage = message;
		String spName = AppActivity.SP_NAME;
		JsBridge.callJs("NativeReflex.onGoogleBilling('", billingMessage, "')");
	}
}
