package app.bridge.callback;

import org.cocos2dx.javascript.AppActivity;
import util.shared.text.bridge.JsBridge;

public final class GoogleLoginNotifier implements Runnable {
	public final String message;

	public GoogleLoginNotifier(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		String socialId = message;
		String spName = AppActivity.SP_NAME;
		JsBridge.callJs("NativeReflex.onGoogleLogin('", socialId, "')");
	}
}
