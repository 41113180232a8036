/*
 * Handles the HTTP outcome of one named report sent to url. A 2xx status logs the name, status and
 * response, then asks the FileCache for the context to schedule a retry. Any other status logs the
 * same plus the url. It then packs the url and a second fixed entry into a JSON object and saves
 * that object's text in the FileCache.
 */
package billing;

import android.content.Context;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;


import billing.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResultCallback implements HttpUtil.ResponseCallback {
    public final String name;
    public final String url;
    public final Context context;

    public ReportResultCallback(String name, Context context, String url) {
        this.name = name;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onResult(int httpStatus, String response, String result) {
        // Only 200 to 299 counts as success. For example, 204 takes this branch, while 304 or 500
        // takes the other.
        if (httpStatus >= 200 && httpStatus < 300) {
            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), name + StringDecoder.decode(new byte[]{}, new byte[]{}) + httpStatus + StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
            FileCache.getInstance(context).scheduleRetry();
        } else {
            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name + StringDecoder.decode(new byte[]{}, new byte[]{}) + httpStatus + StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                // A failed put only prints its trace, and the partly filled object is still saved
                // below.
                e.printStackTrace();
            }
            // Fall back to the SDK context when none was supplied
            if (context != null) {
                FileCache.getInstance(context).save(jsonObject.toString());
            } else {
                FileCache.getInstance(TorneRelAds.getContext()).save(jsonObject.toString());
            }
        }
    }
}
