/*
 * Drives EvieBilling end to end through BillingImpl. Each test seeds the static fields of d with
 * products, owned purchases and the next outcome, then calls initAsync or inAppPayAsync. It then
 * moves the main looper's virtual clock and compares the lines the shared listener recorded. Retry
 * and polling timings are pinned by advancing to just before and just after the expected moment.
 * Tests that verify over HTTP use a local MockWebServer on real threads, so they mix virtual time
 * with short real sleeps.
 */
package billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.nornetec.evie.EvieApp;
import com.nornetec.evie.EvieAppImpl;
import com.nornetec.evie.EvieOptions;
import com.nornetec.evie.billing.BillingResponseListener;
import com.nornetec.evie.billing.EvieBilling;
import com.nornetec.evie.billing.PurchaseDetails;
import com.nornetec.evie.billing.SkuDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import i.b.a.a.d;
import i.b.a.a.g_2;
import i.b.a.a.k_2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** EvieBilling's jobs through BillingImpl, built as AppActivity.evieInit builds it, over the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingImplTest {
    /**
     * Used as the applicationId in the options and as packageName in the product and purchase
     * JSON, and the verify request body must echo it back.
     */
    private static final String APP_ID = "com.allin.casino.slot.games.android";
    private static final String SKU = "111500099";

    /**
     * Each callback appends exactly one line, so comparing the whole list checks both the order
     * and the count of callbacks; an extra callback fails the equality.
     */
    private final List<String> results = new ArrayList<>();
    private final BillingResponseListener listener = new BillingResponseListener() {
        @Override
        public void onInitDone(int state, List<SkuDetails> skuDetails) {
            // Builds "sku name price" for each detail in the order given, so the initDone line
            // also shows which requested SKUs survived.
            List<String> skus = new ArrayList<>();
            for (SkuDetails sku : skuDetails) {
                skus.add(sku.getSku() + " " + sku.getName() + " " + sku.getPrice());
            }
            results.add("initDone " + state + " " + skus);
        }

        @Override
        public void onInitError(int code, String message) {
            results.add("initError " + code);
        }

        @Override
        public void onInAppPayFinished(int state, PurchaseDetails details) {
            // The assertions show getUserId carrying user-7 and getProductId carrying order-9, the
            // third and fourth arguments of inAppPayAsync.
            results.add("finished " + state + " " + details.getSku() + " " + details.getUserId() + " " + details.getProductId());
        }

        @Override
        public void onInAppPayError(int code, String message) {
            results.add("error " + code + " " + message);
        }
    };
    private EvieBilling billing;
    private Activity activity;

    @Before
    public void setUp() {
        // These fields are static and outlive a test, so the catalog, the owned purchases and
        // every queued result are cleared before each test.
        d.catalog.clear();
        d.owned.clear();
        d.nextResult = null;
        d.nextPurchases = null;
        d.setupResult = null;
        EvieOptions options = new EvieOptions.Builder().setApplicationId(APP_ID).setApiKey("key").setTestDevice(false).build();
        EvieApp app = new EvieAppImpl(RuntimeEnvironment.getApplication(), options);
        // The component is registered and then fetched back through app.get, so the tests reach
        // BillingImpl by the same lookup any caller would use.
        app.registerComponent(EvieBilling.class, new BillingImpl(app));
        billing = app.get(EvieBilling.class);
        // A real, fully set-up activity is needed because inAppPayAsync takes one to start the
        // purchase flow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The price is given both as 990000 micros and as the formatted "$0.99", and the formatted
     * text is what the initDone line reports.
     */
    private static k_2 product(String sku, String name) throws Exception {
        return new k_2(new JSONObject().put("productId", sku).put("type", "inapp").put("name", name)
                .put("packageName", APP_ID).put("oneTimePurchaseOfferDetails", new JSONObject()
                        .put("formattedPrice", "$0.99").put("priceAmountMicros", 990000).put("offerIdToken", "offer"))
                .toString());
    }

    private static Purchase purchase(String token) throws Exception {
        return new Purchase(new JSONObject().put("orderId", "GPA.1").put("packageName", APP_ID)
                .put("productIds", new JSONArray().put(SKU)).put("purchaseToken", token).put("purchaseState", 0)
                .put("obfuscatedAccountId", "user-7").put("obfuscatedProfileId", "order-9").toString());
    }

    /**
     * Adds the product again on each call (duplicates in the catalog are tolerated), queues the
     * outcome and the purchases for the next flow, then starts the purchase.
     */
    private void buyWith(g_2 outcome, Purchase... purchases) throws Exception {
        d.catalog.add(product(SKU, "100 coins"));
        d.nextResult = outcome;
        d.nextPurchases = Arrays.asList(purchases);
        billing.inAppPayAsync(activity, SKU, "user-7", "order-9", listener);
    }

    /**
     * Runs only the main-looper tasks that fall due within the virtual time; no real time passes.
     */
    private void advance(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Allows up to 1000 rounds of 50 ms virtual time plus 5 ms real sleep, about 50 s virtual and
     * 5 s real. That lets an HTTP thread do its work while the callbacks it posts are still run.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            advance(50);
            Thread.sleep(5);
        }
    }

    @Test
    public void initFindsProductsThenConsumesOwnedPurchases() throws Exception {
        d.catalog.add(product(SKU, "100 coins"));
        d.catalog.add(product("111501999", "250 coins"));
        d.owned.add(purchase("left-over"));
        // Three SKUs are requested but only two are in the catalog. 111509999 is simply left out
        // of the initDone list rather than failing init, and the left-over purchase is consumed,
        // which empties d.owned.
        billing.initAsync(Arrays.asList(SKU, "111501999", "111509999"), listener);
        advance(100);
        assertEquals(Collections.singletonList("initDone 0 [111500099 100 coins $0.99, 111501999 250 coins $0.99]"), results);
        assertTrue(d.owned.isEmpty());
    }

    @Test
    public void failedProductQueryIsRetriedApiMaxRetryTimesThenReported() {
        // With 2 retries 100 ms apart, the tries fall at 0, 100 and 200 ms. The error must not be
        // reported by 199 ms and must be reported by 200 ms.
        billing.setApiMaxRetry(2);
        billing.setApiRetryDelayMills(100);
        ((d) ((BillingImpl) billing).connectionManager.client).o = false;
        billing.initAsync(Collections.singletonList(SKU), listener);
        advance(199);
        assertTrue(results.isEmpty());
        advance(1);
        assertEquals(Collections.singletonList("initError 1005"), results);
    }

    @Test
    public void purchaseEndsWithTheStoreOutcomeCode() throws Exception {
        // The first call finds an empty catalog, giving "sku not found". The second has the
        // product but no queued result, giving "user canceled". Results 7 and 6 then map to 1014
        // and 1006. Each advance(100) lets one flow end before the next one starts.
        billing.inAppPayAsync(activity, SKU, "user-7", "order-9", listener);
        advance(100);
        d.catalog.add(product(SKU, "100 coins"));
        billing.inAppPayAsync(activity, SKU, "user-7", "order-9", listener);
        advance(100);
        buyWith(new g_2(7, "owned"));
        advance(100);
        buyWith(new g_2(6, "error"));
        advance(100);
        assertEquals(Arrays.asList("error 1004 sku not found", "error 1012 user canceled", "error 1014 null",
                "error 1006 billing update failed"), results);
    }

    @Test
    public void paidPurchaseIsConsumedAndReported() throws Exception {
        // The purchase returned with the OK result is consumed, so d.owned ends up empty, and it
        // is reported as finished with state 0.
        buyWith(i.b.a.a.z.OK, purchase("token-1"));
        advance(100);
        assertEquals(Collections.singletonList("finished 0 111500099 user-7 order-9"), results);
        assertTrue(d.owned.isEmpty());
    }

    @Test
    public void failedConnectionIsRetriedThenReported() {
        // Setup keeps failing. With the default retry count and a 100 ms delay, the report must
        // arrive after 299 ms and by 319 ms of virtual time.
        d.setupResult = new g_2(3, "Billing unavailable");
        billing.setApiRetryDelayMills(100);
        billing.inAppPayAsync(activity, SKU, "user-7", "order-9", listener);
        advance(299);
        assertTrue(results.isEmpty());
        advance(20);
        assertEquals(Collections.singletonList("error 1003 billing connection failed"), results);
    }

    @Test
    public void verifyPollingEndsAfterVerifyMaxRetryAndResumeRestartsTheCount() throws Exception {
        // No purchase is queued, so polling never finds one. Resuming at 15 s restarts the count
        // of 2, so nothing has been reported by 35 s and error 1017 is reported by 45 s.
        billing.setVerifyMaxRetry(2);
        buyWith(i.b.a.a.z.OK);
        advance(15000);
        billing.resumeInAppPay();
        advance(20000);
        assertTrue(results.isEmpty());
        advance(10000);
        assertEquals(Collections.singletonList("error 1017 null"), results);
    }

    @Test
    public void verifyPollingFinishesWhenThePurchaseTurnsUp() throws Exception {
        buyWith(i.b.a.a.z.OK);
        advance(100);
        // The purchase turns up only after the flow has started; the next poll within the
        // following 10.1 s finds it, consumes it and reports it as finished.
        d.owned.add(purchase("token-2"));
        advance(10100);
        assertEquals(Collections.singletonList("finished 0 111500099 user-7 order-9"), results);
        assertTrue(d.owned.isEmpty());
    }

    @Test
    public void serverVerifiesThePurchaseBeforeItIsConsumed() throws Exception {
        // A real server on a real thread, answering with success and purchaseState 0.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"payload\":{\"purchaseState\":0}}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            billing.setVerifyUrl(server.url("/purchase/verify").toString());
            buyWith(i.b.a.a.z.OK, purchase("token-3"));
            // Verification runs over HTTP off the main looper, so the test waits with await rather
            // than a single advance.
            await(() -> !results.isEmpty());
            RecordedRequest request = server.takeRequest();
            assertEquals("POST /purchase/verify", request.getMethod() + " " + request.getPath());
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals(APP_ID + " GPA.1 token-3 111500099 user-7 order-9", body.getString("applicationId") + " "
                    + body.getString("orderId") + " " + body.getString("purchaseToken") + " " + body.getString("sku") + " "
                    + body.getString("obfuscatedAccountId") + " " + body.getString("obfuscatedProfileId"));
            assertEquals(Collections.singletonList("finished 0 111500099 user-7 order-9"), results);
            assertTrue(d.owned.isEmpty());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void verificationGivesUpAfterThreeRetriesThenConsumes() throws Exception {
        // Runs the same flow twice, once with a success:false body and once with a connection
        // dropped at the start, and both must end the same way.
        MockResponse rejected = new MockResponse().setBody("{\"success\":false}");
        MockResponse dropped = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        for (MockResponse reply : Arrays.asList(rejected, dropped)) {
            results.clear();
            MockWebServer server = new MockWebServer();
            // Five replies are queued while only four should be used, so a fifth request would
            // still be answered and would show up as a count of 5.
            for (int i = 0; i < 5; i++) {
                server.enqueue(reply);
            }
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            try {
                billing.setVerifyUrl(server.url("/verify").toString());
                buyWith(i.b.a.a.z.OK, purchase("token-4"));
                await(() -> !results.isEmpty());
                // Four requests mean the first try plus three retries, and the purchase is
                // consumed anyway once verification gives up.
                assertEquals(4, server.getRequestCount());
                assertTrue(d.owned.isEmpty());
            } finally {
                server.shutdown();
            }
        }
        // At least one of the two failure kinds must have logged this exact message under
        // BillingService.TAG.
        assertTrue(ShadowLog.getLogsForTag(BillingService.TAG).stream().anyMatch(log -> log.msg.equals("verify server failed")));
    }

    @Test
    public void settingsRejectBadValues() {
        // An empty string, an unparseable string and a non-HTTP scheme are all rejected.
        for (String url : Arrays.asList("", "not a url", "ftp://127.0.0.1/verify")) {
            assertThrows(IllegalArgumentException.class, () -> billing.setVerifyUrl(url));
        }
        // None of the rejected URLs was stored; the verify URL is still unset.
        assertNull(billing.getVerifyUrl());
        // Each negative count or delay is rejected; zero is not tested.
        assertThrows(IllegalArgumentException.class, () -> billing.setApiMaxRetry(-1));
        assertThrows(IllegalArgumentException.class, () -> billing.setVerifyMaxRetry(-1));
        assertThrows(IllegalArgumentException.class, () -> billing.setApiRetryDelayMills(-1));
    }
}
