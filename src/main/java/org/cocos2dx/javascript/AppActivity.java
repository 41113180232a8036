/*
 * Hosts the Cocos2d-x game view and exposes static entry points, marked "JS calls" in their logs,
 * for login, billing, ads, reviews, analytics and device info. onCreate sets everything up only in
 * the task-root instance: it stores that instance in the static mAppActivity, opens the shared
 * preferences and starts each SDK in a fixed order. Most static methods reach their state through
 * mAppActivity, so they depend on that setup having run. Asynchronous results become small JSON
 * strings, handed to runnables posted with runOnGLThread, while UI work goes through
 * runOnUiThread. Login SDKs record their readiness and cached tokens in atomic flags that
 * getAutoLoginParams reads, and analytics events go to Firebase Analytics or Adjust by platform
 * name.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.nornetec.evie.EvieAppImpl;
import com.nornetec.evie.EvieOptions;
import com.nornetec.evie.billing.BillingResponseListener;
import com.nornetec.evie.billing.EvieBilling;
import com.nornetec.evie.billing.PurchaseDetails;
import com.nornetec.evie.billing.SkuDetails;
import com.galtenor.assetsonly.LebianSdk;
import com.facebook.AccessToken;
import com.facebook.login.LoginClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import billing.BillingImpl;
import billing.PurchaseDetailsImpl;

import g.a.e.c;

import i.e.a1.y;
import i.e.b0;
import i.e.d0;
import i.e.d1.z;
import i.e.e1.u;
import i.e.e1.x;
import i.e.i0;
import i.i.b.h_2;
import i.i.b.j.c.q;

import app.bridge.callback.FaceBookLoginNotifier;
import app.bridge.callback.FaceBookLoginRunnable;
import app.bridge.callback.FaceBookLoginTask;
import app.bridge.callback.FirebaseTokenRunnable;
import app.bridge.callback.GoogleBillingNotifier;
import app.bridge.callback.GoogleBillingRunnable;
import app.bridge.callback.GoogleBillingTask;
import app.bridge.callback.GoogleLoginNotifier;
import app.bridge.callback.GoogleLoginRunnable;
import app.bridge.callback.LineLoginNotifier;
import app.bridge.callback.LineLoginRunnable;
import app.bridge.callback.LineLoginTask;
import app.bridge.callback.LoginCompleteListener;
import app.bridge.callback.QuerySkuDetailsNotifier;
import app.bridge.callback.QuerySkuDetailsRunnable;
import app.bridge.callback.RewardedAdListener;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes per-instance SDK state with static entry points; the statics reach instance fields only
 * through mAppActivity, so the fields that matter belong to the task-root instance that ran
 * onCreate to the end.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Name of the private preferences file opened in onCreate; it is public, so code outside this
     * class can open the same file and see the first-login time that onLogin writes.
     */
    public static final String SP_NAME = "allin_casino";

    private static final String TAG = "allin_casino";
    private static final String EVIE_API_KEY = "YOUR_EVIE_API_KEY";
    /**
     * Parameter keys for the Firebase and Adjust events below: ac_id carries the caller's user id,
     * google_adid goes on both platforms, adjust_adid only on Firebase, and the two payload keys
     * hold the value or JSON text on the Adjust side only.
     */
    private static final String EVENT_PAYLOAD_VALUE = "payload_value";
    private static final String EVENT_PAYLOAD_JSON = "payload_json";
    private static final String EVENT_UID_FIELD = "ac_id";
    private static final String EVENT_ADJUST_ADID_FIELD = "adjust_adid";
    private static final String EVENT_GOOGLE_ADID_FIELD = "google_adid";

    /**
     * Set only by onCreate of the task-root instance and never cleared here; most static entry
     * points and SDK callbacks dereference it, so a call that arrives before onCreate reaches that
     * line fails with a NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppActivity mAppActivity;

    /**
     * Holds System.currentTimeMillis() of the first counted login; onLogin writes it only on its
     * first-login-day path and reads it back to work out the login_N day number.
     */
    private static final String prefKeyFirstLoginTime = "first_login_time";

    /**
     * login, launch_review and launch_google_iap go to both platforms and have Adjust tokens
     * mapped in adjustInit; request_review has no mapping and is logged only to Firebase.
     */
    private static final String loginEventName = "login";
    private static final String requestReviewEventName = "request_review";

    private static final String launchGoogleInAppPayEventName = "launch_google_iap";

    private static final String launchReviewEventName = "launch_review";

    /**
     * Billing component assigned in evieInit and used by requestGoogleBilling, init and onResume;
     * it stays null in an instance that is not the task root.
     */
    private EvieBilling mEvieBilling;
    private EvieOptions mEvieOptions;

    /**
     * Facebook state read by getAutoLoginParams: facebookIsInit turns true when the polling
     * condition in facebookInit first holds, facebookLastTokenResult then turns true whether or
     * not a valid token was found, and facebookLastToken holds that token or keeps its old value
     * when the token is missing or expired.
     */
    private final AtomicBoolean facebookIsInit = new AtomicBoolean(false);
    private final AtomicBoolean facebookLastTokenResult = new AtomicBoolean(false);
    private final AtomicReference<String> facebookLastToken = new AtomicReference<>("");
    /**
     * Ticks every 100 ms, starting 100 ms after facebookInit, and cancels itself on the first tick
     * where the condition holds; until then it keeps firing.
     */
    private final Timer facebookInitTimer = new Timer();

    /**
     * Matched in onActivityResult to send the result to handleGoogleSignInResult; it must stay
     * distinct from LINE_REQUEST_CODE, which is tested first there.
     */
    private static final int GOOGLE_REQUEST_CODE = 999;
    private static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_WEB_CLIENT_ID";
    /**
     * Built in googleInit with the ID-token and email options; requestGoogleLogin and logout read
     * it, and the static field keeps the client from the most recent googleInit.
     */
    @SuppressLint("StaticFieldLeak")
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Google state read by getAutoLoginParams; googleLastTokenResult turns true only when a last
     * signed-in account exists, so with no account it stays false while googleIsInit still turns
     * true, unlike the Facebook flags.
     */
    private final AtomicBoolean googleIsInit = new AtomicBoolean(false);
    private final AtomicBoolean googleLastTokenResult = new AtomicBoolean(false);
    private final AtomicReference<String> googleLastToken = new AtomicReference<>("");
    /**
     * Fires once in practice: its task runs 100 ms after googleInit and cancels the timer at the
     * end of that first run.
     */
    private final Timer googleInitTimer = new Timer();


    /**
     * Request code under which requestLineLogin starts the login intent and onActivityResult hands
     * the result to onLineLoginResult.
     */
    private static final int LINE_REQUEST_CODE = 1000;
    private static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
    private static final String LINE_LOGIN_NONCE = "YOUR_LINE_LOGIN_NONCE";
    /**
     * LINE state filled by lineInit on a pool thread; if getting the client or its check throws,
     * all three keep their initial values, so getAutoLoginParams reports sdk_init 0 for LINE.
     */
    private final AtomicBoolean lineIsInit = new AtomicBoolean(false);
    private final AtomicBoolean lineLastTokenResult = new AtomicBoolean(false);
    private final AtomicReference<String> lineLastToken = new AtomicReference<>("");


    /**
     * Unit ids passed to the AdMob load calls below: the interstitial id in showAdmobInterstitial,
     * the rewarded id in showAdmobRewarded and the banner id in showAdmobBanner.
     */
    private static final String AD_UNIT_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    private static final String AD_UNIT_REWARDED = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    private static final String AD_UNIT_NATIVE = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    private static final String AD_UNIT_BANNER_BIG = "YOUR_ADMOB_BIG_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_BANNER = "YOUR_ADMOB_BANNER_AD_UNIT_ID";

    private static final String MAX_AD_UNIT_INTERSTITIAL = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    private static final String MAX_AD_UNIT_REWARDED = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    private static final String MAX_AD_UNIT_NATIVE = "YOUR_MAX_NATIVE_AD_UNIT_ID";
    private static final String MAX_AD_UNIT_BANNER = "YOUR_MAX_BANNER_AD_UNIT_ID";

    /**
     * App token and environment handed to AdjustConfig in adjustInit; the environment is fixed to
     * the production constant.
     */
    private static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    private static final String ADJUST_ENVIRONMENT = AdjustConfig.ENVIRONMENT_PRODUCTION;

    /**
     * Update-check outcomes that lebianInit logs to both platforms with an empty user id.
     */
    private static final String appUpdateErrorEvent = "app_update_error";
    private static final String appRequiredUpdateEvent = "app_required_update_available";

    private static final String appOptionalUpdateEvent = "app_optional_update_available";
    /**
     * Platform names the logEvent dispatchers compare with Objects.equals; any other value, null
     * included, makes them log nothing.
     */
    private static final String PLATFORM_FIREBASE = "firebase";
    private static final String PLATFORM_ADJUST = "adjust";
    private FrameLayout mNativeViewContainer;
    /**
     * Set in onCreate before the init calls; each Firebase logging helper reads it and would fail
     * while it is null.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Product ids given to initAsync in evieInit; onInitDone sends the SKU details it receives
     * back to the script side as JSON.
     */
    private final List<String> playProductIdList = Arrays.asList("111500099", "111500299", "111500499",
            "111500999", "111501999", "111504999", "111509999");
    /**
     * Event name to Adjust event token, filled in adjustInit; getAdjustEventToken falls back to
     * the event name itself for missing keys, which is what login_8 to login_13 and login_15 to
     * login_29 from onLogin get.
     */
    private final Map<String, String> adjustEventTokens = new HashMap<>();
    /**
     * Null until onCreate opens the file, and stays null in a non-root instance; onLogin checks it
     * before use.
     */
    private SharedPreferences sharedPreferences = null;
    /**
     * Empty until the callback registered in adjustInit delivers the Google advertising id; events
     * logged before that carry an empty google_adid.
     */
    private String googleAdId = "";

    /**
     * mReviewManager is created by initReviewManager; mReviewInfo keeps the result of the latest
     * successful review request and is read only by launchReviewFlow.
     */
    private static ReviewManager mReviewManager;
    private static ReviewInfo mReviewInfo;

    /**
     * Both are created lazily by getLineApiClient and getFacebookCallbackManager with
     * double-checked locking; volatile makes a fully built object visible to other threads once
     * the field is set.
     */
    private static volatile i.i.b.j.a_2 lineApiClient;
    private static volatile b0 callbackManager;

    /**
     * Needs mAppActivity, so it runs from onCreate after that field is set; launchReviewFlow
     * dereferences mReviewManager and fails if this has not run.
     */
    public static void initReviewManager() {
        mReviewManager = ReviewManagerFactory.create(mAppActivity);
    }

    /**
     * Records a new Throwable built from the text as a non-fatal Crashlytics report; the attached
     * stack trace is this method's, so the script-side location survives only inside the message
     * text.
     */
    public static void uploadException(String exceptionText) {
        Log.w(TAG, "Js calls uploadException, exception=" + exceptionText);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(new Throwable(exceptionText));
    }

    /**
     * Fetches the current FCM token asynchronously; on failure it only logs, so the script gets no
     * callback, and on success it sends {"token": ...} through FirebaseTokenRunnable on the GL
     * thread.
     */
    public static void getFirebaseMessageToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }
            String token = task.getResult();
            Log.d("allin_casino", "FCM Registration token: " + token);
            JSONObject tokenJson = new JSONObject();
            try {
                tokenJson.put("token", token);
            } catch (Exception e) {
                Log.e(TAG, "Parse JS json exception", e);
            }
            String tokenString = tokenJson.toString();
            mAppActivity.runOnGLThread(new FirebaseTokenRunnable(tokenString));
        });
    }

    /**
     * Expects JSON with string fields sku, userId and productId. Bad JSON or a missing field only
     * logs and returns with no reply, an empty field gets an error reply, and otherwise the
     * purchase starts and its listener replies. For example
     * {"sku":"111500099","userId":"","productId":"p"} parses, so launch_google_iap is logged with
     * an empty user id, and then the reply is code 1, retCode 10, errMsg missing parameters.
     */
    public static void requestGoogleBilling(String params) {
        Log.d(TAG, "JS calls requestGoogleBilling ---" + params);
        String sku;
        String userId;
        String productId;
        try {
            JSONObject jsonObject = new JSONObject(params);
            sku = jsonObject.getString("sku");
            userId = jsonObject.getString("userId");
            productId = jsonObject.getString("productId");
            // Logged before the empty-field check below, so a request that is then rejected still
            // counts as a launch.
            logEventSimple(PLATFORM_FIREBASE, userId, launchGoogleInAppPayEventName);
            logEventSimple(PLATFORM_ADJUST, userId, launchGoogleInAppPayEventName);
        } catch (JSONException e) {
            Log.e(TAG, "exception", e);
            return;
        }
        if (sku.isEmpty() || userId.isEmpty() || productId.isEmpty()) {
            Log.e(TAG, "requestGoogleBilling missing parameters");
            JSONObject parseJson = new JSONObject();
            try {
                parseJson.put("code", 1);
                parseJson.put("retCode", 10);
                parseJson.put("errMsg", "missing parameters");
                parseJson.put("sku", sku);
                parseJson.put("userId", userId);
                parseJson.put("productId", productId);
            } catch (Exception e) {
                Log.e(TAG, "Parse JS json exception", e);
            }
            String parseString = parseJson.toString();
            mAppActivity.runOnGLThread(new GoogleBillingTask(parseString));
            return;
        }
        // Needs mEvieBilling from evieInit. Results go out through GoogleBillingRunnable with code
        // 0, errors through GoogleBillingNotifier with code 1 and the request's own sku, userId
        // and productId, since the error callback gets no purchase details.
        mAppActivity.mEvieBilling.inAppPayAsync(mAppActivity, sku, userId, productId, new BillingResponseListener() {
            @Override
            public void onInAppPayFinished(int retCode, PurchaseDetails purchaseDetails) {
                super.onInAppPayFinished(retCode, purchaseDetails);
                Log.i(TAG, "requestGoogleBilling finished");
                JSONObject detailObj = new JSONObject();
                try {
                    detailObj.put("code", 0);
                    detailObj.put("retCode", retCode);
                    // With null details the reply holds only code and retCode.
                    if (null != purchaseDetails) {
                        // The cast sits inside the try, so a details object of another class
                        // throws ClassCastException into the catch below and the reply keeps only
                        // code and retCode.
                        PurchaseDetailsImpl impl = (PurchaseDetailsImpl) purchaseDetails;
                        detailObj.put("sku", impl.getSku());
                        detailObj.put("userId", impl.getUserId());
                        detailObj.put("productId", impl.getProductId());
                        detailObj.put("packageName", impl.getPackageName());
                        detailObj.put("purchaseToken", impl.getPurchaseToken());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Parse JS json exception", e);
                }
                String detailString = detailObj.toString();
                mAppActivity.runOnGLThread(new GoogleBillingRunnable(detailString));
            }

            @Override
            public void onInAppPayError(final int retCode, final String errMsg) {
                super.onInAppPayError(retCode, errMsg);
                Log.i(TAG, "requestGoogleBilling has error:(" + retCode + ")" + errMsg);
                JSONObject errObj = new JSONObject();
                try {
                    errObj.put("code", 1);
                    errObj.put("retCode", retCode);
                    errObj.put("errMsg", errMsg);
                    errObj.put("sku", sku);
                    errObj.put("userId", userId);
                    errObj.put("productId", productId);
                } catch (Exception e) {
                    Log.e(TAG, "Parse JS json exception", e);
                }
                String errStr = errObj.toString();
                mAppActivity.runOnGLThread(new GoogleBillingNotifier(errStr));
            }
        });
    }

    /**
     * Two chained tasks: requestReviewFlow fetches a ReviewInfo, then launchReviewFlow shows it.
     * request_review goes only to Firebase once the first task succeeds; launch_review goes to
     * both platforms whenever the second completes, as its listener does not look at the outcome.
     * A failed request only logs, and the script gets no reply either way.
     */
    public static void launchReviewFlow(String acId) {
        Log.d(TAG, "JS calls requestReviewFlow");
        mReviewManager.requestReviewFlow().addOnCompleteListener(taskRequestReview -> {
            if (taskRequestReview.isSuccessful()) {
                Log.d(TAG, "request review flow success");
                logEventSimple(PLATFORM_FIREBASE, acId, requestReviewEventName);
                mReviewInfo = taskRequestReview.getResult();
                mReviewManager.launchReviewFlow(mAppActivity, mReviewInfo).addOnCompleteListener(launchTask -> {
                    logEventSimple(PLATFORM_FIREBASE, acId, launchReviewEventName);
                    logEventSimple(PLATFORM_ADJUST, acId, launchReviewEventName);
                    Log.d(TAG, " launchReviewFlow success");
                });
            } else {
                Log.w(TAG, "requestReviewFlow failed:" + taskRequestReview.getException());
            }
        });
    }

    /**
     * Returns a synchronous snapshot of the flags and cached tokens, shaped like
     * {"facebook":{"sdk_init":1,"token_init":1,"token":"..."},"google":{...},"line":{...}}, with
     * each flag written as 1 or 0.
     */
    public static String getAutoLoginParams() {
        JSONObject loginParams = new JSONObject();
        JSONObject facebookParams = new JSONObject();
        JSONObject googleParams = new JSONObject();
        JSONObject lineParams = new JSONObject();
        try {
            // The nested objects are added before they are filled; put keeps the object reference,
            // so toString at the end still writes the filled values.
            loginParams.put("facebook", facebookParams);
            loginParams.put("google", googleParams);
            loginParams.put("line", lineParams);
            facebookParams.put("sdk_init", mAppActivity.facebookIsInit.get() ? 1 : 0);
            facebookParams.put("token_init", mAppActivity.facebookLastTokenResult.get() ? 1 : 0);
            facebookParams.put("token", mAppActivity.facebookLastToken.get());
            googleParams.put("sdk_init", mAppActivity.googleIsInit.get() ? 1 : 0);
            googleParams.put("token_init", mAppActivity.googleLastTokenResult.get() ? 1 : 0);
            googleParams.put("token", mAppActivity.googleLastToken.get());
            lineParams.put("sdk_init", mAppActivity.lineIsInit.get() ? 1 : 0);
            lineParams.put("token_init", mAppActivity.lineLastTokenResult.get() ? 1 : 0);
            lineParams.put("token", mAppActivity.lineLastToken.get());
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
        }
        return loginParams.toString();
    }

    /**
     * Switches to the UI thread, then loads a fresh interstitial and shows it once loaded; the
     * script gets no reply, and a load failure is only logged.
     */
    public static void adsShowInterstitial() {
        Log.d(TAG, "adsShowInterstitial");
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdmobInterstitial();
            }
        });
    }

    /**
     * Same pattern as adsShowInterstitial for a rewarded ad; what happens on reward or close is
     * left to RewardedAdListener.
     */
    public static void adsShowRewarded() {
        Log.d(TAG, "adsShowRewarded");
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdmobRewarded();
            }
        });
    }

    /**
     * Only logs; no native ad is loaded here.
     */
    public static void adsShowNative() {
        Log.d(TAG, "adsShowNative start load");
    }


    /**
     * Each call registers a new callback with the shared callback manager and then starts a
     * read-permission login; the result returns through onActivityResult, which forwards it to
     * that manager. The callback's three methods reply through different runnables: a() sends
     * userCancel, b() a platform error with the error text, and c() the token.
     */
    public static void requestFacebookLogin() {
        Log.d(TAG, "JS calls requestFacebookLogin");
        b0 callbackManager = getFacebookCallbackManager();
        x.c().j(callbackManager, new d0<i.e.e1.y>() {
                    public void a() {
                        Log.e(TAG, "Facebook login canceled by user.");
                        showToast("Facebook login canceled by user.");
                        JSONObject userCancelJson = new JSONObject();
                        try {
                            userCancelJson.put("userCancel", 1);
                        } catch (Exception e) {
                            Log.e(TAG, "Facebook user cancel json exception", e);
                            return;
                        }
                        String userCancelString = userCancelJson.toString();
                        mAppActivity.runOnGLThread(new FaceBookLoginRunnable(userCancelString));
                    }

                    // errorCode carries the exception's toString text rather than a number, unlike
                    // the Google error reply; plartformError is the same key the LINE and Google
                    // error replies use.
                    public void b(i.e.f0 loginResult) {
                        Log.e(TAG, "Facebook login failed, error:" + loginResult.toString());
                        showToast("Facebook login failed, error:" + loginResult);
                        JSONObject errorJson = new JSONObject();
                        try {
                            errorJson.put("plartformError", 1);
                            errorJson.put("errorCode", loginResult.toString());
                        } catch (Exception e) {
                            Log.e(TAG, "Facebook plartform error json exception", e);
                            return;
                        }
                        String errorString = errorJson.toString();
                        mAppActivity.runOnGLThread(new FaceBookLoginTask(errorString));
                    }

                    // Reads the token string from field a of the result and sends it as {"token":
                    // ...}; nothing here stores it in facebookLastToken.
                    public void c(i.e.e1.y loginResult) {
                        String token = loginResult.a.getToken();
                        JSONObject tokenJson = new JSONObject();
                        try {
                            tokenJson.put("token", token);
                        } catch (Exception e) {
                            Log.e(TAG, "Facebook token json exception", e);
                            return;
                        }
                        String tokenString = tokenJson.toString();
                        mAppActivity.runOnGLThread(new FaceBookLoginNotifier(tokenString));
                    }
                }
        );
        x.c().l(i.e.e1.t.NATIVE_WITH_FALLBACK);
        x loginManager = x.c();
        AppActivity activity = mAppActivity;
        // The fixed list holds only public_profile, which passes the publish and manage prefix
        // tests below; if a name does match, the thrown exception escapes requestFacebookLogin
        // with no reply to the script.
        Collection<String> permissions = Collections.singletonList("public_profile");
        // a read-permission login must not carry publish or manage permissions
        if (permissions != null) {
            for (String permission : permissions) {
                boolean isPublishPermission = permission != null && (permission.startsWith("publish")
                        || permission.startsWith("manage") || x.b.contains(permission));
                if (isPublishPermission) {
                    throw new i.e.f0("Cannot pass a publish or manage permission (" + permission
                            + ") to a request for read authorization");
                }
            }
        }
        u loginConfig = new u(permissions, null, 2);
        // Only a warning is logged; the login starts the same way for either kind of activity.
        if (activity instanceof c) {
            Log.w(x.c_3,
                    "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");
        }
        LoginClient.Request request = loginManager.a(loginConfig);
        loginManager.m(new x.a_2(activity), request);
    }

    /**
     * Starts the sign-in intent from a pool thread; the result comes back to onActivityResult
     * under GOOGLE_REQUEST_CODE. Any exception, such as one from a null client, is only logged and
     * the script gets no reply.
     */
    public static void requestGoogleLogin() {
        Log.d(TAG, "JS calls requestGoogleLogin");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                mAppActivity.startActivityForResult(signInIntent, GOOGLE_REQUEST_CODE);
            } catch (Exception e) {
                Log.e(TAG, "requestGoogleLogin exception", e);
            }
        });
    }

    /**
     * Builds the auth params with one entry from h_2.b and the fixed nonce, gets an Intent from
     * q.e and starts it from a pool thread; onActivityResult passes the result to
     * onLineLoginResult. An exception is only logged.
     */
    public static void requestLineLogin() {
        Log.d(TAG, "JS calls requestLineLogin");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                LineAuthenticationParams.c builder = new LineAuthenticationParams.c();
                builder.a = Collections.singletonList(h_2.b);
                builder.b = LINE_LOGIN_NONCE;
                Intent loginIntent = q.e(mAppActivity, LINE_CHANNEL_ID, builder.a());
                mAppActivity.startActivityForResult(loginIntent, LINE_REQUEST_CODE);
            } catch (Exception e) {
                Log.e(TAG, "requestLineLogin exception", e);
            }
        });
    }

    /**
     * Opens the page with an ACTION_VIEW intent; when the Facebook app package is found, the URL
     * is wrapped in the app's facewebmodal form as its href, otherwise the plain URL goes to
     * whatever handles it.
     */
    public static void requestFacebookPage(String facebookUrl) {
        Log.d(TAG, "Js calls requestFacebookPage, url=" + facebookUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String uri = facebookUrl;
        try {
            // test package existence
            mAppActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // is installed
            uri = "fb://facewebmodal/f?href=" + uri;
        } catch (PackageManager.NameNotFoundException ex) {
            // not installed
        }
        intent.setData(Uri.parse(uri));
        mAppActivity.startActivity(intent);
    }

    /**
     * The cached tokens are cleared at once, so getAutoLoginParams right after logout reports
     * empty tokens while the sdk_init and token_init flags keep their values. The SDK sign-outs
     * then run on a pool thread, each in its own try, so a failure in one still lets the others
     * run.
     */
    public static void logout(String params) {
        Log.d(TAG, "Js calls logout");
        mAppActivity.facebookLastToken.set("");
        mAppActivity.googleLastToken.set("");
        mAppActivity.lineLastToken.set("");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                getLineApiClient(mAppActivity).a();
            } catch (Exception e) {
                Log.w(TAG, "LINE logout exception, ignored.", e);
            }
            try {
                x.c().f();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                Log.w(TAG, "Facebook logout exception, ignored.", e);
            }
            try {
                mGoogleSignInClient.signOut().addOnCompleteListener(mAppActivity, LoginCompleteListener.INSTANCE);
            } catch (Exception e) {
                Log.w(TAG, "Google logout exception, ignored.", e);
            }
        });
    }

    /**
     * Looks the name up in adjustEventTokens, or returns the name itself when it has no entry;
     * login_3 gets its mapped token, while login_8 is sent with login_8 as the token.
     */
    private static String getAdjustEventToken(String eventName) {
        return mAppActivity.adjustEventTokens.containsKey(eventName) ? mAppActivity.adjustEventTokens.get(eventName) : eventName;
    }

    /**
     * Routes to the Firebase or Adjust helper by platform name; the typed dispatchers below follow
     * the same rule.
     */
    private static void logEventSimple(String platform, String acId, String eventName) {
        if (Objects.equals(platform, PLATFORM_FIREBASE)) {
            logFAEventSimple(acId, eventName);
        } else if (Objects.equals(platform, PLATFORM_ADJUST)) {
            logAdjustEventSimple(acId, eventName);
        }
    }

    /**
     * Adjust events carry ac_id, google_adid and the payload but no adjust_adid, which only the
     * Firebase events add.
     */
    public static void logAdjustEventString(String acId, String eventName, String value) {
        AdjustEvent event = new AdjustEvent(getAdjustEventToken(eventName));
        event.addCallbackParameter(EVENT_UID_FIELD, acId);
        event.addCallbackParameter(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        event.addCallbackParameter(EVENT_PAYLOAD_VALUE, value);
        Adjust.trackEvent(event);
    }

    public static void logEventString(String platform, String acId, String eventName, String value) {
        if (Objects.equals(platform, PLATFORM_FIREBASE)) {
            logFAEventString(acId, eventName, value);
        } else if (Objects.equals(platform, PLATFORM_ADJUST)) {
            logAdjustEventString(acId, eventName, value);
        }
    }

    /**
     * The value goes under the key value as a string; the Firebase helpers below keep this key and
     * change only the Bundle type.
     */
    private static void logFAEventString(String acId, String eventName, String value) {
        Bundle params = new Bundle();
        params.putString(EVENT_UID_FIELD, acId);
        params.putString(EVENT_ADJUST_ADID_FIELD, Adjust.getAdid());
        params.putString(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        params.putString("value", value);
        mAppActivity.mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Adjust callback parameters are strings, so the float goes through String.valueOf; 1.5f is
     * sent as 1.5.
     */
    private static void logAdjustEventFloat(String acId, String eventName, float value) {
        AdjustEvent event = new AdjustEvent(getAdjustEventToken(eventName));
        event.addCallbackParameter(EVENT_UID_FIELD, acId);
        event.addCallbackParameter(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        event.addCallbackParameter(EVENT_PAYLOAD_VALUE, String.valueOf(value));
        Adjust.trackEvent(event);
    }

    /**
     * putDouble widens the float, so a value like 0.1f is stored as about 0.10000000149 rather
     * than 0.1.
     */
    private static void logFAEventFloat(String acId, String eventName, float value) {
        Bundle params = new Bundle();
        params.putString(EVENT_UID_FIELD, acId);
        params.putString(EVENT_ADJUST_ADID_FIELD, Adjust.getAdid());
        params.putString(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        params.putDouble("value", value);
        mAppActivity.mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void logEventFloat(String platform, String acId, String eventName, float value) {
        if (Objects.equals(platform, PLATFORM_FIREBASE)) {
            logFAEventFloat(acId, eventName, value);
        } else if (Objects.equals(platform, PLATFORM_ADJUST)) {
            logAdjustEventFloat(acId, eventName, value);
        }
    }

    private static void logAdjustEventInt(String acId, String eventName, int value) {
        AdjustEvent event = new AdjustEvent(getAdjustEventToken(eventName));
        event.addCallbackParameter(EVENT_UID_FIELD, acId);
        event.addCallbackParameter(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        event.addCallbackParameter(EVENT_PAYLOAD_VALUE, String.valueOf(value));
        Adjust.trackEvent(event);
    }

    private static void logFAEventInt(String acId, String eventName, int value) {
        Bundle params = new Bundle();
        params.putString(EVENT_UID_FIELD, acId);
        params.putString(EVENT_ADJUST_ADID_FIELD, Adjust.getAdid());
        params.putString(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        params.putInt("value", value);
        mAppActivity.mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void logEventInt(String platform, String acId, String eventName, int value) {
        if (Objects.equals(platform, PLATFORM_FIREBASE)) {
            logFAEventInt(acId, eventName, value);
        } else if (Objects.equals(platform, PLATFORM_ADJUST)) {
            logAdjustEventInt(acId, eventName, value);
        }
    }

    /**
     * The JSON text is passed unparsed as the single payload_json parameter, so the Adjust side
     * accepts text that the Firebase side would fail to parse.
     */
    private static void logAdjustEventJson(String acId, String eventName, String payloadJSON) {
        AdjustEvent event = new AdjustEvent(getAdjustEventToken(eventName));
        event.addCallbackParameter(EVENT_UID_FIELD, acId);
        event.addCallbackParameter(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        event.addCallbackParameter(EVENT_PAYLOAD_JSON, payloadJSON);
        Adjust.trackEvent(event);
    }

    /**
     * The payload's keys become event parameters first and the id fields are written afterwards,
     * so a payload key named ac_id, adjust_adid or google_adid is overwritten. Malformed JSON
     * makes Gson throw out of this method, and nothing is logged.
     */
    private static void logFAEventJson(String acId, String eventName, String payloadJSON) {
        Bundle params = jsonToBundle(payloadJSON);
        params.putString(EVENT_UID_FIELD, acId);
        params.putString(EVENT_ADJUST_ADID_FIELD, Adjust.getAdid());
        params.putString(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        mAppActivity.mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void logEventJson(String platform, String acId, String eventName, String payloadJSON) {
        if (Objects.equals(platform, PLATFORM_FIREBASE)) {
            logFAEventJson(acId, eventName, payloadJSON);
        } else if (Objects.equals(platform, PLATFORM_ADJUST)) {
            logAdjustEventJson(acId, eventName, payloadJSON);
        }
    }

    private static void logAdjustEventSimple(String acId, String eventName) {
        AdjustEvent event = new AdjustEvent(getAdjustEventToken(eventName));
        event.addCallbackParameter(EVENT_UID_FIELD, acId);
        event.addCallbackParameter(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        Adjust.trackEvent(event);
    }

    private static void logFAEventSimple(String acId, String eventName) {
        Bundle params = new Bundle();
        params.putString(EVENT_UID_FIELD, acId);
        params.putString(EVENT_ADJUST_ADID_FIELD, Adjust.getAdid());
        params.putString(EVENT_GOOGLE_ADID_FIELD, mAppActivity.googleAdId);
        mAppActivity.mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Logs login to both platforms on every call, then one day-bucket event from the stored
     * first-login time. With no stored time, or one not in the past, it stores now and logs
     * login_0. Otherwise days = whole days elapsed + 1: 3 hours later gives 0 + 1, login_1; 36
     * hours later 1 + 1, login_2; from 29 whole days on, login_lt_30.
     */
    public static void onLogin(String userId) {
        Log.d(TAG, "JS calls onLogin");
        mAppActivity.setKeepScreenOn(true);
        logEventSimple(PLATFORM_FIREBASE, userId, loginEventName);
        logEventSimple(PLATFORM_ADJUST, userId, loginEventName);
        SharedPreferences sharedPref = mAppActivity.sharedPreferences;
        if (null != sharedPref) {
            long firstLaunchTime = 0;
            try {
                firstLaunchTime = sharedPref.getLong(prefKeyFirstLoginTime, 0);
            } catch (ClassCastException e) {
                Log.w(TAG, prefKeyFirstLoginTime + " already exists with an incorrect long value");
            }
            boolean isFirstLoginDay = true;
            if (firstLaunchTime > 0) {
                long diff = System.currentTimeMillis() - firstLaunchTime;
                if (diff > 0) {
                    long diffDays = TimeUnit.MILLISECONDS.toDays(diff) + 1;
                    isFirstLoginDay = false;
                    if (diffDays < 30) {
                        logEventSimple(PLATFORM_FIREBASE, userId, "login_" + diffDays);
                        logEventSimple(PLATFORM_ADJUST, userId, "login_" + diffDays);
                    } else {
                        logEventSimple(PLATFORM_FIREBASE, userId, "login_lt_30");
                        logEventSimple(PLATFORM_ADJUST, userId, "login_lt_30");
                    }
                }
            }
            if (isFirstLoginDay) {
                long now = System.currentTimeMillis();
                // Same preferences object as sharedPref; apply updates memory at once and writes
                // to disk later.
                mAppActivity.sharedPreferences.edit().putLong(prefKeyFirstLoginTime, now).apply();
                logEventSimple(PLATFORM_FIREBASE, userId, "login_0");
                logEventSimple(PLATFORM_ADJUST, userId, "login_0");
            }
        }
    }

    public static void onLoad() {

    }

    /**
     * Builds the sign-in client that asks for an ID token for the web client id and the email,
     * then checks once, 100 ms later on the timer thread, for an account already signed in;
     * googleIsInit turns true after that check whatever it finds.
     */
    private void googleInit() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_CLIENT_ID).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        googleInitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getApplication());
                if (account != null) {
                    // A signed-in account can lack an ID token; then googleLastToken keeps its old
                    // value, but the result flag still turns true.
                    String accountIdToken = account.getIdToken();
                    if (accountIdToken != null) {
                        mAppActivity.googleLastToken.set(accountIdToken);
                        mAppActivity.googleLastTokenResult.set(true);
                    } else {
                        mAppActivity.googleLastTokenResult.set(true);
                    }
                }
                mAppActivity.googleIsInit.set(true);
                googleInitTimer.cancel();
            }
        }, 100, 100);
    }

    /**
     * Returns device and network facts as JSON, for example
     * {"MANUFACTURER":...,"SDK_INT":"33","connected":1,"wifi":0}. SDK_INT is sent as a string,
     * while connected and wifi are 0 or 1. Wi-Fi is tested only when the active network is
     * available; with no ConnectivityManager both stay 0.
     */
    public static String getDeviceInfo() {
        Log.d(TAG, "JS calls getDeviceInfo");
        boolean connected = false;
        boolean wifi = false;
        ConnectivityManager cm = (ConnectivityManager) mAppActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isAvailable();
            if (connected) {
                NetworkCapabilities networkCap = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (networkCap != null && networkCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    wifi = true;
                }
            }
        }
        JSONObject jsonSdkInfo = new JSONObject();
        try {
            jsonSdkInfo.put("MANUFACTURER", Build.MANUFACTURER);
            jsonSdkInfo.put("MODEL", Build.MODEL);
            jsonSdkInfo.put("PRODUCT", Build.PRODUCT);
            jsonSdkInfo.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
            jsonSdkInfo.put("connected", connected ? 1 : 0);
            jsonSdkInfo.put("wifi", wifi ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonSdkInfo.toString();
    }

    /**
     * Returns the installed versionName, or an empty string when it is empty, null or the package
     * lookup throws.
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = mAppActivity.getPackageManager().getPackageInfo(mAppActivity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Reads verifyUrl and passes it to the billing component when it is not empty; a missing key
     * only logs, and an empty value leaves the earlier URL in place. Needs mEvieBilling, which
     * evieInit sets in onCreate.
     */
    public static void init(String params) {
        Log.d(TAG, "JS calls init --- " + params);
        String verifyUrl;
        try {
            verifyUrl = new JSONObject(params).getString("verifyUrl");
            if (!TextUtils.isEmpty(verifyUrl)) {
                mAppActivity.mEvieBilling.setVerifyUrl(verifyUrl);
            }
        } catch (JSONException e) {
            Log.e(TAG, "exception", e);
        }
    }

    /**
     * Shows the tips text as a long toast; bad JSON or a missing tips key only logs and shows
     * nothing.
     */
    public static void showTips(String params) {
        Log.d(TAG, "Js calls showTips");
        String tips;
        try {
            tips = new JSONObject(params).getString("tips");
        } catch (JSONException e) {
            Log.e(TAG, "exception", e);
            return;
        }
        showToast(tips);
    }

    /**
     * Posts to the UI thread, so it can be called from the GL thread, pool threads or SDK
     * callbacks.
     */
    private static void showToast(String message) {
        mAppActivity.runOnUiThread(() -> Toast.makeText(mAppActivity, message, Toast.LENGTH_LONG).show());
    }

    /**
     * Runs the SDK setup call, then polls every 100 ms until i0.j() returns true. On that tick it
     * cancels the timer and sets facebookIsInit, and only then records the current token if one
     * exists and has not expired; a missing or expired token still sets the result flag. If the
     * check never holds, the timer keeps running.
     */
    private void facebookInit() {
        y.a.b(getApplication(), null);
        facebookInitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (i0.j()) {
                    facebookInitTimer.cancel();
                    mAppActivity.facebookIsInit.set(true);
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (null != accessToken && !accessToken.isExpired()) {
                        String currentToken = accessToken.getToken();
                        mAppActivity.facebookLastToken.set(currentToken);
                        mAppActivity.facebookLastTokenResult.set(true);
                    } else {
                        mAppActivity.facebookLastTokenResult.set(true);
                    }
                }
            }
        }, 100, 100);
    }

    /**
     * Fills the event-token map first, then starts Adjust and asks for the Google advertising id,
     * which arrives later in the callback. onCreate runs this before the other inits, so events
     * they log already find the map filled.
     */
    private void adjustInit() {
        adjustEventTokens.put(loginEventName, "YOUR_ADJUST_TOKEN_LOGIN");
        adjustEventTokens.put(loginEventName + "_0", "YOUR_ADJUST_TOKEN_LOGIN_0");
        adjustEventTokens.put(loginEventName + "_1", "YOUR_ADJUST_TOKEN_LOGIN_1");
        adjustEventTokens.put(loginEventName + "_2", "YOUR_ADJUST_TOKEN_LOGIN_2");
        adjustEventTokens.put(loginEventName + "_3", "YOUR_ADJUST_TOKEN_LOGIN_3");
        adjustEventTokens.put(loginEventName + "_4", "YOUR_ADJUST_TOKEN_LOGIN_4");
        adjustEventTokens.put(loginEventName + "_5", "YOUR_ADJUST_TOKEN_LOGIN_5");
        adjustEventTokens.put(loginEventName + "_6", "YOUR_ADJUST_TOKEN_LOGIN_6");
        adjustEventTokens.put(loginEventName + "_7", "YOUR_ADJUST_TOKEN_LOGIN_7");
        adjustEventTokens.put(loginEventName + "_14", "YOUR_ADJUST_TOKEN_LOGIN_14");
        adjustEventTokens.put(loginEventName + "_lt_30", "YOUR_ADJUST_TOKEN_LOGIN_LT_30");
        adjustEventTokens.put(launchReviewEventName, "YOUR_ADJUST_TOKEN_LAUNCH_REVIEW");
        adjustEventTokens.put(launchGoogleInAppPayEventName, "YOUR_ADJUST_TOKEN_LAUNCH_GOOGLE_IAP");

        AdjustConfig adjustConfig = new AdjustConfig(this, ADJUST_APP_TOKEN, ADJUST_ENVIRONMENT);
        Adjust.onCreate(adjustConfig);
        // The callback stores the id on the static instance; until it fires, googleAdId stays
        // empty.
        Adjust.getGoogleAdId(this, googleAdId -> mAppActivity.googleAdId = googleAdId);

        // Passes the launch intent's data Uri, which is null when the intent carries no data.
        Uri deeplink = getIntent().getData();
        Adjust.appWillOpenUrl(deeplink, getApplicationContext());
    }

    /**
     * Queries for an app update and logs one event per outcome to both platforms; up to date logs
     * nothing, and any result other than 2, 3 or 4 counts as an error, so a result of 5 logs
     * app_update_error.
     */
    private void lebianInit() {
        LebianSdk.queryUpdate(this, (result) -> {
            Log.d(TAG, "lebian queryUpdate result=" + result);
            // 3: optional update available, 4: required update available, 2: up to date
            if (result == 3) {
                logEventSimple(PLATFORM_FIREBASE, "", appOptionalUpdateEvent);
                logEventSimple(PLATFORM_ADJUST, "", appOptionalUpdateEvent);
            } else if (result == 4) {
                logEventSimple(PLATFORM_FIREBASE, "", appRequiredUpdateEvent);
                logEventSimple(PLATFORM_ADJUST, "", appRequiredUpdateEvent);
            } else if (result != 2) {
                logEventSimple(PLATFORM_FIREBASE, "", appUpdateErrorEvent);
                logEventSimple(PLATFORM_ADJUST, "", appUpdateErrorEvent);
            }
        }, null);
    }

    private void appLovinInit() {

    }

    /**
     * Initialises the Mobile Ads SDK, logs each adapter's description and latency, then loads and
     * shows an interstitial straight away, so one appears at startup with no call from the script.
     */
    private void admobInit() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            /**
             * Called when the AdMob SDK has finished initializing.
             *
             * @param initializationStatus The initialization status of the AdMob SDK.
             */
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(TAG, String.format( "Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                }
                showAdmobInterstitial();
            }
        });
    }

    /**
     * Runs on a pool thread: gets the shared LINE client and sets lineIsInit after its l().d()
     * call returns. When that returns true, the token string read through the client is cached;
     * either way the result flag turns true. An exception at any step is only logged and leaves
     * the flags not yet set unchanged.
     */
    private void lineInit() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                i.i.b.j.a_2 lineClient = getLineApiClient(mAppActivity);
                boolean canUseLineApi = lineClient.l().d();
                lineIsInit.set(true);
                if (canUseLineApi) {
                    String lineToken = lineClient.c().c().getTokenString();
                    mAppActivity.lineLastToken.set(lineToken);
                    mAppActivity.lineLastTokenResult.set(true);
                } else {
                    mAppActivity.lineLastTokenResult.set(true);
                }
            } catch (Exception e) {
                Log.w(TAG, "lineInit exception", e);
            }
        });
    }

    /**
     * The first synchronized block creates the shared instance only once, so a later call with
     * different options keeps the first options. The billing component is likewise registered once
     * under the BillingImpl.class lock and then reused, but initAsync runs again on every call. Replies go
     * out through QuerySkuDetailsRunnable on error and through QuerySkuDetailsNotifier with the
     * SKU list.
     */
    public static void evieInit() {
        // mEvieOptions is overwritten on every call, so after a repeat call it can differ from the
        // options the shared instance was built with.
        Log.d(TAG, "evieInit start");
        mAppActivity.mEvieOptions =
                new EvieOptions.Builder()
                        .setApplicationId("com.allin.casino.slot.games.android")
                        .setApiKey(EVIE_API_KEY)
                        .setTestDevice(false)
                        .build();

        Application application = mAppActivity.getApplication();
        EvieOptions evieOptions = mAppActivity.mEvieOptions;
        Object evieLock = EvieAppImpl.LOCK;
        // Throws a NullPointerException with this message if the application is null, before any
        // lock is taken.
        Preconditions.checkNotNull(application, "Application cannot be null.");
        synchronized (evieLock) {
            if (EvieAppImpl.instance == null) {
                EvieAppImpl.instance = new EvieAppImpl(application, evieOptions);
                Log.i("EvieAppImpl", "Initializing Apis");
            }
        }
        EvieAppImpl evieApp;
        // The instance is read back under the same lock; the exception is thrown only if it is
        // still null at this point.
        synchronized (evieLock) {
            evieApp = EvieAppImpl.instance;
            if (evieApp == null) {
                throw new IllegalStateException("EvieApp is not initialized, make sure to call EvieApp.initialize first.");
            }
        }
        EvieBilling billing;
        synchronized (BillingImpl.class) {
            Preconditions.checkNotNull(evieApp, "EvieApp cannot be null.");
            billing = evieApp.get(EvieBilling.class);
            if (billing == null) {
                billing = new BillingImpl(evieApp);
                evieApp.registerComponent(EvieBilling.class, billing);
            }
        }
        // Assigned before initAsync is called, so the field is set even if initialisation later
        // reports an error.
        mAppActivity.mEvieBilling = billing;
        mAppActivity.mEvieBilling.initAsync(mAppActivity.playProductIdList, new BillingResponseListener() {
            @Override
            public void onInitError(int retCode, String errMsg) {
                super.onInitError(retCode, errMsg);
                Log.d(TAG, "evie billing onInitError");
                JSONObject errJson = new JSONObject();
                try {
                    errJson.put("code", 1);
                    errJson.put("retCode", retCode);
                    errJson.put("errMsg", errMsg);
                } catch (Exception e) {
                    Log.e(TAG, "Parse JS json exception", e);
                }
                String errJsonStr = errJson.toString();
                mAppActivity.runOnGLThread(new QuerySkuDetailsRunnable(errJsonStr));
            }

            @Override
            public void onInitDone(int retCode, List<SkuDetails> skuDetails) {
                super.onInitDone(retCode, skuDetails);
                JSONObject skuDetailsJson = new JSONObject();
                try {
                    skuDetailsJson.put("code", 0);
                    JSONArray skuDetailsArray = new JSONArray();
                    for (SkuDetails skuDetail : skuDetails) {
                        JSONObject skuDetailObj = new JSONObject();
                        skuDetailObj.put("name", skuDetail.getName());
                        skuDetailObj.put("sku", skuDetail.getSku());
                        skuDetailObj.put("skuType", skuDetail.getType());
                        skuDetailObj.put("description", skuDetail.getDescription());
                        skuDetailObj.put("price", skuDetail.getPrice());
                        skuDetailsArray.put(skuDetailObj);
                    }
                    skuDetailsJson.put("skuDetailsList", skuDetailsArray);
                    Log.d(TAG, "onInitDone skuDetailsList = " + skuDetailsArray);
                } catch (Exception e) {
                    Log.e(TAG, "Parse JS json exception", e);
                }
                String skuDetailsJsonStr = skuDetailsJson.toString();
                mAppActivity.runOnGLThread(new QuerySkuDetailsNotifier(skuDetailsJsonStr));
            }
        });
        Log.d(TAG, "evieInit finished");
    }

    /**
     * Turns a JSON object string into a Bundle for Firebase through an intermediate map.
     */
    private static Bundle jsonToBundle(String json) {
        return mapToBundle(jsonToHashMap(json));
    }

    /**
     * Gson returns null for empty input or a literal null, which becomes an empty map, so those
     * payloads log only the id fields. A JSON array or malformed text makes Gson throw.
     */
    private static HashMap<String, Object> jsonToHashMap(String json) {
        Gson gson = new Gson();
        HashMap<String, Object> map = gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        if (null == map) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * With Gson's default handling every JSON number arrives as a Double, so {"level":3} is stored
     * with putDouble as 3.0. Booleans, nested objects and arrays fall to the last branch and are
     * stored as JSON text, so true becomes the string true.
     */
    private static Bundle mapToBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                bundle.putString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                bundle.putFloat(entry.getKey(), (Float) entry.getValue());
            } else {
                Gson gson = new Gson();
                bundle.putString(entry.getKey(), gson.toJson(entry.getValue()));
            }
        }
        return bundle;
    }

    private static void showAppLovinRewarded() {

    }

    /**
     * Sizes the slot at 80% of 300 by 50 dp in pixels; at density 3.0 that is (int)(300*3*0.8) =
     * 720 by 120 px, centred at the top of mFrameLayout. An empty RelativeLayout is also added to
     * the same frame, and of the two background calls the transparent one wins.
     */
    private static void showAdmobBanner() {
        RelativeLayout layout = new RelativeLayout(mAppActivity);
        mAppActivity.mFrameLayout.addView(layout);
        float scale = mAppActivity.getResources().getDisplayMetrics().density;
        double rate = 0.8;
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams((int) (300 * scale * rate), (int) (50 * scale * rate));
        adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        AdView adView = new AdView(mAppActivity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_BANNER);
        adView.setBackgroundColor(Color.BLACK);
        adView.setBackgroundColor(Color.TRANSPARENT);
        mAppActivity.mFrameLayout.addView(adView, adParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Loads a new interstitial on every call and shows it from the load callback; nothing is
     * cached, so each show waits for a full load, and a failure is only logged.
     */
    private static void showAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d(TAG, "admob Interstitial ad start load");
        InterstitialAd.load(mAppActivity, AD_UNIT_INTERSTITIAL, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialAd.show(mAppActivity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.w("allin_casino", "admob interstitial ad loaded failed:" + loadAdError.getMessage());
            }
        });
    }

    /**
     * Loads a new rewarded ad on every call and shows it as soon as it loads, passing this load
     * callback to RewardedAdListener; a load failure is only logged.
     */
    private static void showAdmobRewarded() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d(TAG, "showAdmobRewarded start load");
        RewardedAd.load(mAppActivity, AD_UNIT_REWARDED, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.d(TAG, "onAdLoaded");
                super.onAdLoaded(rewardedAd);
                rewardedAd.show(mAppActivity, new RewardedAdListener(this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.getMessage());
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }


    /**
     * Double-checked locking on AppActivity.class creates one shared instance on first use;
     * requestFacebookLogin is its caller, and onActivityResult forwards results only once the
     * instance exists.
     */
    private static b0 getFacebookCallbackManager() {
        if (null == callbackManager) {
            synchronized (AppActivity.class) {
                if (null == callbackManager) {
                    callbackManager = new z();
                }
            }
        }
        return callbackManager;
    }

    /**
     * Same double-checked locking; the client is built with the context of the first call, and
     * later calls return that client whatever context they pass.
     */
    private static i.i.b.j.a_2 getLineApiClient(Context context) {
        if (lineApiClient == null) {
            synchronized (AppActivity.class) {
                if (lineApiClient == null) {
                    lineApiClient = new LineApiClientBuilder(context, LINE_CHANNEL_ID).build();
                }
            }
        }
        return lineApiClient;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Creates the GL view; the chooser below asks for 5-6-5 colour with no alpha, a 16-bit
        // depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.requestFocus();
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the root check, so a non-root instance still gets the base
        // activity setup but skips every SDK init and leaves mAppActivity unchanged.
        super.onCreate(savedInstanceState);
       if (!isTaskRoot()) {
            return;
        }
        // Keeps the screen on for this window from start-up, apart from the setKeepScreenOn call
        // in onLogin.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set before the init calls because they and their callbacks read mAppActivity.
        mAppActivity = this;
        sharedPreferences = getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SDKWrapper.getInstance().init(this);
        // Created before adjustInit and lebianInit, whose event logging goes through
        // mFirebaseAnalytics.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        adjustInit();
        lebianInit();
        facebookInit();
        googleInit();
        lineInit();
        // init and requestGoogleBilling need the billing field this sets.
        evieInit();
        initReviewManager();
        // Runs last; its completion callback shows the first interstitial.
        admobInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        // Reports the resume to Adjust, which adjustInit started; onPause sends the matching
        // pause.
        Adjust.onResume();
        // Set by evieInit in onCreate; an instance that is not the task root has none.
        if (mEvieBilling != null) {
            mEvieBilling.resumeInAppPay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        Adjust.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors onCreate: only the task-root instance, which ran the SDKWrapper init, calls its
        // onDestroy.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();

    }

    @Override
    public void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();

    }

    @Override
    public void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        // Every result first goes to SDKWrapper and, once the Facebook callback manager exists, to
        // that manager; then the request code picks the LINE or Google handler, and other codes
        // stop here.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (LINE_REQUEST_CODE == requestCode) {
            onLineLoginResult(requestCode, resultCode, data);
        } else if (GOOGLE_REQUEST_CODE == requestCode) {
            // A null or failed intent yields a failed task, which handleGoogleSignInResult turns
            // into an error reply.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    /**
     * Returns true for LINE_REQUEST_CODE; a null intent becomes an internal-error result, which
     * the default branch reports as a platform error. SUCCESS sends the token through
     * LineLoginRunnable, CANCEL sends userCancel through LineLoginTask, and every other code sends
     * an error through LineLoginNotifier; case order does not matter, since each branch ends with
     * break.
     */
    private boolean onLineLoginResult(int requestCode, int resultCode, Intent data) {
        if (LINE_REQUEST_CODE == requestCode) {
            //如果請求碼是 LINE 登入回傳的會回傳 true
            LineLoginResult result;
            if (data == null) {
                result = LineLoginResult.internalError("Callback intent is null");
            } else {
                result = LineAuthenticationActivity.getResultFromIntent(data);
            }
            switch (result.getResponseCode()) {
                case SUCCESS:
                    //登入成功
                    String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    JSONObject jsonTokenObj = new JSONObject();
                    try {
                        jsonTokenObj.put("token", accessToken);
                    } catch (Exception e) {
                        Log.e(TAG, "LINE token json exception", e);
                    }
                    String tokenString = jsonTokenObj.toString();
                    mAppActivity.runOnGLThread(new LineLoginRunnable(tokenString));
                    break;
                default:
                    // Login failed
                    Log.e(TAG, "LINE login failed, code:" + result.getErrorData());
                    showToast("LINE login failed, code:" + result.getErrorData());
                    JSONObject serverLineError = new JSONObject();
                    try {
                        serverLineError.put("plartformError", 1);
                        serverLineError.put("errorCode", result.getErrorData());
                    } catch (Exception e) {
                        Log.e(TAG, "LINE token json exception", e);
                    }
                    String lineErrorString = serverLineError.toString();
                    mAppActivity.runOnGLThread(new LineLoginNotifier(lineErrorString));
                    break;
                case CANCEL:
                    //使用者取消退出
                    Log.e(TAG, "LINE login canceled by user.");
                    showToast("LINE login canceled by user.");
                    JSONObject userCancelJson = new JSONObject();
                    try {
                        userCancelJson.put("userCancel", 1);
                    } catch (Exception e) {
                        Log.e(TAG, "LINE user cancel json exception", e);
                    }
                    String userCancelString = userCancelJson.toString();
                    mAppActivity.runOnGLThread(new LineLoginTask(userCancelString));
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * On success sends {"token": idToken} through GoogleLoginNotifier; when the account has no ID
     * token, put with null leaves the key out and the reply is {}. A failure, including a user
     * cancel, arrives as ApiException and is sent through GoogleLoginRunnable with the numeric
     * status code, so unlike LINE and Facebook there is no userCancel reply.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();
            JSONObject jsonTokenObj = new JSONObject();
            try {
                jsonTokenObj.put("token", idToken);
            } catch (Exception e) {
                Log.e(TAG, "Google token json exception", e);
            }
            String tokenString = jsonTokenObj.toString();
            mAppActivity.runOnGLThread(new GoogleLoginNotifier(tokenString));
        } catch (ApiException e) {
            Log.e(TAG, "Google login failed, code", e);
            showToast("Google login failed, code=" + e.getStatusCode());
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("plartformError", 1);
                errorJson.put("errorCode", e.getStatusCode());
            } catch (Exception ex) {
                Log.e(TAG, "Google plartform error json exception", ex);
            }
            String errorString = errorJson.toString();
            mAppActivity.runOnGLThread(new GoogleLoginRunnable(errorString));
        }
    }

}
