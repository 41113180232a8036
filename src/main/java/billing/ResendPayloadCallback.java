/*
 * Handles the reply to a cached record that RetryTask resent by POST with its JSON body. Each
 * reply is logged, and a DeleteTask is queued for the file only on a 2xx code.
 */
package billing;

import android.content.Context;

import com.tornerel.tax.log.LogUtil;

import billing.HttpUtil;
import billing.StringDecoder;

public class ResendPayloadCallback implements HttpUtil.ResponseCallback {

    public final FileCache.CacheEntry entry;
    public final Context context;

    public ResendPayloadCallback(FileCache.CacheEntry entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void onResult(int code, String response, String body) {
        LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + code +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.content);
        // Only codes 200 to 299 count as delivered; for example, a 404 or 500 keeps the file, so
        // it is sent again on a later pass.
        if (code >= 200 && code < 300) {//success
            FileCache cache = FileCache.getInstance(context);
            cache.executor.execute(new DeleteTask(cache, entry));
        }
    }
}
