package billing;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import java.util.EnumSet;

/**
 * Routes a click URL: open() follows its redirects off the main thread (RedirectResolver), then
 * route() hands the final URL to the first action of the set that handles it. The listener hears
 * the action that took the URL (onAction), or that none did (onResult).
 */
public class UrlRouter extends UrlHandler {

    public interface UrlActionListener {
        void onAction(String urlHint, UrlHandlingAction action);

        void onResult(String urlHint, UrlHandlingAction action);
    }

    /** The state a router starts from; the SDK keeps none of its own. */
    public interface UrlHandlerState {
    }

    public static final UrlHandlerState defaultHandlerState = new UrlHandlerState() {
    };

    public final UrlHandlerState state;
    /** Set when the router runs inside the SDK's browser, which then loads web pages itself. */
    public final boolean skipBrowser;
    public final Object tag;
    /** Set while a redirect lookup runs. */
    public boolean taskPending;

    public UrlRouter(EnumSet<UrlHandlingAction> actions, final UrlActionListener listener, UrlHandlerState state,
                     boolean skipBrowser, Object tag) {
        super(actions, new Callback() {
            @Override
            public void onHandled(String url, UrlHandlingAction action) {
                listener.onAction(url, action);
            }

            @Override
            public void onUnhandled(String url, UrlHandlingAction action) {
                listener.onResult(url, action);
            }
        });
        this.state = state;
        this.skipBrowser = skipBrowser;
        this.tag = tag;
    }

    public void open(Context context, String url, boolean fromUserInteraction) {
        if (TextUtils.isEmpty(url)) {
            failUrlHandling(url, null, "Attempted to handle empty url.");
            return;
        }
        taskPending = true;
        new RedirectResolver(new ResolveTask(this, url, context, fromUserInteraction))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Hands an already resolved URL to the actions. Only a user's click may leave the app.
     */
    public boolean route(Context context, String url, boolean fromUserInteraction) {
        if (!fromUserInteraction) {
            failUrlHandling(url, null, "Attempted to handle a url without user interaction.");
            return false;
        }
        return handle(context, url);
    }

    public void failUrlHandling(String url, UrlHandlingAction action, String message) {
        LogUtil.d("tornerel", message + " " + url);
        callback.onUnhandled(url, action == null ? UrlHandlingAction.NOOP : action);
    }
}
