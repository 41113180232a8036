/*
 * Builds the web view for an AdCore. Content that mentions mraid.js goes through AdCore.loadMraid,
 * and other content gets a new MraidView wired to a WebAdListener. The task then reports success
 * and registers a LayoutListener, so the creative renders after the container's next layout. Any
 * throwable along the way is reported as a load failure.
 */
package billing;

import android.view.ViewTreeObserver;

import billing.AdError;
import billing.AdListener;
import app.ads.mraid.MraidView;

public class LoadWebViewTask implements Runnable {
    public final AdCore core;

    public LoadWebViewTask(AdCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        try {
            if (core.bid.adContent.contains("mraid.js")) {
                AdCore.loadMraid(core);
            } else {
                core.setupView(core.mraidView = new MraidView(core.container.getContext(), true, false));
                core.mraidView.setLoadListener(new WebAdListener(core));
            }
            if (core.listener != null) {
                core.listener.onAdLoaded();
            }
            // This is cleared so the new LayoutListener renders the creative once.
            core.layoutHandled = false;
            ViewTreeObserver observer = core.container.getViewTreeObserver();
            if (!observer.isAlive()) {
                return;
            }
            observer.addOnGlobalLayoutListener(new LayoutListener(core, observer));
        } catch (Throwable e) {
            AdListener listener = core.listener;
            if (listener != null) {
                listener.onAdLoadFailed(new AdError(10, "webview package not found"));
            }
        }
    }
}
