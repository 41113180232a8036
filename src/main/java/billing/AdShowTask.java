/*
 * Wraps a call to an AdView2 core's show() as a Runnable, so it can be posted or scheduled.
 */
package billing;

import app.ads.view.AdView2;

public class AdShowTask implements Runnable {
    public final AdView2 adView;

    public AdShowTask(AdView2 adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.core.show();
    }
}
