// Stand-in for the LINE SDK's client builder (a sign-in service's SDK).
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public i.i.b.j.a_2 build() {
        return new i.i.b.j.a_2();
    }
}
