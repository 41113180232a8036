/*
 * A WebView that shows an ad creative and turns its events into calls on one MraidEvents.Listener:
 * links the page tries to open become jumps, a finished page load becomes ready, changes in
 * visibility become onVisible, and short taps become clicks. Touch handling writes the down point,
 * up point, view size and click time into the shared EventRecord, which is handed to onClicked.
 * setLoadListener wires both that listener and the inherited listener field, so events reach the
 * caller only after it is called. destroy clears the inherited listener, which stops viewability
 * and detach forwarding.
 */
package app.ads.mraid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.td.common.util.TaxDataManager;

import billing.EventRecord;

public class MraidView extends BaseWebView {
    /**
     * Last viewability reported; it starts false, so the first change to VISIBLE fires
     * onVisible(true).
     */
    public boolean viewable;
    public MraidEvents.Listener loadListener;
    /** The touch of the last click, in the EventRecord fields the click macros read. */
    public EventRecord record = new EventRecord();
    /** Set once the user has clicked the creative. */
    public boolean clicked;

    /**
     * The client sends navigations to onNavigate and load completion to onPageLoaded, so
     * subclasses can change those two without replacing the client.
     */
    public MraidView(Context context, boolean javaScriptEnabled, boolean scrollBarsEnabled) {
        super(context);
        getSettings().setJavaScriptEnabled(javaScriptEnabled);
        setVerticalScrollBarEnabled(scrollBarsEnabled);
        setHorizontalScrollBarEnabled(scrollBarsEnabled);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // onNavigate returns true here, so the WebView does not load the URL itself.
                return onNavigate(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoaded();
            }
        });
    }

    /**
     * The listener hears the creative's clicks, jumps and readiness, and its viewability changes
     * as onVisible.
     */
    public void setLoadListener(final MraidEvents.Listener loadListener) {
        this.loadListener = loadListener;
        // The inherited listener turns viewability changes into onVisible; its onDetached does
        // nothing, so detaching reaches no one.
        this.listener = new Listener() {
            @Override
            public void onViewableChanged(boolean viewable) {
                loadListener.onVisible(viewable);
            }

            @Override
            public void onDetached() {
            }
        };
    }

    /**
     * A navigation out of the creative is the ad's jump: the listener gets the URL and the page
     * stays.
     */
    protected boolean onNavigate(String url) {
        // Events that come before setLoadListener are dropped.
        if (loadListener != null) {
            loadListener.onJump(url);
        }
        // Returns true even without a listener, so a link never replaces the creative in this
        // view.
        return true;
    }

    protected void onPageLoaded() {
        if (loadListener != null) {
            loadListener.onReady();
        }
    }

    private void setMraidViewable(boolean viewable) {
        // Repeated reports of the same state, such as two VISIBLE changes in a row, notify nobody.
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
        // Only the exact lowercase tag counts: a page with "<HTML>" or "<html lang='en'>" is
        // treated as a fragment and wrapped in a second page.
        if (!text.contains("<html>")) {
            text = "<html><head></head><body style='margin:0;padding:0;'>" + data + "</body></html>";

        }
        // The file-scheme base URL gives relative links in the creative something to resolve
        // against; no history URL is kept.
        loadDataWithBaseURL("file:///tornerel", text, "text/html", "utf-8", null);
    }

    public void injectJavaScript(String js) {
        String msg = "injectJavaScript: " + js;

        // The script is logged only in debug mode; it runs either way.
        if (TaxDataManager.getInstance().isDebugMode()) {
            android.util.Log.i("InnerSDK", msg);
        }
        loadUrl("javascript:" + js);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the inherited listener is cleared; loadListener stays set and can still hear
        // clicks.
        listener = null;
    }

    @Override
    public void loadUrl(String url) {

        // A null URL is ignored instead of being passed to the WebView.
        if (url == null) {
            return;
        }

        super.loadUrl(url);
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener hears the detach before the view's own detach handling runs.
        if (listener != null) {
            listener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Down point in whole pixels, kept to measure how far the finger has moved.
     */
    public int startX;
    public int startY;
    /**
     * True from a down until the finger moves too far, the gesture is cancelled, or the up turns
     * it into a click.
     */
    public boolean clickPending;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // name and type hold the down point.
            record.downX = String.valueOf((int) event.getX());
            record.downY = String.valueOf((int) event.getY());
            startX = (int) event.getX();
            startY = (int) event.getY();
            clickPending = true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The limit is checked on each axis, not as a distance: a down at (10,10) moving to
            // (90,105) stays a click, because dx 80 and dy 95 are both within 100, while (10,111)
            // gives dy 101 and cancels it. Once cancelled, it stays cancelled even if the finger
            // comes back.
            if (Math.abs(x - startX) > 100 || Math.abs(y - startY) > 100) {
                clickPending = false;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // time and source hold the up point, value and tag the view's width and height, extra
            // the time of the click.
            record.upX = String.valueOf((int) event.getX());
            record.upY = String.valueOf((int) event.getY());
            record.width = String.valueOf(getWidth());
            record.height = String.valueOf(getHeight());
            // Wall-clock milliseconds at the moment of lifting.
            record.clickTime = String.valueOf(System.currentTimeMillis());
            if (clickPending) {
                // Cleared at once, so a gesture gives at most one click.
                clickPending = false;
                clicked = true;
                if (loadListener != null) {
                    // The listener gets the field's record object itself, which later touches go
                    // on writing into.
                    loadListener.onClicked(record);
                }
            }
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            clickPending = false;
        }
        // The touch still reaches the WebView, so the page handles it as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE counts as viewable; INVISIBLE and GONE both report false. The visibility is
        // that of changedView, which may be an ancestor of this view.
        setMraidViewable(visibility == View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        // When the inherited blocked flag is set, a stop request does nothing.
        if (blocked) {
            return;
        }

        WebSettings settings = getSettings();
        if (settings == null) {
            return;
        }
        // JavaScript is turned off for the stop and turned on again afterwards.
        settings.setJavaScriptEnabled(false);
        super.stopLoading();
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Passes a null context to the base view; it sets no settings or client.
     */
    protected MraidView() {
        super(null);
    }
}
