package com.galtenor.assetsonly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtenor.assetsonly.base.BaseUtil;
import com.galtenor.assetsonly.base.HttpResult;
import com.galtenor.assetsonly.base.NetworkUtil;
import com.galtenor.assetsonly.base.SdkJarManager;
import com.galtenor.assetsonly.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * The update SDK's entry point.
 *
 * queryUpdate sets up the SDK's jars (SdkJarManager.init) and asks the update server, at
 * BaseUtil.getUrlRoot(), about this build: GET getbk.php?ver=&lt;BaseUtil.getBuildVersion()&gt;. The
 * server answers {"version": newest build, "minVersion": oldest build still allowed}. The callback
 * hears, on the main thread, 4 when this build is older than minVersion (required update), 3 when
 * it is older than version (optional update), 2 when it is up to date, and -1 when the server
 * cannot be reached or answers with anything else.
 */
public class LebianSdk {
    private static final String TAG = "LebianSdk";
    private static final int UPDATE_NONE = 2;
    private static final int UPDATE_OPTIONAL = 3;
    private static final int UPDATE_REQUIRED = 4;
    private static final int UPDATE_ERROR = -1;

    /** The class loader over the must jar, set by SdkJarManager.load. */
    public static ClassLoader MUST_CL;

    public interface QueryUpdateCallback {
        void onResult(int result);
    }

    /**
     * @param tag the caller's own object; the check does not use it
     */
    public static void queryUpdate(Context context, QueryUpdateCallback callback, Object tag) {
        Context appContext = context.getApplicationContext();
        SdkJarManager.getInstance(appContext).init();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int result = checkUpdate(appContext);
            mainHandler.post(() -> callback.onResult(result));
        }, "LebianQueryUpdate").start();
    }

    private static int checkUpdate(Context context) {
        BaseUtil baseUtil = BaseUtil.getInstance(context);
        int buildVersion = baseUtil.getBuildVersion();
        HttpResult answer = NetworkUtil.request(baseUtil.getUrlRoot() + "getbk.php?ver=" + buildVersion, context);
        if (answer.code != HttpURLConnection.HTTP_OK) {
            return UPDATE_ERROR;
        }
        try {
            JSONObject versions = new JSONObject(answer.body);
            if (buildVersion < versions.getInt("minVersion")) {
                return UPDATE_REQUIRED;
            }
            return buildVersion < versions.getInt("version") ? UPDATE_OPTIONAL : UPDATE_NONE;
        } catch (JSONException e) {
            AppLog.log(TAG, "bad answer: " + answer.body);
            return UPDATE_ERROR;
        }
    }
}
