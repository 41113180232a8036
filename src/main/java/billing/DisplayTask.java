/*
 * A main-thread task that shows a loaded bitmap in an ImageView only if the view is still tagged
 * with the URL it was loaded for, then passes the bitmap to an optional callback.
 */
package billing;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class DisplayTask implements Runnable {
    public final Bitmap bitmap;
    public final ImageView view;
    public final String url;
    public final ImageLoader.ImageCallback callback;

    public DisplayTask(final Bitmap bitmap, final ImageView view, final String url, final ImageLoader.ImageCallback callback) {
        this.bitmap = bitmap;
        this.view = view;
        this.url = url;
        this.callback = callback;
    }
    @Override
    public void run() {
        // The tag check drops the result if the view has since been tagged with a different URL,
        // for example a recycled list row. A tag that is not a String throws ClassCastException
        // here.
        if (bitmap != null && view != null && TextUtils.equals((String) view.getTag(), url)) {
            view.setImageBitmap(bitmap);
        }
        // The callback runs even when the bitmap is null or was not shown.
        if (callback != null) {
            callback.onImageLoaded(bitmap);
        }
    }
}
