/*
 * Drives the in-app browser held in browser. It sets the forward and back arrow drawables as pages
 * start and finish, and sends each non-empty URL the page tries to open through a new UrlRouter
 * limited to the actions in ACTIONS. The router reports its choice through a listener:
 * OPEN_IN_APP_BROWSER loads the hinted URL into the same WebView, and any other action finishes
 * the browser. Load errors are only logged.
 */
package billing;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.td.common.util.TaxBrowser;

import java.util.EnumSet;
import java.util.Objects;

public class BrowserWebViewClient extends WebViewClient {

    /**
     * The actions a router may pick from; each shouldOverrideUrlLoading call hands its router a
     * copy of this set, not the set itself.
     */
    public static final EnumSet<UrlHandlingAction> ACTIONS = EnumSet.of(UrlHandlingAction.HANDLE_PHONE_SCHEME,
            UrlHandlingAction.OPEN_APP_MARKET,
            UrlHandlingAction.OPEN_IN_APP_BROWSER,
            UrlHandlingAction.HANDLE_SHARE_TWEET,
            UrlHandlingAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
            UrlHandlingAction.FOLLOW_DEEP_LINK);
    public TaxBrowser browser;

    /**
     * 构造方法
     */
    public BrowserWebViewClient(TaxBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 设置右箭头的按钮灰色
        Objects.requireNonNull(browser);
        // While a page loads, the forward arrow is set to its disabled drawable; onPageFinished
        // sets it again from canGoForward.
        browser.forwardButton.setImageDrawable(NavArrow.UNRIGHT_ARROW.createDrawable(browser));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 根据能否后退设置左箭头的按钮
        if (view.canGoBack()) {
            browser.backButton.setImageDrawable(NavArrow.LEFT_ARROW.createDrawable(browser));
        } else {
            browser.backButton.setImageDrawable(NavArrow.UNLEFT_ARROW.createDrawable(browser));
        }
        Objects.requireNonNull(browser);
        // and the right one by whether it can go forward
        browser.forwardButton.setImageDrawable((view.canGoForward() ? NavArrow.RIGHT_ARROW
                : NavArrow.UNRIGHT_ARROW).createDrawable(browser));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Returning false for a null or empty URL leaves the WebView to load it itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            UrlRouter.UrlActionListener urlActionListener = new UrlRouter.UrlActionListener() {
                @Override
                public void onAction(String urlHint, UrlHandlingAction action) {
                    // Only in-app browsing keeps the browser open, by loading the URL in its own
                    // WebView; every other action closes it.
                    if (action.equals(UrlHandlingAction.OPEN_IN_APP_BROWSER)) {
                        browser.webView.loadUrl(urlHint);
                    } else {
                        browser.finish();
                    }
                }

                @Override
                public void onResult(String urlHint, UrlHandlingAction action) {
                }
            };
            EnumSet<UrlHandlingAction> supportedUrlActions = EnumSet.copyOf(ACTIONS);
            UrlRouter urlRouter = new UrlRouter(supportedUrlActions, urlActionListener, UrlRouter.defaultHandlerState, true, null);
            // Per the WebViewClient contract, returning true stops the WebView from loading the
            // URL itself, so the router's result decides who handles it.
            return urlRouter.route(this.browser.getApplicationContext(), url, true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors are only logged; the arrow buttons and the page are left as they are.
        LogUtil.d("tornerel", "TPBrowser error: " + description);
    }
}
