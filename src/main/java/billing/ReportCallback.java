/*
 * Handles the reply to a reported event. On a 2xx code it logs and triggers a resend pass of
 * cached records. On any other code it logs, adds the target URL and a request-type marker to the
 * payload, and saves it to FileCache so a later pass can resend it.
 */
package billing;

import android.content.Context;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import billing.HttpUtil;
import billing.StringDecoder;

public class ReportCallback implements HttpUtil.ResponseCallback {
    public final String name;
    public final Context context;
    public final String targetUrl;
    public final JSONObject payload;

    public ReportCallback(String name, Context context, String targetUrl, JSONObject payload) {
        this.name = name;
        this.context = context;
        this.targetUrl = targetUrl;
        this.payload = payload;
    }

    @Override
    public void onResult(int code, String response, String body) {
        if (code >= 200 && code < 300) { //Success
            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name + StringDecoder.decode(new byte[]{}, new byte[]{}) + code +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + response
            );
            FileCache cache = FileCache.getInstance(context);
            // A successful send is the point at which cached failures get retried.
            cache.scheduleRetry();
        } else { //Failed
            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name + StringDecoder.decode(new byte[]{}, new byte[]{}) + code +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetUrl);
            try {
                // These two keys are what RetryTask reads back and strips to choose the URL and
                // whether to use GET or POST.
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), targetUrl);
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Without a passed context, a statically held context is used to reach the cache.
            if (context != null) {
                FileCache.getInstance(context).save(payload.toString());
            } else {
                FileCache.getInstance(TorneRelAds.getContext()).save(payload.toString());
            }
        }
    }
}
