/*
 * Routes a URL through an ordered set of UrlHandlingAction strategies: handle parses it, asks each
 * action whether it applies, and lets the first applicable action that does not throw handle it.
 * The outcome goes to a Callback: onHandled with the winning action, or onUnhandled with NOOP or
 * the last action that threw. The handled flag keeps onHandled from firing twice on one instance,
 * and the instance itself is passed into handleUrl so actions can reach its fields.
 */
package billing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

public class UrlHandler {
    public interface Callback {
        void onHandled(String url, UrlHandlingAction urlHandlerType);

        void onUnhandled(String url, UrlHandlingAction urlHandlerType);
    }

    /**
     * An EnumSet iterates in the declaration order of UrlHandlingAction, so the order listed here
     * does not decide which action is tried first.
     */
    public static final EnumSet<UrlHandlingAction> DEFAULT_TYPES = EnumSet.of(
            UrlHandlingAction.HANDLE_PHONE_SCHEME,
            UrlHandlingAction.OPEN_APP_MARKET,
            UrlHandlingAction.OPEN_NATIVE_BROWSER,
            UrlHandlingAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
            UrlHandlingAction.FOLLOW_DEEP_LINK);
    public static final Callback EMPTY_CALLBACK = new Callback() {
        @Override
        public void onHandled(String url, UrlHandlingAction urlHandlerType) {

        }

        @Override
        public void onUnhandled(String url, UrlHandlingAction urlHandlerType) {

        }
    };

    public EnumSet<UrlHandlingAction> handlerTypes;
    public Callback callback;

    // Set once the callback has been told that the URL was handled.
    public boolean handled;

    public UrlHandler(EnumSet<UrlHandlingAction> handlerTypes, Callback callback) {
        // The set is copied, so later changes to the caller's set do not affect this handler; a
        // null set throws here.
        this.handlerTypes = EnumSet.copyOf(handlerTypes);
        this.callback = callback;
        this.handled = false;
    }

    /**
     * Detect the URL type and handle accordingly.
     *
     * @return true if we've handled the URI and should stop attempting to load further URLs; false otherwise.
     */
    public boolean handle(Context context, String url) {
        // A null or empty URL is reported as unhandled with NOOP and is never parsed.
        if (TextUtils.isEmpty(url)) {
            byte[] messageBytes = {};
            byte[] messageKey = {4, 60};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            new String(messageBytes, StandardCharsets.UTF_8);
            callback.onUnhandled(url, UrlHandlingAction.NOOP);
            return false;
        }

        UrlHandlingAction urlHandlerType = UrlHandlingAction.NOOP;
        Uri uri = Uri.parse(url);

        // Attempt to handle the Uri with each of the specified handlers in order.
        for (UrlHandlingAction handlerType : handlerTypes) {
            // An action that does not apply is skipped and leaves urlHandlerType unchanged.
            if (handlerType.shouldTryHandlingUrl(uri)) {
                try {
                    handlerType.handleUrl(this, context, uri);
                    // handled stays true after the first success, so a later successful call on
                    // the same instance returns true without calling onHandled again.
                    if (!handled) {
                        callback.onHandled(uri.toString(), handlerType);
                        handled = true;
                    }
                    return true;
                } catch (Exception e) {
                    byte[] tagBytes = {};
                    byte[] tagKey = {52, -67};
                    for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tagBytes[i] ^= tagKey[k];
                    }
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    byte[] messageBytes = {};
                    byte[] messageKey = {13, -8};
                    for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        messageBytes[i] ^= messageKey[k];
                    }
                    LogUtil.iv(tag, new String(messageBytes, StandardCharsets.UTF_8) + e);

                    urlHandlerType = handlerType;
                }
            }
        }
        byte[] messageBytes = {};
        byte[] messageKey = {-64, 98};
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            messageBytes[i] ^= messageKey[k];
        }
        new String(messageBytes, StandardCharsets.UTF_8);
        // Reached only when no action succeeded: urlHandlerType is NOOP if none applied, otherwise
        // the last applicable action that threw.
        urlHandlerType = (urlHandlerType == null) ? UrlHandlingAction.NOOP : urlHandlerType;
        callback.onUnhandled(url, urlHandlerType);
        return false;
    }
}
