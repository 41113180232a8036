// Stand-in for the LINE SDK's LineApiResponse, with its minified members: d() is isSuccess,
// c() getResponseData.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final R responseData;

    public LineApiResponse(R responseData) {
        this.responseData = responseData;
    }

    public boolean d() {
        return responseData != null;
    }

    public R c() {
        return responseData;
    }
}
