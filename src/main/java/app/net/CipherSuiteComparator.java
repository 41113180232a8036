/*
 * Orders strings by comparing characters from index 4 onward, so the first four characters never
 * affect the result; at the first mismatch the lower character sorts first.
 */
package app.net;

import java.util.Comparator;

public final class CipherSuiteComparator implements Comparator<String> {
    public static final CipherSuiteComparator INSTANCE = new CipherSuiteComparator();

    @Override
    public final int compare(String a, String b) {
        int max = Math.min(a.length(), b.length());

        // Locate the first index where the strings differ; the first 4 characters are not compared.
        int firstDifferentIndex;
        char charA, charB;
        for (firstDifferentIndex = 4; firstDifferentIndex < max; firstDifferentIndex++) {
            charA = a.charAt(firstDifferentIndex);
            charB = b.charAt(firstDifferentIndex);
            if (charA != charB) return charA < charB ? -1 : 1;
        }

        // With no mismatch the shorter string sorts first; "TLS_A" vs "SSL_A" gives 0, and strings
        // of four or fewer characters compare by length alone.
        return a.length() == b.length() ? 0
                : a.length() < b.length() ? -1 : 1;
    }
}
