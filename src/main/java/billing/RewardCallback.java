/*
 * Handles the reply to a reward report. On a 2xx code it reads the body's is_valid flag, calls
 * onReward or onRewardFailed on the ad listener, then triggers a resend pass of cached records. On
 * any other code it reports failure to the listener and saves the payload, tagged with its URL and
 * request type, to FileCache for later resending.
 */
package billing;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import billing.HttpUtil;
import billing.RewardAdapter;
import billing.StringDecoder;

public class RewardCallback implements HttpUtil.ResponseCallback {
    public final String name;
    public final EventReporter.Callback callback;
    public final Context context;
    public final String targetUrl;
    public final JSONObject payload;

    public RewardCallback(String name, EventReporter.Callback callback, Context context, String targetUrl, JSONObject payload) {
        this.name = name;
        this.callback = callback;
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
            if (callback != null) {
                // Precondition: a non-null callback must be a RewardAdapter, since the listener is
                // reached through its activity.
                RewardAdapter adapter = (RewardAdapter) callback;
                // Each path ends in exactly one listener call. is_valid true gives onReward;
                // false, missing, an empty body or unparseable JSON gives onRewardFailed. For
                // example, a body of {"is_valid":false} or {} fails.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject responseJson = new JSONObject(body);
                        boolean isValid = responseJson.optBoolean("is_valid");
                        if (isValid) {
                            adapter.activity.adListener.onReward();
                        } else {
                            adapter.activity.adListener.onRewardFailed();
                        }
                    } catch (JSONException e) {
                        adapter.activity.adListener.onRewardFailed();
                        e.printStackTrace();
                    }
                } else {
                    adapter.activity.adListener.onRewardFailed();
                }
            }
            FileCache cache = FileCache.getInstance(context);
            cache.scheduleRetry();
        } else { //Failed
            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name + StringDecoder.decode(new byte[]{}, new byte[]{}) + code +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetUrl);
            if (callback != null) {
                RewardAdapter adapter = (RewardAdapter) callback;
                // The listener hears of the failure at once, even though the payload is then
                // queued for resending.
                adapter.activity.adListener.onRewardFailed();
            }
            try {
                // These are the same two keys as in ReportCallback, so RetryTask can later resend
                // this payload to targetUrl.
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), targetUrl);
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (context != null) {
                FileCache.getInstance(context).save(payload.toString());
            } else {
                FileCache.getInstance(TorneRelAds.getContext()).save(payload.toString());
            }
        }
    }
}
