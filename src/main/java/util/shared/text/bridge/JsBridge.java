package util.shared.text.bridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Script-side calls. Replies to the script are built as prefix + message + suffix and evaluated by
 * the engine.
 */
public final class JsBridge {
    private JsBridge() {
    }

    public static void callJs(String prefix, String message, String suffix) {
        Cocos2dxJavascriptJavaBridge.evalString(prefix + message + suffix);
    }
}
