/*
 * Drives AppActivity through AppLauncher the way a calls file does, and checks what each step
 * prints to a captured System.out. Before each test, start resets shared static state, redirects
 * stdout, and launches the activity against a local UpdateServer; stop undoes both. run returns
 * only the text printed during its own lines, so each assertion sees just that step. Billing tests
 * put a catalog, result and purchases into the static fields of d before they request anything.
 * Login tests feed activity results by request code and restart the activity so that tokens are
 * read back at start-up.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.android.billingclient.api.Purchase;
import com.galtenor.assetsonly.SdkTestSupport;
import com.galtenor.assetsonly.server.UpdateServer;
import com.nornetec.evie.EvieAppImpl;
import com.nornetec.evie.billing.EvieBilling;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import billing.BillingImpl;
import i.b.a.a.d;
import i.b.a.a.k_2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Each bridge job of AppActivity, started and fed as the launcher does, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The google_adid entry that the expected firebase and adjust event lines carry in these
     * assertions.
     */
    private static final String AD_ID = "google_adid=00000000-0000-0000-0000-000000000000";
    private static final String SKU = "111500099";

    /**
     * Everything the activity and the launcher print lands here; run slices it by position, so it
     * is never cleared between steps.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real stdout is kept so stop can restore it; without that, later test classes would print
     * into this buffer.
     */
    private PrintStream stdout;
    private UpdateServer updateServer;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        SdkTestSupport.freshApp();
        // Clearing the instance makes the billing objects be built again for this test's activity
        // instead of being reused from an earlier test.
        EvieAppImpl.instance = null;
        // These static fields outlive a test, so a catalog, owned purchases or queued results from
        // one test would otherwise leak into the next.
        d.catalog.clear();
        d.owned.clear();
        d.nextResult = null;
        d.nextPurchases = null;
        d.setupResult = null;
        stdout = System.out;
        // The redirect comes before the launch so that start-up output, such as the update check
        // and the interstitial, is captured too.
        System.setOut(new PrintStream(out, true));
        // With these numbers the start-up check logs "version 250408, minVersion 250407" for
        // ver=250407, which the start-up test expects to be reported as an optional update.
        updateServer = new UpdateServer(250408, 250407, null);
        // AppLauncher.start marks the activity as task root, runs create, start and resume, then
        // waits 300 ms for the init chain.
        activity = AppLauncher.start(updateServer);
    }

    @After
    public void stop() {
        System.setOut(stdout);
        updateServer.stop();
    }

    /** Runs calls-file lines and gives what they printed. */
    private String run(String... lines) throws Exception {
        // The buffer size before the lines marks where their output begins, so earlier start-up or
        // step output is left out of the result.
        int from = out.size();
        for (String line : lines) {
            AppLauncher.run(activity, line);
        }
        return out.toString().substring(from);
    }

    private static String js(String function, String json) {
        // For example, js("onLineLogin", "{\"token\":\"line-1\"}") gives the printed line JS:
        // NativeReflex.onLineLogin('{"token":"line-1"}').
        return "JS: NativeReflex." + function + "('" + json + "')";
    }

    private static void assertHas(String output, String... lines) {
        for (String line : lines) {
            // Requiring the line separator makes each expected line match a whole line, so "toast:
            // Welcome" would not pass against "toast: Welcome back".
            assertTrue("missing: " + line + "\nin:\n" + output, output.contains(line + System.lineSeparator()));
        }
    }

    @Test
    public void secondInstanceThatIsNotTheTaskRootJustFinishes() {
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // Not being the task root is the condition under which the activity finishes during setup.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.setup().get().isFinishing());
    }

    @Test
    public void startUpReportsAnOptionalUpdateAndShowsAnInterstitial() throws Exception {
        // The update report arrives after start returns, so the test waits for its last line
        // before checking all of them.
        SdkTestSupport.idleUntil(() -> out.toString().contains("adjust: app_optional_update_available"));
        assertHas(out.toString(), "update-server: check ver=250407 -> version 250408, minVersion 250407",
                "firebase: app_optional_update_available {ac_id=, adjust_adid=null, " + AD_ID + "}",
                "adjust: app_optional_update_available {ac_id=, " + AD_ID + "}",
                "admob: show YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
    }

    @Test
    public void initPointsPurchaseVerificationAtTheGivenServer() throws Exception {
        MockWebServer verifyServer = new MockWebServer();
        // One queued reply means exactly one verification call is answered; purchaseState 0 is the
        // same state the purchase below carries.
        verifyServer.enqueue(new MockResponse().setBody("{\"success\":true,\"payload\":{\"purchaseState\":0}}"));
        // Port 0 lets the system pick a free port on loopback; url("/verify") then includes that
        // port.
        verifyServer.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            run("init {\"verifyUrl\":\"" + verifyServer.url("/verify") + "\"}");
            d.catalog.add(product());
            // The next purchase flow is primed to return OK with one purchase whose sku, token,
            // account id u1 and profile id p1 match the request that follows.
            d.nextResult = i.b.a.a.z.OK;
            d.nextPurchases = Collections.singletonList(new Purchase(new JSONObject().put("orderId", "GPA.1")
                    .put("packageName", activity.getPackageName()).put("productIds", new JSONArray().put(SKU))
                    .put("purchaseToken", "token-1").put("purchaseState", 0).put("obfuscatedAccountId", "u1")
                    .put("obfuscatedProfileId", "p1").toString()));
            // The 1000 ms wait gives the purchase time to reach the verification server and its
            // reply time to reach the script.
            String output = run("requestGoogleBilling {\"sku\":\"" + SKU + "\",\"userId\":\"u1\",\"productId\":\"p1\"}", "wait 1000");
            // takeRequest returns null after one second if nothing arrived, which makes getPath
            // throw and the test fail.
            assertEquals("/verify", verifyServer.takeRequest(1, TimeUnit.SECONDS).getPath());
            assertHas(output, js("onGoogleBilling", "{\"code\":0,\"retCode\":0,\"sku\":\"" + SKU + "\",\"userId\":\"u1\",\"productId\":\"p1\","
                    + "\"packageName\":\"com.allin.casino.slot.games.android\",\"purchaseToken\":\"token-1\"}"));
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            verifyServer.shutdown();
        }
    }

    private static k_2 product() throws Exception {
        // A one-time product priced $0.99 (990000 micros); evieInit reports formattedPrice as
        // "price" and the name and description unchanged.
        return new k_2(new JSONObject().put("productId", SKU).put("type", "inapp").put("name", "100 coins")
                .put("description", "a bag").put("oneTimePurchaseOfferDetails", new JSONObject()
                        .put("formattedPrice", "$0.99").put("priceAmountMicros", 990000).put("offerIdToken", "offer")).toString());
    }

    @Test
    public void evieInitRepliesWithTheStoresProductsOrItsError() throws Exception {
        d.catalog.add(product());
        assertHas(run("evieInit", "wait 50"), js("onQuerySkuDetails", "{\"code\":0,\"skuDetailsList\":[{\"name\":\"100 coins\","
                + "\"sku\":\"" + SKU + "\",\"skuType\":\"inapp\",\"description\":\"a bag\",\"price\":\"$0.99\"}]}"));
        ((d) ((BillingImpl) EvieAppImpl.instance.get(EvieBilling.class)).connectionManager.client).o = false;
        assertHas(run("evieInit", "wait 2000"), js("onQuerySkuDetails", "{\"code\":1,\"retCode\":1005,\"errMsg\":\"Feature is not supported.\"}"));
    }

    @Test
    public void requestGoogleBillingRepliesToMissingFieldsAndToAnUnpaidStore() throws Exception {
        // An empty sku still logs launch_google_iap to both services, then replies retCode 10 and
        // echoes the fields it was sent.
        assertHas(run("requestGoogleBilling {\"sku\":\"\",\"userId\":\"u1\",\"productId\":\"p1\"}"),
                "firebase: launch_google_iap {ac_id=u1, adjust_adid=null, " + AD_ID + "}",
                "adjust: YOUR_ADJUST_TOKEN_LAUNCH_GOOGLE_IAP {ac_id=u1, " + AD_ID + "}",
                js("onGoogleBilling", "{\"code\":1,\"retCode\":10,\"errMsg\":\"missing parameters\",\"sku\":\"\",\"userId\":\"u1\",\"productId\":\"p1\"}"));
        // With the product in the catalog but nextResult left null by start, the flow replies
        // retCode 1012, "user canceled".
        d.catalog.add(product());
        assertHas(run("requestGoogleBilling {\"sku\":\"" + SKU + "\",\"userId\":\"u1\",\"productId\":\"p1\"}", "wait 50"),
                js("onGoogleBilling", "{\"code\":1,\"retCode\":1012,\"errMsg\":\"user canceled\",\"sku\":\"" + SKU + "\",\"userId\":\"u1\",\"productId\":\"p1\"}"));
        // A request without userId and productId prints nothing, not even the launch events.
        assertEquals("", run("requestGoogleBilling {\"sku\":\"" + SKU + "\"}"));
    }

    private String logIn() throws Exception {
        // Each login is started and then answered with result -1 (RESULT_OK) and a token extra;
        // 999, 1000 and 64206 are the request codes the started intents show for Google, LINE and
        // Facebook.
        return run("requestGoogleLogin", "wait 100", "result 999 -1 token=google-1", "requestLineLogin", "wait 100",
                "result 1000 -1 token=line-1", "requestFacebookLogin", "result 64206 -1 token=facebook-1");
    }

    @Test
    public void autoLoginParamsGiveTheTokensFoundAtStart() throws Exception {
        // On a fresh start google has token_init 0 while facebook and line have 1, and every token
        // is empty.
        assertHas(run("getAutoLoginParams"), "-> {\"facebook\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"\"},"
                + "\"google\":{\"sdk_init\":1,\"token_init\":0,\"token\":\"\"},\"line\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"\"}}");
        logIn();
        // Restarting makes the activity read the stored tokens again, so the params show the three
        // tokens saved by logIn.
        activity = AppLauncher.start(updateServer);
        assertHas(run("getAutoLoginParams"), "-> {\"facebook\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"facebook-1\"},"
                + "\"google\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"google-1\"},\"line\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"line-1\"}}");
    }

    @Test
    public void logoutClearsTheTokensAndSignsOutOfEachService() throws Exception {
        logIn();
        activity = AppLauncher.start(updateServer);
        String output = run("logout {}", "getAutoLoginParams", "wait 200");
        assertHas(output, "-> {\"facebook\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"\"},"
                + "\"google\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"\"},\"line\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"\"}}",
                "line: logout", "facebook: log out", "google: sign out");
        // After a further restart google's token_init is 0 again, as on a first start, so logout
        // also reset what start-up sees for google.
        activity = AppLauncher.start(updateServer);
        assertTrue(run("getAutoLoginParams").contains("\"facebook\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"\"},"
                + "\"google\":{\"sdk_init\":1,\"token_init\":0,\"token\":\"\"},\"line\":{\"sdk_init\":1,\"token_init\":1,\"token\":\"\"}"));
    }

    @Test
    public void requestFacebookLoginRepliesSuccessCancelAndError() throws Exception {
        assertHas(run("requestFacebookLogin"), "started: #Intent;component=com.allin.casino.slot.games.android/com.facebook.FacebookActivity;"
                + "S.loginBehavior=NATIVE_WITH_FALLBACK;S.permissions=public_profile;end for result 64206");
        assertHas(run("result 64206 -1 token=facebook-1"), js("onFaceBookLogin", "{\"token\":\"facebook-1\"}"));
        // Result 0 (RESULT_CANCELED) without an error extra counts as a user cancel and shows a
        // toast.
        assertHas(run("requestFacebookLogin", "result 64206 0"), js("onFaceBookLogin", "{\"userCancel\":1}"),
                "toast: Facebook login canceled by user.");
        // A cancel that carries an error extra is reported as a platform error with that code
        // instead of a user cancel.
        assertHas(run("requestFacebookLogin", "result 64206 0 error=no_network"),
                js("onFaceBookLogin", "{\"plartformError\":1,\"errorCode\":\"no_network\"}"), "toast: Facebook login failed, error:no_network");
    }

    @Test
    public void requestGoogleLoginRepliesSuccessCancelAndError() throws Exception {
        assertTrue(run("requestGoogleLogin", "wait 100").contains("SignInHubActivity;S.serverClientId=YOUR_GOOGLE_WEB_CLIENT_ID;B.requestEmail=true;end for result 999"));
        assertHas(run("result 999 -1 token=google-1"), js("onGoogleLogin", "{\"token\":\"google-1\"}"));
        // Unlike Facebook and LINE, a Google cancel is reported as platform error 12501, not as
        // userCancel.
        assertHas(run("result 999 0"), js("onGoogleLogin", "{\"plartformError\":1,\"errorCode\":12501}"), "toast: Google login failed, code=12501");
        // An error extra wins even with RESULT_OK, giving errorCode 7.
        assertHas(run("result 999 -1 error=7"), js("onGoogleLogin", "{\"plartformError\":1,\"errorCode\":7}"));
    }

    @Test
    public void requestLineLoginRepliesSuccessCancelAndError() throws Exception {
        assertTrue(run("requestLineLogin", "wait 100").contains("LineAuthenticationActivity;S.nonce=YOUR_LINE_LOGIN_NONCE;S.scope=profile;"
                + "S.channelId=YOUR_LINE_CHANNEL_ID;end for result 1000"));
        assertHas(run("result 1000 -1 token=line-1"), js("onLineLogin", "{\"token\":\"line-1\"}"));
        assertHas(run("result 1000 0"), js("onLineLogin", "{\"userCancel\":1}"), "toast: LINE login canceled by user.");
        assertHas(run("result 1000 -1 error=server_down"), js("onLineLogin", "{\"plartformError\":1,\"errorCode\":\"server_down\"}"),
                "toast: LINE login failed, code:server_down");
    }

    @Test
    public void logEventsGoToTheNamedPlatform() throws Exception {
        String firebase = "firebase: level {ac_id=u1, adjust_adid=null, " + AD_ID;
        String adjust = "adjust: level {ac_id=u1, " + AD_ID + ", payload_";
        // For firebase JSON, the given ac_id "x" is replaced by u1, the number 3 becomes 3.0 and
        // the array stays JSON text; the scalar calls add it as value.
        assertHas(run("logEventString firebase u1 level high", "logEventFloat firebase u1 level 1.5", "logEventInt firebase u1 level 3",
                        "logEventJson firebase u1 level {\"coins\":3,\"ac_id\":\"x\",\"tags\":[\"a\"]}"),
                firebase + ", value=high}", firebase + ", value=1.5}", firebase + ", value=3}",
                "firebase: level {ac_id=u1, adjust_adid=null, coins=3.0, " + AD_ID + ", tags=[\"a\"]}");
        // Adjust prefixes each parameter with payload_ and keeps JSON whole under json;
        // logAdjustEventString maps login_3 to its token.
        assertHas(run("logEventString adjust u1 level high", "logEventFloat adjust u1 level 1.5", "logEventInt adjust u1 level 3",
                        "logEventJson adjust u1 level {\"coins\":3}", "logAdjustEventString u1 login_3 high"),
                adjust + "value=high}", adjust + "value=1.5}", adjust + "value=3}", adjust + "json={\"coins\":3}}",
                "adjust: YOUR_ADJUST_TOKEN_LOGIN_3 {ac_id=u1, " + AD_ID + ", payload_value=high}");
        // An unknown platform name logs nothing.
        assertEquals("", run("logEventString other u1 level high"));
        // Malformed JSON makes the invoked method throw, and AppLauncher prints its cause after
        // "!! ".
        assertTrue(run("logEventJson firebase u1 level {oops").startsWith("!! com.google.gson.JsonSyntaxException"));
    }

    @Test
    public void onLoginLogsTheDaySinceTheFirstLogin() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences(AppActivity.SP_NAME, Context.MODE_PRIVATE);
        // The first login logs login and the day-0 token and stores first_login_time.
        assertHas(run("onLogin u1"), "firebase: login {ac_id=u1, adjust_adid=null, " + AD_ID + "}",
                "adjust: YOUR_ADJUST_TOKEN_LOGIN {ac_id=u1, " + AD_ID + "}", "adjust: YOUR_ADJUST_TOKEN_LOGIN_0 {ac_id=u1, " + AD_ID + "}");
        long first = prefs.getLong("first_login_time", 0);
        assertTrue(first > 0);
        // Moving the first login 36 hours back gives 1.5 elapsed days, logged as LOGIN_2; 10 days
        // back gives login_11, so the day is elapsed whole days plus one.
        prefs.edit().putLong("first_login_time", first - TimeUnit.HOURS.toMillis(36)).commit();
        assertHas(run("onLogin u1"), "adjust: YOUR_ADJUST_TOKEN_LOGIN_2 {ac_id=u1, " + AD_ID + "}");
        prefs.edit().putLong("first_login_time", first - TimeUnit.DAYS.toMillis(10)).commit();
        assertHas(run("onLogin u1"), "adjust: login_11 {ac_id=u1, " + AD_ID + "}");
        // Forty days back, firebase logs login_lt_30 instead of a numbered day.
        prefs.edit().putLong("first_login_time", first - TimeUnit.DAYS.toMillis(40)).commit();
        assertHas(run("onLogin u1"), "firebase: login_lt_30 {ac_id=u1, adjust_adid=null, " + AD_ID + "}");
        // A first login one day in the future logs login_0, and the stored time is pulled back so
        // it is no later than now.
        prefs.edit().putLong("first_login_time", first + TimeUnit.DAYS.toMillis(1)).commit();
        assertHas(run("onLogin u1"), "firebase: login_0 {ac_id=u1, adjust_adid=null, " + AD_ID + "}");
        assertTrue(prefs.getLong("first_login_time", 0) <= System.currentTimeMillis());
    }

    @Test
    public void deviceInfoAndVersionNameDescribeThisInstall() throws Exception {
        // Under Robolectric's default network the device counts as connected but not on wifi, and
        // the version name is 1.0.
        assertHas(run("getDeviceInfo", "getAppVersionName"), "-> {\"MANUFACTURER\":\"robolectric\",\"MODEL\":\"robolectric\","
                + "\"PRODUCT\":\"robolectric\",\"SDK_INT\":\"35\",\"connected\":1,\"wifi\":0}", "-> 1.0");
        // With no active network, connected drops to 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(run("getDeviceInfo").contains("\"connected\":0,\"wifi\":0}"));
    }

    @Test
    public void showTipsToastsTheTips() throws Exception {
        assertHas(run("showTips {\"tips\":\"Welcome back\"}"), "toast: Welcome back");
        // Without a tips field nothing is toasted or printed.
        assertEquals("", run("showTips {}"));
    }

    @Test
    public void requestFacebookPageOpensThePageInTheFacebookAppWhenInstalled() throws Exception {
        assertHas(run("requestFacebookPage https://www.facebook.com/page"), "started: https://www.facebook.com/page");
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        assertHas(run("requestFacebookPage https://www.facebook.com/page"), "started: fb://facewebmodal/f?href=https://www.facebook.com/page");
    }

    @Test
    public void launchReviewFlowRequestsThenLaunchesTheReview() throws Exception {
        // The review is requested during initReviewManager and launched by launchReviewFlow, each
        // step logging its own events.
        assertHas(run("initReviewManager", "launchReviewFlow u1"), "review: request",
                "firebase: request_review {ac_id=u1, adjust_adid=null, " + AD_ID + "}", "review: launch",
                "firebase: launch_review {ac_id=u1, adjust_adid=null, " + AD_ID + "}",
                "adjust: YOUR_ADJUST_TOKEN_LAUNCH_REVIEW {ac_id=u1, " + AD_ID + "}");
    }

    @Test
    public void adsShowLoadsAndShowsEachAdWhileNativeAndOnLoadDoNothing() throws Exception {
        assertHas(run("adsShowInterstitial"), "admob: show YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        assertHas(run("adsShowRewarded"), "admob: show YOUR_ADMOB_REWARDED_AD_UNIT_ID");
        // Showing the rewarded ad also logs the reward under the allin_casino tag.
        assertTrue(ShadowLog.getLogsForTag("allin_casino").stream().anyMatch(log -> log.msg.equals("rewardItem: 1 reward")));
        // Native ads and onLoad make no script callback, even after 100 ms.
        assertFalse(run("adsShowNative", "onLoad", "wait 100").contains("JS:"));
    }

    @Test
    public void firebaseMessageTokenIsKeptForTheInstall() throws Exception {
        String output = run("getFirebaseMessageToken");
        assertTrue(output.startsWith("JS: NativeReflex.onFirebaseMessageToken('{\"token\":\""));
        // A second call prints the identical line, so the token stays the same for the install.
        assertEquals(output, run("getFirebaseMessageToken"));
    }

    @Test
    public void uploadExceptionRecordsItWithCrashlytics() throws Exception {
        // The message is wrapped in a Throwable before being recorded, hence "java.lang.Throwable:
        // boom".
        assertHas(run("uploadException boom"), "crashlytics: java.lang.Throwable: boom");
    }
}
