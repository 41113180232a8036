/*
 * Wraps a client object and a main-looper Handler, and routes four flows through runWhenConnected:
 * connection setup, product-details queries, launching a purchase flow, and verifying then
 * consuming purchases. Purchase updates arrive through b. That method keeps every item whose
 * purchaseState is not 4 and hands the kept items to the BillingImpl for verification, or turns a
 * failing result code into reportError. Verification sends each purchase's server call from a
 * background executor. All the per-purchase callbacks share one countdown, so the caller's
 * callback fires once for the whole list. Connection and launch retries are counted by the caller
 * and capped by billing.apiMaxRetry.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.nornetec.evie.billing.network.PurchaseService;
import com.nornetec.evie.billing.network.VerifyRequest;
import com.nornetec.evie.billing.network.VerifyResponse;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.common.collect.ImmutableList;

import retry.AppExecutors;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BillingService implements i.b.a.a.n_2 {
    public static final String TAG = "BillingService";
    /**
     * This is the same object as billing, held under the callback interface type; b casts it back
     * to BillingImpl to reach its fields.
     */
    public final BillingCallbacks listener;
    /**
     * Created once in the constructor with this service passed in; this service implements the
     * listener interface whose b method receives result and purchase lists.
     */
    public final i.b.a.a.c client;
    public final BillingImpl billing;

    /**
     * Bound to the main looper, so launch retries that PurchaseRetryCallback posts here run on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BillingService(BillingImpl billing, Context context) {
        this.billing = billing;
        this.listener = billing;
        // The null check comes before the client is created, so a missing Context fails with
        // IllegalArgumentException and no client is built.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            this.client = new i.b.a.a.d(true, context, this);
        }
    }

    public interface BillingCallbacks {
        void onSetupFinished(int responseCode, String debugMessage);
    }

    /**
     * Builds consume params from the purchase token and runs ConsumePurchaseTask once connected.
     * Here retries is only logged and passed on; ConsumeRetryTask re-enters with retries + 1. The
     * failure callback is null, so a failed connection produces no result for this consume.
     */
    public final void consumePurchase(final Purchase purchase, final Integer result, final ResultCallback<Integer> callback, final int retries) {
        Log.d(TAG, "consume purchase, retries " + retries);

        String token = purchase.d();
        // A null token throws before any connection attempt is made.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            i.b.a.a.h_2 params = new i.b.a.a.h_2();
            params.a = token;
            runWhenConnected(
                    new ConsumePurchaseTask(this, params, retries, purchase, result, callback),
                    null);
        }
    }

    /**
     * Filters the update list, then dispatches on the result code: 0 verifies, 1 is logged as a
     * cancel, 7 as already owned, and any other code as an error.
     */
    @Override
    public void b(i.b.a.a.g_2 billingResult, List<Purchase> purchaseList) {
        List<Purchase> newPurchases = new ArrayList<>();
        Purchase item;
        if (purchaseList != null) {
            for (Iterator<Purchase> iterator = purchaseList.iterator(); iterator.hasNext(); ) {
                item = iterator.next();
                // A missing purchaseState defaults to 1 and so counts as purchased; only state 4
                // is dropped, while for example states 0, 1 and 2 are all kept.
                int state = item.c.optInt("purchaseState", 1);
                boolean purchased = state != 4;
                if (purchased) {
                    Log.d(TAG, "update with a purchased item. " + item.b());
                    newPurchases.add(item);
                } else {
                    Log.d(TAG, "update with a not purchased item." + item.b());
                }
            }
        }
        BillingImpl listener = (BillingImpl) this.listener;
        Objects.requireNonNull(listener);
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            // An OK result with no kept items only logs; no error is reported.
            if (newPurchases.size() > 0) {
                Log.i("EeveeBillingImpl", "billing update. get purchased items");
                // Clearing isVerifying and setting isPaused makes VerifyRetryTask log a cancel if
                // it still runs, and the queued pendingTask is removed. The purchases in this
                // update are verified directly below instead.
                listener.isVerifying = false;
                listener.isPaused = true;
                listener.handler.removeCallbacks(listener.pendingTask);
                listener.purchases = newPurchases;
                listener.connectionManager.verifyPurchases(newPurchases, new ForwardResultHandler(listener));
            } else {
                Log.i("EeveeBillingImpl", "billing update without purchased items");
            }
        } else {
            int errorCode;
            String msg;
            if (responseCode == 1) {
                Log.w("EeveeBillingImpl", "billing update. user canceled");
                errorCode = 1012;
                msg = "user canceled";
            } else {
                // Already-owned items are not reported as an error. Existing purchases are queried
                // and consumed instead, and the method returns before reportError.
                if (responseCode == 7) {
                    Log.w("EeveeBillingImpl", "billing update. item owned");
                    listener.queryAndConsumePurchases(new PurchaseErrorHandler(listener));
                    return;
                }
                Log.e("EeveeBillingImpl", "billing update error: " + billingResult.b);
                errorCode = 1006;
                msg = "billing update failed";
            }
            // Result code 1 becomes 1012; any code other than 0, 1 or 7 becomes 1006.
            listener.reportError(errorCode, msg);
        }
    }

    /**
     * An empty list reports 1010 at once. Otherwise every purchase gets its own CountdownCallback
     * over one shared counter. With three purchases the callback fires once, with the code of
     * whichever purchase finishes third.
     */
    public void verifyPurchases(List<Purchase> purchaseList, ResultCallback<Integer> callback) {
        if (purchaseList.size() == 0) {
            callback.onResult(1010);
        } else {
            // counts down as each purchase finishes; the callback fires once all are done
            int[] resultCount = {purchaseList.size()};
            Iterator<Purchase> iterator = purchaseList.iterator();

            while (iterator.hasNext()) {
                Purchase purchase = iterator.next();
                CountdownCallback countdown = new CountdownCallback(resultCount, callback);
                Log.d(TAG, "verify purchase");
                String verifyUrl = this.billing.verifyUrl;
                PurchaseService purchaseService = this.billing.purchaseService;
                // Without a verifyUrl or a purchaseService, the purchase skips the server and is
                // consumed directly with result 1002 and zero retries.
                if (!TextUtils.isEmpty(verifyUrl) && purchaseService != null) {
                    String orderId = purchase.b();
                    String purchaseToken = purchase.d();
                    // Only the first product id of the purchase is sent to the server.
                    String sku = purchase.c().get(0);
                    // Empty identifiers are only logged; the request is still built and sent with
                    // them.
                    if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(purchaseToken) || TextUtils.isEmpty(sku)) {
                        Log.w(TAG, "orderId, purchaseToken or sku is empty");
                    }

                    i.b.a.a.a_2 accountIdentifiers = purchase.a();
                    // When account identifiers are absent, both ids are sent as null.
                    String obfuscatedAccountId = accountIdentifiers != null ? accountIdentifiers.a : null;
                    String obfuscatedProfileId = accountIdentifiers != null ? accountIdentifiers.b : null;

                    VerifyRequest request = new VerifyRequest(
                            this.billing.applicationId,
                            orderId,
                            purchaseToken,
                            sku,
                            obfuscatedAccountId,
                            obfuscatedProfileId);
                    Call<VerifyResponse> verifyCall = purchaseService.verify(verifyUrl, request);

                    AppExecutors executors = AppExecutors.getInstance();
                    // The call is not executed here; VerifyStartTask attaches the retrying
                    // callback and enqueues the call from the background executor.
                    executors.backgroundExecutor.execute(new VerifyStartTask(this, verifyCall, purchase, countdown));
                } else {
                    Log.w(TAG, "verifyUrl not set");
                    consumePurchase(purchase, 1002, countdown, 0);
                }
            }
        }
    }

    /**
     * Builds purchase-flow params for a single product and runs LaunchBillingTask once connected.
     * A failed connection goes to PurchaseRetryCallback, which posts a retry after
     * billing.apiRetryDelayMills until retries reaches apiMaxRetry, then passes the failing result
     * to callback.
     */
    public final void launchBilling(final Activity activity, final i.b.a.a.k_2 productDetails, final int retries, final String accountId, final String profileId, final ResultCallback<i.b.a.a.g_2> callback) {
        Log.d(TAG, "launch billing. retries " + retries);
        i.b.a.a.f_2.a_2.a_3 paramsBuilder = new i.b.a.a.f_2.a_2.a_3();
        paramsBuilder.a = productDetails;
        // The offer token comes from productDetails.a().d when a() is non-null; otherwise builder
        // field b stays unset for the checks below.
        if (productDetails.a() != null) {
            Objects.requireNonNull(productDetails.a());
            paramsBuilder.b = productDetails.a().d;
        }
        zzm.zzc(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
        zzm.zzc(paramsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
        i.b.a.a.f_2.a_2 productParams = new i.b.a.a.f_2.a_2(paramsBuilder);
        i.b.a.a.f_2.b.a_2 subscriptionUpdate = new i.b.a.a.f_2.b.a_2();
        // Set to true so the old-purchase check further down does not throw, even though no old
        // purchase is supplied.
        subscriptionUpdate.a = true;
        ImmutableList<i.b.a.a.f_2.a_2> paramsList = ImmutableList.of(productParams);
        List<i.b.a.a.f_2.a_2> productDetailsParamsList = new ArrayList<>(paramsList);
        // Empty ids are normalized to null, the same as a missing id.
        String accountIdValue = accountId != null && !accountId.isEmpty() ? accountId : null;
        String profileIdValue = profileId != null && !profileId.isEmpty() ? profileId : null;
        boolean hasProducts = !productDetailsParamsList.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        String playPassSubs = "play_pass_subs";
        i.b.a.a.f_2.a_2 firstParams = productDetailsParamsList.get(0);
        // With the single product built above, this loop only checks for null. The type check
        // matters for longer lists, where play_pass_subs is exempt from matching the first type.
        for (int index = 0; index < productDetailsParamsList.size(); index++) {
            i.b.a.a.f_2.a_2 params = productDetailsParamsList.get(index);
            if (params == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (index != 0 && !params.a.d.equals(firstParams.a.d) && !params.a.d.equals(playPassSubs)) {
                throw new IllegalArgumentException("All products should have same ProductType.");
            }
        }
        String packageName = firstParams.a.b();
        for (i.b.a.a.f_2.a_2 params : productDetailsParamsList) {
            // Each product's b() must equal the first product's, unless either product's type is
            // play_pass_subs.
            if (!firstParams.a.d.equals(playPassSubs) && !params.a.d.equals(playPassSubs) && !packageName.equals(params.a.b())) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        i.b.a.a.f_2 billingFlowParams = new i.b.a.a.f_2();
        // True exactly when the first product's b() string is non-empty.
        billingFlowParams.a = hasProducts && !productDetailsParamsList.get(0).a.b().isEmpty();
        billingFlowParams.b = accountIdValue;
        billingFlowParams.c = profileIdValue;
        Objects.requireNonNull(subscriptionUpdate);
        // no old purchase and no external transaction id are supplied
        boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean hasExternalTransaction = !TextUtils.isEmpty(null);
        // TextUtils.isEmpty(null) is true, so both flags are false. Neither check can throw,
        // because subscriptionUpdate.a is true.
        if (hasOldPurchase && hasExternalTransaction) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        if (!subscriptionUpdate.a && !hasOldPurchase && !hasExternalTransaction) {
            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
        }
        i.b.a.a.f_2.b subscriptionUpdateParams = new i.b.a.a.f_2.b();
        subscriptionUpdateParams.a = null;
        subscriptionUpdateParams.b = 0;
        billingFlowParams.d = subscriptionUpdateParams;
        billingFlowParams.f = new ArrayList<>();
        billingFlowParams.g = false;
        billingFlowParams.e = zzu.zzk(productDetailsParamsList);
        runWhenConnected(new LaunchBillingTask(this, activity, billingFlowParams), new PurchaseRetryCallback(this, retries, activity, productDetails, accountId, profileId, callback));
    }

    /**
     * Below apiMaxRetry, ResetTask runs once connected, and QueryResultHandler handles a failed
     * connection. At the cap, the last result's code and message go to onSetupFinished, or code 6
     * with no message when no result is given.
     */
    public void startConnection(int retries, i.b.a.a.g_2 billingResult) {
        Log.d(TAG, "start billing connection, retires: " + retries);
        if (retries < this.billing.apiMaxRetry) {
            this.runWhenConnected(new ResetTask(this), new QueryResultHandler(this, retries));
        } else {
            if (billingResult != null) {
                this.listener.onSetupFinished(billingResult.a, billingResult.b);
            } else {
                this.listener.onSetupFinished(6, null);
            }
        }
    }

    /**
     * Turns each sku into a product entry, then runs QueryProductDetailsTask once connected. A
     * failed connection goes to RetryDelayHandler with the same retries count.
     */
    public final void querySkuDetails(final String skuType, List<String> skus, final i.b.a.a.l_2 listener, final int retries) {
        Log.d(TAG, "start query sku. retries " + retries);

        ArrayList<i.b.a.a.o.b> products = new ArrayList<>();
        Iterator<String> skuIterator = skus.iterator();

        while (skuIterator.hasNext()) {
            String sku = skuIterator.next();
            i.b.a.a.o.b.a_2 productBuilder = new i.b.a.a.o.b.a_2();
            productBuilder.a = sku;
            productBuilder.b = skuType;
            // The first_party type is always rejected, even with a non-null sku, because no doc id
            // is ever set here.
            if ("first_party".equals(skuType)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            } else if (productBuilder.a == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            } else if (productBuilder.b == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            } else {
                products.add(new i.b.a.a.o.b(productBuilder));
            }
        }

        i.b.a.a.o.a_2 paramsBuilder = new i.b.a.a.o.a_2();
        // An empty skus list skips the type check and throws "Product list cannot be empty".
        if (!products.isEmpty()) {
            HashSet<String> subTypes = new HashSet<>();
            Iterator<i.b.a.a.o.b> productIterator = products.iterator();

            while (productIterator.hasNext()) {
                i.b.a.a.o.b product = productIterator.next();
                // play_pass_subs is left out of the type set, so it can be mixed with one other
                // type; two other distinct types make the set size 2 and throw.
                if (!"play_pass_subs".equals(product.b)) {
                    subTypes.add(product.b);
                }
            }

            if (subTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            } else {
                paramsBuilder.a = zzu.zzk(products);
                i.b.a.a.o queryParams = new i.b.a.a.o(paramsBuilder);
                runWhenConnected(new QueryProductDetailsTask(this, queryParams, retries, skuType, skus, listener), new RetryDelayHandler(this, retries, skuType, skus, listener));
            }
        } else {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
    }

    /**
     * Runs the task at once when client.a() is true. Otherwise it starts a connection with a
     * ConnectionListener, which runs the task on success or passes the failing result to callback.
     */
    public final void runWhenConnected(Runnable runnable, ResultCallback<i.b.a.a.g_2> callback) {
        if (this.client.a()) {
            runnable.run();
        } else {
            this.client.b(new ConnectionListener(runnable, callback));
        }

    }

}
