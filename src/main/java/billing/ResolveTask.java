package billing;

import android.content.Context;

/**
 * What RedirectResolver hands its result on to: the router and the URL it was asked to open.
 */
public class ResolveTask implements RedirectResolver.ResolveCallback {
    public final UrlRouter router;
    public final String destinationUrl;
    public final Context context;
    public final boolean fromUserInteraction;

    public ResolveTask(UrlRouter router, String destinationUrl, Context context, boolean fromUserInteraction) {
        this.router = router;
        this.destinationUrl = destinationUrl;
        this.context = context;
        this.fromUserInteraction = fromUserInteraction;
    }
}
