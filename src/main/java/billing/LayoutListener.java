package billing;

import android.view.ViewTreeObserver;

import billing.AdJsonUtils;

import com.tornerel.tax.log.LogUtil;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdCore core;
    public final ViewTreeObserver observer;

    public LayoutListener(AdCore core, ViewTreeObserver observer) {
        this.core = core;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        if (observer.isAlive()) {
            // Removed at once so it fires only once per registration. The isAlive check avoids the
            // exception a dead observer throws.
            observer.removeOnGlobalLayoutListener(this);
        }
        LogUtil.d("adsdk",
            "adx banner " + core.container.getWidth() +
                " height = " +
                core.container.getHeight());
        // The creative is loaded only once, on the first layout pass.
        if (core.layoutHandled) {
            return;
        }
        core.layoutHandled = true;
        core.mraidView.loadHtml(core.bid.adContent);
        // Ads with no view rule use show(). Others are shown inside the container.
        if (AdJsonUtils.hasNoViewRule(core.response)) {
            core.show();
        } else {
            core.showIn(core.container);
        }
    }
}
