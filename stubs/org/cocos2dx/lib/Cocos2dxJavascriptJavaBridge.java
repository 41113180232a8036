// Stand-in for the Cocos2d-x script engine's bridge: the script side is not here, so each script
// handed to it is printed as a line "JS: <script>" on standard output.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        System.out.println("JS: " + value);
        return 0;
    }
}
