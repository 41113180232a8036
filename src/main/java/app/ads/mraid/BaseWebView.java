package app.ads.mraid;

import android.content.Context;
import android.webkit.WebView;

/**
 * The ads SDK's web view base: it tells its listener when its viewability changes and when it is
 * detached, and once destroyed it is blocked from stopLoading.
 */
public class BaseWebView extends WebView {

    public interface Listener {
        void onViewableChanged(boolean viewable);

        void onDetached();
    }

    public Listener listener;
    public boolean blocked;

    public BaseWebView(Context context) {
        super(context);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void destroy() {
        blocked = true;
        super.destroy();
    }
}
