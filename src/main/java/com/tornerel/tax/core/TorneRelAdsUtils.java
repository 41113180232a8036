/*
 * Turns a numeric result code and an optional message into a TorneRelAdError by choosing the
 * matching factory method. Codes 1 through 7 each map to a fixed error kind, using the caller's
 * message when it is non-empty and a built-in fallback otherwise, while 204 always uses its
 * built-in text. Any other code gets a message made of a prefix, the code, a separator and the
 * caller's message. That message becomes a timeout for 408 and 504 and an internal error for every
 * other code. Each built-in text comes from a byte array XORed with a repeating two-byte key.
 */
package com.tornerel.tax.core;

import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAdError;

import java.nio.charset.StandardCharsets;

public class TorneRelAdsUtils {

    /**
     * Codes are matched exactly first, and only the default branch looks at ranges.
     */
    public static TorneRelAdError getAdError(int code, String errMsg) {
        TorneRelAdError error;
        switch (code) {
            // 204 ignores errMsg entirely and reports no fill with its own text.
            case 204: {
                byte[] data = {};
                byte[] key = {93, -124};
                // Each byte is XORed with key[k], and k resets to 0 at the key length, so bytes
                // alternate between the two key values.
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                error = TorneRelAdError.noFill(new String(data, StandardCharsets.UTF_8));
                break;
            }
            // TextUtils.isEmpty treats null and empty alike, so either one gets the fallback.
            case 6: {
                if (TextUtils.isEmpty(errMsg)) {
                    byte[] data = {};
                    byte[] key = {-24, -14};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    // Replacing the parameter means the factory below gets either the caller's
                    // non-empty text or the fallback.
                    errMsg = new String(data, StandardCharsets.UTF_8);
                }
                error = TorneRelAdError.noContent(errMsg);
                break;
            }
            // 3 is reported as no fill, like 204, but unlike 204 it keeps a non-empty caller
            // message.
            case 3: {
                if (TextUtils.isEmpty(errMsg)) {
                    byte[] data = {};
                    byte[] key = {-128, -93};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    errMsg = new String(data, StandardCharsets.UTF_8);
                }
                error = TorneRelAdError.noFill(errMsg);
                break;
            }
            // 7 becomes an internal error, with the caller's text when one is given.
            case 7: {
                if (TextUtils.isEmpty(errMsg)) {
                    byte[] data = {};
                    byte[] key = {109, -81};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    errMsg = new String(data, StandardCharsets.UTF_8);
                }
                error = TorneRelAdError.internalError(errMsg);
                break;
            }
            // 1 marks an invalid request.
            case 1: {
                if (TextUtils.isEmpty(errMsg)) {
                    byte[] data = {};
                    byte[] key = {-100, -99};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    errMsg = new String(data, StandardCharsets.UTF_8);
                }
                error = TorneRelAdError.invalidRequest(errMsg);
                break;
            }
            // 4 is a timeout. 408 and 504 in the default branch also become timeouts, but with the
            // code written into the message.
            case 4: {
                if (TextUtils.isEmpty(errMsg)) {
                    byte[] data = {};
                    byte[] key = {75, 4};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    errMsg = new String(data, StandardCharsets.UTF_8);
                }
                error = TorneRelAdError.timeOut(errMsg);
                break;
            }
            // 2 is a network error.
            case 2: {
                if (TextUtils.isEmpty(errMsg)) {
                    byte[] data = {};
                    byte[] key = {99, 35};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    errMsg = new String(data, StandardCharsets.UTF_8);
                }
                error = TorneRelAdError.networkError(errMsg);
                break;
            }
            // 5 reports that showing the ad failed.
            case 5: {
                if (TextUtils.isEmpty(errMsg)) {
                    byte[] data = {};
                    byte[] key = {-43, -116};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    errMsg = new String(data, StandardCharsets.UTF_8);
                }
                error = TorneRelAdError.showFailedError(errMsg);
                break;
            }
            default: {
                // Tested before the code >= 500 branch, so 504 becomes a timeout rather than an
                // internal error; 408 is caught here even though it is below 500.
                if (code == 408 || code == 504) {
                    byte[] prefixData = {};
                    byte[] prefixKey = {-116, 52};
                    for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                        if (k >= prefixKey.length) {
                            k = 0;
                        }
                        prefixData[i] ^= prefixKey[k];
                    }
                    String prefix = new String(prefixData, StandardCharsets.UTF_8);
                    byte[] separatorData = {};
                    byte[] separatorKey = {42, -46};
                    for (int i = 0, k = 0; i < separatorData.length; i++, k++) {
                        if (k >= separatorKey.length) {
                            k = 0;
                        }
                        separatorData[i] ^= separatorKey[k];
                    }
                    // The message is prefix, then code, then separator, then errMsg; Java string
                    // concatenation appends a null errMsg as the text null.
                    error = TorneRelAdError.timeOut(prefix + code
                            + new String(separatorData, StandardCharsets.UTF_8) + errMsg);
                } else if (code >= 500) {
                    // Remaining codes of 500 and up land here: for example, 503 with errMsg busy
                    // becomes internalError of prefix, 503, separator and busy.
                    byte[] prefixData = {};
                    byte[] prefixKey = {127, 30};
                    for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                        if (k >= prefixKey.length) {
                            k = 0;
                        }
                        prefixData[i] ^= prefixKey[k];
                    }
                    String prefix = new String(prefixData, StandardCharsets.UTF_8);
                    byte[] separatorData = {};
                    byte[] separatorKey = {-36, 91};
                    for (int i = 0, k = 0; i < separatorData.length; i++, k++) {
                        if (k >= separatorKey.length) {
                            k = 0;
                        }
                        separatorData[i] ^= separatorKey[k];
                    }
                    error = TorneRelAdError.internalError(prefix + code
                            + new String(separatorData, StandardCharsets.UTF_8) + errMsg);
                } else {
                    // Everything else falls through to here: zero, negative codes, 8 to 203, 205
                    // to 407 and 409 to 499. These are still internal errors, but built with their
                    // own prefix and separator keys.
                    byte[] prefixData = {};
                    byte[] prefixKey = {-40, -109};
                    for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                        if (k >= prefixKey.length) {
                            k = 0;
                        }
                        prefixData[i] ^= prefixKey[k];
                    }
                    String prefix = new String(prefixData, StandardCharsets.UTF_8);
                    byte[] separatorData = {};
                    byte[] separatorKey = {43, 13};
                    for (int i = 0, k = 0; i < separatorData.length; i++, k++) {
                        if (k >= separatorKey.length) {
                            k = 0;
                        }
                        separatorData[i] ^= separatorKey[k];
                    }
                    error = TorneRelAdError.internalError(prefix + code
                            + new String(separatorData, StandardCharsets.UTF_8) + errMsg);
                }
            }

        }
        // Java's definite-assignment rule forces every branch to set error, so a new case that
        // skips the assignment will not compile.
        return error;
    }
}
