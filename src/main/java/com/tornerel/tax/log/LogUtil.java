package com.tornerel.tax.log;

import android.util.Log;

/**
 * The SDK's log lines, written to android.util.Log.
 */
public class LogUtil {

    public static void iv(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Class and method that called the method which calls this one, as "Class.method".
     */
    public static String getCallClassAndMethod() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "";
        }
        return stack[2].getClassName() + "." + stack[2].getMethodName();
    }
}
