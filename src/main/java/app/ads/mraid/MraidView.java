package app.ads.mraid;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.tornerel.tax.td.common.util.TaxDataManager;

import ad.engine.core.banner.mraid.bridge.MraidConstants;
import util.shared.text.bridge.JsBridge;

public class MraidView extends BaseWebView {
    public boolean viewable;

    static {
        // Reading the field initialises the constants class together with this one.
        String tag = MraidConstants.TAG;
    }

    private void setMraidViewable(boolean viewable) {
        // Only a real change reaches the listener, so repeated callbacks with the same visibility
        // are ignored.
        if (this.viewable == viewable)
            return;
        this.viewable = viewable;
        if (listener != null) {
            listener.onViewableChanged(viewable);
        }
    }


    /**
     *
     * @param data an HTML page, or a fragment that gets wrapped in one
     */
    @Override
    public void loadHtml(String data) {
        String text = data;
        // Only a literal lowercase "<html>" counts as a full page. Anything else, including
        // "<HTML>", is wrapped in a zero-margin body.
        if (!text.contains("<html>")) {
            text = JsBridge.surround("<html><head></head><body style='margin:0;padding:0;'>", data, "</body></html>");

        }
        loadDataWithBaseURL("file:///tornerel", text, "text/html", "utf-8", null);
    }

    public void injectJavaScript(String js) {
        String msg = JsBridge.concat("injectJavaScript: ", js);

        if (TaxDataManager.getInstance().isDebugMode()) {
            android.util.Log.i("InnerSDK", msg);
        }
        // The script runs as a javascript: URL. A null script becomes the text "javascript:null".
        loadUrl("javascript:" + js);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the parent destroy, so later visibility or detach events reach no
        // listener.
        listener = null;
    }

    @Override
    public void loadUrl(String url) {

        if (url == null) {
            return;
        }

        super.loadUrl(url);
    }

    @Override
    public void onDetachedFromWindow() {
        if (listener != null) {
            listener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    public int startX;
    public int startY;
    public boolean clickPending;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            String.valueOf((int) event.getX());
            // This path always ends in a NullPointerException.
            throw null;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) event.getX();
            int dy = (int) event.getY();
            // A move of more than 100 px on either axis from the start point drops the pending
            // click.
            if (Math.abs(dx - startX) > 100 || Math.abs(dy - startY) > 100) {
                clickPending = false;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            String.valueOf((int) event.getX());
            // This path always ends in a NullPointerException.
            throw null;
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            clickPending = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE counts as viewable. INVISIBLE and GONE both report not viewable.
        setMraidViewable(visibility == View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        if (blocked) {
            return;
        }

        WebSettings settings = getSettings();
        if (settings == null) {
            return;
        }
        // JavaScript is off only while loading stops and ends enabled, whatever its state was
        // before.
        settings.setJavaScriptEnabled(false);
        super.stopLoading();
        settings.setJavaScriptEnabled(true);
    }

    protected MraidView() {
        super(null);
    }
}
