package billing;

public class DelayedShowTask implements Runnable {
    public final AdShowHost host;

    public DelayedShowTask(AdShowHost host) {
        this.host = host;
    }

    /**
     * Wraps host.ad.show() as a Runnable so it can be posted or scheduled.
     */
    @Override
    public void run() {
        this.host.ad.show();
    }
}
