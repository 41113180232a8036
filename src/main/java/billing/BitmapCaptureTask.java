/*
 * Captures a bitmap from the activity and saves it through AdJsonUtils.storeBitmap, keeping the
 * result in activity.screenshot. A null capture leaves screenshot as it was. Any Throwable is
 * swallowed, so the task never throws to the thread that runs it.
 */
package billing;

import android.graphics.Bitmap;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import billing.AdJsonUtils;

public class BitmapCaptureTask implements Runnable {
    public final TaxVideoActivity activity;

    public BitmapCaptureTask(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = activity.captureBitmap();
            if (bitmap != null) {
                activity.screenshot = AdJsonUtils.storeBitmap(TorneRelAds.getContext(), bitmap);
            }
        } catch (Throwable th) {
            // Ignore
        }
    }
}
