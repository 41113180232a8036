/*
 * Follows HTTP redirects on a background thread, one hop per request, and hands the final URL back
 * to the UrlRouter reached through the callback. doInBackground returns a URL at once when
 * OPEN_IN_APP_BROWSER would not try to handle it; otherwise it calls resolveLocation for up to ten
 * hops. onPostExecute clears the router's pending flag and routes the result. A cancel, a null
 * result or an error ends in failUrlHandling instead. Both callbacks cast callback to ResolveTask.
 */
package billing;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class RedirectResolver extends AsyncTask<String, Void, String> {

    public interface ResolveCallback {
    }

    public final ResolveCallback callback;

    public RedirectResolver(ResolveCallback callback) {
        this.callback = callback;
    }

    /**
     * Resolves a url's location header
     *
     * @param inputUrl The input url
     * @return 解析后的url
     * @throws IOException
     * @throws URISyntaxException
     */
    public final String resolveLocation(final String inputUrl) throws IOException,
            URISyntaxException {
        URL url = new URL(inputUrl);
        HttpURLConnection conn = null;
        String toReturn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            // Redirects are not followed automatically, so the 3xx status and Location header of
            // this single hop can be read.
            conn.setInstanceFollowRedirects(false);

            URI uri = new URI(inputUrl);
            int status = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            // A status outside 300..399 leaves toReturn null, and that null ends the loop in
            // doInBackground.
            if (status >= 300 && status < 400) {
                // A redirect without a Location fails like an unparsable one.
                if (location == null) {
                    throw new URISyntaxException(inputUrl, "Redirect without a Location header");
                }
                try {
                    toReturn = uri.resolve(location).toString();
                }
                catch (IllegalArgumentException e) {
                    throw new URISyntaxException(location,
                            "Unable to parse invalid URL");
                }

            }

        } finally {
            if (conn != null) {
                // The connection is disconnected even when the status read or the resolve throws.
                conn.disconnect();
            }
        }
        return toReturn;
    }

    @Override
    public String doInBackground(String... strings) {
        if (strings == null || strings.length == 0) {
            return null;
        }
        String urlToCheck = strings[0];
        String resolvedUrl = null;
        try {
            int redirects = 0;
            String lastUrl = null;
            // The loop stops after ten requests; at that limit the last URL fetched is returned,
            // not the Location it pointed to.
            while (urlToCheck != null && redirects < 10) {
                // A URL that OPEN_IN_APP_BROWSER would not try to handle is returned as it is,
                // without a request.
                if (!UrlHandlingAction.OPEN_IN_APP_BROWSER.shouldTryHandlingUrl(Uri.parse(urlToCheck))) {
                    return urlToCheck;
                }
                String nextUrl = this.resolveLocation(urlToCheck);
                redirects++;
                lastUrl = urlToCheck;
                urlToCheck = nextUrl;
            }
            // lastUrl is the URL whose response had no redirect, or the tenth one fetched.
            resolvedUrl = lastUrl;
        }
        catch (IOException ex) {

        }
        catch (URISyntaxException ex) {

        }
        // An IO or URI error leaves null, and onPostExecute treats a null result like a cancel.
        return resolvedUrl;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        ResolveTask task = (ResolveTask) callback;
        UrlRouter router = task.router;
        // The pending flag is cleared before the failure is reported to the router.
        router.taskPending = false;
        router.failUrlHandling(task.destinationUrl, null, "Task for resolving url was cancelled");
    }

    @Override
    public void onPostExecute(String resolvedUrl ) {
        super.onPostExecute(resolvedUrl);
        if (!this.isCancelled() && resolvedUrl != null) {
            ResolveTask task = (ResolveTask) callback;
            UrlRouter router = task.router;
            router.taskPending = false;
            // The resolved URL is routed again with the original context and the original
            // user-interaction flag.
            router.route(task.context, resolvedUrl, task.fromUserInteraction);
        } else {
            // A null result or a cancelled task goes through the same failure path as a cancel.
            this.onCancelled();
        }
    }
}
