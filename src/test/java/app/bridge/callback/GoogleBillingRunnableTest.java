/*
 * Checks that a GoogleBillingRunnable run on the Cocos2dx GL thread hands its message to the
 * script side as a call to NativeReflex.onGoogleBilling, with the message in single quotes.
 * Standard output is captured because the evaluated script shows up there as a "JS: " line.
 */
package app.bridge.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingRunnableTest {
    @Test
    public void replyRunOnTheGlThreadReachesTheScriptSide() throws Exception {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        String message = "{\"code\":0,\"retCode\":0,\"sku\":\"111500099\"}";
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            CountDownLatch done = new CountDownLatch(1);
            activity.runOnGLThread(new GoogleBillingRunnable(message));
            // This task is queued after the billing runnable, so the latch reaching zero means the
            // reply has already been evaluated.
            activity.runOnGLThread(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            // Restored in finally so that a timeout does not leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        assertEquals("JS: NativeReflex.onGoogleBilling('" + message + "')" + System.lineSeparator(), captured.toString());
    }
}
