package billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tornerel.tax.td.common.util.TaxBrowser;

/**
 * The ways a click URL can be handled. A handler tries the actions of its set in this order and
 * takes the first that wants the URL and handles it without an exception.
 */
public enum UrlHandlingAction {
    /** tel:, voicemail:, sms:, mailto: and geo: open the app that takes them. */
    HANDLE_PHONE_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            String scheme = uri.getScheme();
            return "tel".equals(scheme) || "voicemail".equals(scheme) || "sms".equals(scheme)
                    || "mailto".equals(scheme) || "geo".equals(scheme);
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) {
            view(context, uri);
        }
    },
    /** market: links and app-store pages open the app store. */
    OPEN_APP_MARKET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost())
                    || "market.android.com".equals(uri.getHost());
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) {
            view(context, uri);
        }
    },
    /** Web pages open in the device's browser. */
    OPEN_NATIVE_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isWeb(uri);
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) {
            view(context, uri);
        }
    },
    /** Web pages open in the SDK's browser, unless the router runs inside it already. */
    OPEN_IN_APP_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isWeb(uri);
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) {
            if (!(handler instanceof UrlRouter && ((UrlRouter) handler).skipBrowser)) {
                TaxBrowser.start(context, uri.toString());
            }
        }
    },
    /** share://tweet?screen_name=..&tweet_id=.. shares the tweet's link. */
    HANDLE_SHARE_TWEET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "share".equals(uri.getScheme()) && "tweet".equals(uri.getHost());
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) {
            String link = "https://twitter.com/" + uri.getQueryParameter("screen_name") + "/status/"
                    + uri.getQueryParameter("tweet_id");
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    },
    /**
     * deeplink+://navigate?primaryUrl=..&fallbackUrl=.. opens the primary link, and when no app
     * takes it, hands the fallback URL to the same handler.
     */
    FOLLOW_DEEP_LINK_WITH_FALLBACK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "deeplink+".equals(uri.getScheme());
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) throws Exception {
            try {
                view(context, Uri.parse(uri.getQueryParameter("primaryUrl")));
            } catch (Exception e) {
                String fallback = uri.getQueryParameter("fallbackUrl");
                if (fallback == null || !handler.handle(context, fallback)) {
                    throw e;
                }
            }
        }
    },
    /** Any other scheme is an app's deep link. */
    FOLLOW_DEEP_LINK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return uri.getScheme() != null && !isWeb(uri);
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) {
            view(context, uri);
        }
    },
    NOOP {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return false;
        }

        @Override
        public void handleUrl(UrlHandler handler, Context context, Uri uri) {
        }
    };

    public abstract boolean shouldTryHandlingUrl(Uri uri);

    public abstract void handleUrl(UrlHandler handler, Context context, Uri uri) throws Exception;

    static boolean isWeb(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    // Throws ActivityNotFoundException when no app takes the URI.
    static void view(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
