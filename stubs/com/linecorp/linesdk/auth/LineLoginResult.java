// Stand-in for the LINE SDK's login result: its code, the credential of a login and the error text
// of a failure.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final String errorData;

    public LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential, String errorData) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.errorData = errorData;
    }

    public static LineLoginResult internalError(String message) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, message);
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public String getErrorData() {
        return errorData;
    }
}
