/*
 * Carries an ad failure as a numeric code and a free-text message. The static factories fix the
 * code for each kind, from 1 for an invalid request to 7 for an internal error, so callers tell
 * kinds apart by code.
 */
package com.tornerel.tax.api;

/**
 * An ad error: a code and a message. The codes are the ones TorneRelAdsUtils.getAdError maps
 * to each kind.
 */
public class TorneRelAdError {
    public final int code;
    public final String message;

    /**
     * Any int is accepted here, not only the factories' codes 1 to 7.
     */
    public TorneRelAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TorneRelAdError invalidRequest(String message) {
        return new TorneRelAdError(1, message);
    }

    public static TorneRelAdError networkError(String message) {
        return new TorneRelAdError(2, message);
    }

    public static TorneRelAdError noFill(String message) {
        return new TorneRelAdError(3, message);
    }

    public static TorneRelAdError timeOut(String message) {
        return new TorneRelAdError(4, message);
    }

    public static TorneRelAdError showFailedError(String message) {
        return new TorneRelAdError(5, message);
    }

    public static TorneRelAdError noContent(String message) {
        return new TorneRelAdError(6, message);
    }

    public static TorneRelAdError internalError(String message) {
        return new TorneRelAdError(7, message);
    }
}
