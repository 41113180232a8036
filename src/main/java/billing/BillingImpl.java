/*
 * Implements the EvieBilling entry points for one-time in-app products on top of BillingService.
 * initAsync hands the product ids to a SKU details query. inAppPayAsync stores the request in
 * shared fields, sets payState to STATE_PENDING_PAY and starts the billing connection, and
 * BillingService then calls back into onSetupFinished. That callback picks a result handler by
 * payState and runs queryAndConsumePurchases with it. Errors reach the listener through
 * InAppPayFinishTask posted on the main-thread handler, and purchaseService stays null until
 * setVerifyUrl succeeds.
 */
package billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.nornetec.evie.EvieApp;
import com.nornetec.evie.billing.BillingResponseListener;
import com.nornetec.evie.billing.EvieBilling;
import com.nornetec.evie.billing.network.PurchaseService;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BillingImpl implements EvieBilling, BillingService.BillingCallbacks {
    private static final String TAG = "EeveeBillingImpl";
    static final String INAPP_TYPE = "inapp";

    static final int STATE_NONE = 1;
    static final int STATE_INIT_QUERY = 2;
    static final int STATE_PENDING_PAY = 3;

    /**
     * Bound to the main looper, so every task posted here, including error reports and retries,
     * runs on the main thread.
     */
    public final Handler handler;
    public String applicationId;
    public final BillingService connectionManager;
    /**
     * Created once per instance in the constructor and kept for the object's lifetime.
     */
    public final Runnable pendingTask;

    public BillingResponseListener listener;
    public Activity activity;

    // product id is null or empty.
    static final int PAY_PARAMETER_ERROR = 1002;
    // billing connection failed.
    static final int BILLING_CONNECT_ERROR = 1003;

    public static final int CONSUME_FAILED = 1011;

    // can't consume item that not owned by current user.
    public static final int CONSUME_ITEM_NOT_OWN = 1013;

    /**
     * Starts at STATE_NONE, and both inAppPayAsync overloads set it to STATE_PENDING_PAY.
     * onSetupFinished ignores a setup result when the state is neither STATE_INIT_QUERY nor
     * STATE_PENDING_PAY.
     */
    public int payState = STATE_NONE;
    public String productId;
    public String productType;
    public String accountId, profileId;
    public List<Purchase> purchases;

    /**
     * By default a failed billing call is retried up to 3 times, 500 ms apart. ConsumeListener and
     * RetryQueryListener read these values through BillingService.billing.
     */
    public int apiMaxRetry = 3;
    public long apiRetryDelayMills = 500L;
    public int verifyMaxRetry = 10;
    /**
     * Volatile so that a write on one thread is seen by reads on another without extra locking.
     */
    public volatile boolean isPaused, isVerifying;
    public int retryCount;

    // verify purchase service
    public String verifyUrl;
    public PurchaseService purchaseService;

    public BillingImpl(EvieApp evieApp) {
        Application application = evieApp.getApplication();
        this.handler = new Handler(Looper.getMainLooper());
        this.applicationId = evieApp.getOptions().getApplicationId();
        this.connectionManager = new BillingService(this, application.getApplicationContext());
        this.pendingTask = new VerifyRetryTask(this);
    }

    @Override
    public void initAsync(List<String> productIds, BillingResponseListener responseListener) {
        // Starts the query chain at retry count 0 and leaves payState unchanged.
        connectionManager.querySkuDetails(INAPP_TYPE, productIds, new SkuDetailsListener(this, responseListener), 0);
    }

    @Override
    public void inAppPayAsync(Activity activity, String productId, BillingResponseListener responseListener) {
        if (payState == STATE_PENDING_PAY) {
            Log.e(TAG, "in-app pay already started");
        }
        Log.i(TAG, "start in-app pay");
        payState = STATE_PENDING_PAY;
        this.activity = activity;
        this.productId = productId;
        this.productType = INAPP_TYPE;
        // Cleared so that ids from an earlier call of the other overload do not carry over into
        // this purchase.
        this.accountId = null;
        this.profileId = null;
        this.listener = responseListener;
        // TextUtils.isEmpty is true for both null and "". In either case the listener gets 1002
        // and no billing connection is started.
        if (TextUtils.isEmpty(productId)) {
            reportError(PAY_PARAMETER_ERROR, "invalid parameters");
            return;
        }
        Log.d(TAG, "in-app pay start connection");
        connectionManager.startConnection(0, null);
    }

    @Override
    public void inAppPayAsync(Activity activity, String productId, String accountId, String profileId, BillingResponseListener responseListener) {
        if (payState == STATE_PENDING_PAY) {
            Log.e(TAG, "in-app pay already started");
        }
        Log.i(TAG, "start in-app pay");
        payState = STATE_PENDING_PAY;
        this.activity = activity;
        this.productId = productId;
        this.productType = INAPP_TYPE;
        this.accountId = accountId;
        this.profileId = profileId;
        this.listener = responseListener;
        if (TextUtils.isEmpty(productId)) {
            reportError(PAY_PARAMETER_ERROR, "invalid parameters");
            return;
        }
        Log.d(TAG, "in-app pay start connection");
        connectionManager.startConnection(0, null);
    }

    public final void reportError(int errorCode, String errorMessage) {
        // The 10 ms delayed post makes the listener run later on the main thread and never inside
        // the caller's inAppPayAsync call.
        handler.postDelayed(new InAppPayFinishTask(this, errorCode, errorMessage), 10);
    }

    @Override
    public void onSetupFinished(int responseCode, String debugMessage) {
        ResultCallback callback;
        if (payState == STATE_INIT_QUERY) {
            if (responseCode == 0) {
                Log.d(TAG, "init query, billing connection ok");
                callback = new InitQueryHandler(this);
            } else {
                Log.w(TAG, "init query, billing connection failed, error: " + debugMessage);
                // Unlike the pay path, an init-query failure passes the raw responseCode and debug
                // message on instead of mapping them to 1003.
                handler.postDelayed(new InAppPayFinishTask(this, responseCode, debugMessage), 10);
                return;
            }
        } else if (payState == STATE_PENDING_PAY) {
            if (responseCode == 0) {
                Log.d(TAG, "in-app pay, billing connection ok");
                callback = new PendingPurchaseHandler(this);
            } else {
                Log.e(TAG, "billing connection failed. " + debugMessage);
                reportError(BILLING_CONNECT_ERROR, "billing connection failed");
                return;
            }
        } else {
            Log.w(TAG, "billing setup callback in invalid mode");
            return;
        }
        // For example, STATE_PENDING_PAY with responseCode 0 reaches this line with a
        // PendingPurchaseHandler, and a successful init query reaches it with an InitQueryHandler.
        queryAndConsumePurchases(callback);
    }

    /**
     * queryListener wraps resultHandler, which wraps the caller's callback. Every branch below
     * therefore reports through that same chain, either directly or by passing queryListener to
     * billingClient.g.
     */
    public final void queryAndConsumePurchases(ResultCallback<Integer> callback) {
        Log.i(TAG, "query and consume all purchases");
        ProductsResultHandler resultHandler = new ProductsResultHandler(this, callback);
        PurchasesQueryListener queryListener = new PurchasesQueryListener(resultHandler);
        i.b.a.a.d billingClient = (i.b.a.a.d) connectionManager.client;
        // query owned in-app purchases on the billing client
        if (!billingClient.a()) {
            queryListener.a(i.b.a.a.z.h, zzu.zzl());
        } else if (TextUtils.isEmpty(INAPP_TYPE)) {
            zzb.zzo("BillingClient", "Please provide a valid product type.");
            queryListener.a(i.b.a.a.z.d, zzu.zzl());
        } else if (billingClient.g(new i.b.a.a.u(billingClient, INAPP_TYPE, queryListener), 30000L,
                new i.b.a.a.r(queryListener), billingClient.c()) == null) {
            queryListener.a(billingClient.e(), zzu.zzl());
        }
    }

    @Override
    public void resumeInAppPay() {
        if (payState == STATE_PENDING_PAY && isVerifying) {
            Log.d(TAG, "resume in-app pay verifying");
            // Resets the counter to zero only while a pending purchase is being verified. In any
            // other state the call has no effect.
            retryCount = 0;
        }
    }

    @Override
    public void setVerifyUrl(String verifyUrl) {
        if (verifyUrl.isEmpty()) {
            throw new IllegalArgumentException("verifyUrl cannot be empty");
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        String baseUrl = null;
        try {
            URL url = new URL(verifyUrl);
            // Only the protocol and host are kept. Any port, path or query in verifyUrl does not
            // become part of the Retrofit base URL.
            baseUrl = url.getProtocol() + "://" + url.getHost();
        } catch (MalformedURLException e) {
            // ignore
        }
        if (baseUrl == null) {
            throw new IllegalArgumentException("verifyUrl has wrong format");
        }

        // build the Retrofit instance for the purchase service; its callbacks run on the main thread
        Gson gson = new Gson();
        // Retrofit tries converter factories in the order they are added. Plain String bodies are
        // handled by the scalars converter first, and other types fall through to Gson.
        this.purchaseService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(handler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(PurchaseService.class);
        this.verifyUrl = verifyUrl;
    }

    @Override
    public int getApiMaxRetry() {
        return apiMaxRetry;
    }

    @Override
    public void setApiMaxRetry(int retry) {
        // Zero is allowed. With 0, a listener holding retryCount 0 fails the check retryCount <
        // apiMaxRetry and reports its failure at once.
        if (retry < 0) {
            throw new IllegalArgumentException("retry cannot be negative number");
        }
        this.apiMaxRetry = retry;
    }

    @Override
    public int getVerifyMaxRetry() {
        return verifyMaxRetry;
    }

    @Override
    public void setVerifyMaxRetry(int retry) {
        if (retry < 0) {
            throw new IllegalArgumentException("retry cannot be negative number");
        }
        this.verifyMaxRetry = retry;
    }

    @Override
    public String getVerifyUrl() {
        return verifyUrl;
    }

    @Override
    public long getApiRetryDelayMills() {
        return apiRetryDelayMills;
    }

    @Override
    public void setApiRetryDelayMills(long delayMills) {
        // Zero is allowed and makes retries post with no delay.
        if (delayMills < 0) {
            throw new IllegalArgumentException("delay cannot be negative number");
        }
        this.apiRetryDelayMills = delayMills;
    }
}
