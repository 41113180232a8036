// Stand-in for Play services' Strings (play-services-basement, an AAR that is not served as a JAR).
package com.google.android.gms.common.util;

public final class Strings {
    public static boolean isEmptyOrWhitespace(String string) {
        return string == null || string.trim().isEmpty();
    }
}
