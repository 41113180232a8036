// Stand-in for the Cocos2d-x engine's web view helper. The script side that would answer is not
// here, so every URL may load.
package org.cocos2dx.lib;

public class Cocos2dxWebViewHelper {
    public static boolean _shouldStartLoading(int index, String url) {
        return true;
    }
}
