/*
 * Runs LebianSdk.queryUpdate against a local UpdateServer and checks the integer it passes to the
 * callback. The server is built with a version and a minimum version, each set relative to BUILD.
 * A server that has been stopped yields -1.
 */
package com.galtenor.assetsonly;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galtenor.assetsonly.base.BaseUtil;
import com.galtenor.assetsonly.base.ConfigPrefs;
import com.galtenor.assetsonly.server.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LebianSdkTest {
    private static final int BUILD = 250407;

    /**
     * Clears the SDK's singletons, points the stored sDomain at the server and runs the query. It
     * then idles the main looper for up to 10 s until the callback fires and returns the first
     * result.
     */
    private int queryAgainst(UpdateServer server) throws Exception {
        Context app = SdkTestSupport.freshApp();
        ConfigPrefs.putInt(app, "SELECTED_AREA", 2);
        new BaseUtil.PreferenceStore(app, "lebian_base").put("sDomain", server.domain());
        List<Integer> results = new ArrayList<>();
        LebianSdk.queryUpdate(app, results::add, null);
        SdkTestSupport.idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    /**
     * The server is stopped in finally, so a failed query does not leave it running for the next
     * call.
     */
    private int queryUpdate(int version, int minVersion) throws Exception {
        UpdateServer server = new UpdateServer(version, minVersion, null);
        try {
            return queryAgainst(server);
        } finally {
            server.stop();
        }
    }

    @Test
    public void queryUpdateComparesThisBuildWithTheServersVersions() throws Exception {
        // With the version above BUILD, a minimum above BUILD gives 4 and a minimum equal to BUILD
        // gives 3. A version and a minimum both equal to BUILD give 2.
        assertEquals(4, queryUpdate(BUILD + 10, BUILD + 1));
        assertEquals(3, queryUpdate(BUILD + 10, BUILD));
        assertEquals(2, queryUpdate(BUILD, BUILD));
    }

    @Test
    public void queryUpdateReportsAnErrorWhenTheServerCannotBeReached() throws Exception {
        UpdateServer server = new UpdateServer(BUILD + 10, 0, null);
        // The server is stopped before the query, so its domain no longer answers.
        server.stop();
        assertEquals(-1, queryAgainst(server));
    }
}
