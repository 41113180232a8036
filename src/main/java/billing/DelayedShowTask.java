package billing;

import app.ads.view.AdView2;

public class DelayedShowTask implements Runnable {
    public final AdView2 host;

    public DelayedShowTask(AdView2 host) {
        this.host = host;
    }

    /**
     * Wraps host.core.show() as a Runnable so it can be posted or scheduled.
     */
    @Override
    public void run() {
        this.host.core.show();
    }
}
