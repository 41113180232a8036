package util.shared.text.bridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Script-side calls and the small string joins used around them. Replies to the script are built
 * as prefix + message + suffix and evaluated by the engine.
 */
public final class JsBridge {
    private JsBridge() {
    }

    public static void callJs(String prefix, String message, String suffix) {
        Cocos2dxJavascriptJavaBridge.evalString(surround(prefix, message, suffix));
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String surround(String prefix, String text, String suffix) {
        return prefix + text + suffix;
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
