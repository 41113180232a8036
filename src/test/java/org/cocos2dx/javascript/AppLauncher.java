package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galtenor.assetsonly.base.BaseUtil;
import com.galtenor.assetsonly.base.ConfigPrefs;
import com.galtenor.assetsonly.server.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (see README): Robolectric hosts AppActivity, built through create, start and
 * resume as the task root, and the lines of the file given as -Dcalls feed it, one at a time:
 * "METHOD ARG…" calls AppActivity's public static method as the script side does, "result REQUEST
 * RESULT key=value…" hands it an activity result, "wait MS" lets background threads run. The update
 * check at start-up goes to an UpdateServer on 127.0.0.1 that has this build as its newest, and
 * the init chain runs for 300 ms before the first line.
 * It asserts nothing, and its name keeps it out of surefire's test pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static int toastsShown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int build = BaseUtil.getInstance(app).getBuildVersion();
        UpdateServer updateServer = new UpdateServer(build, build, null);
        try {
            AppActivity activity = start(updateServer);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                if (!line.trim().isEmpty()) {
                    System.out.println("> " + line);
                    run(activity, line.trim());
                }
            }
        } finally {
            updateServer.stop();
        }
    }

    /**
     * Starts AppActivity as the task root, its update check pointed at the given server, and lets
     * the init chain run for 300 ms.
     */
    public static AppActivity start(UpdateServer updateServer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigPrefs.putInt(app, "SELECTED_AREA", 2);
        new BaseUtil.PreferenceStore(app, "lebian_base").put("sDomain", updateServer.domain());
        toastsShown = ShadowToast.shownToastCount();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        shadowOf(controller.get()).setIsTaskRoot(true);
        AppActivity activity = controller.create().start().resume().get();
        run(activity, "wait 300");
        return activity;
    }

    /** Runs one line of a calls file, then prints the activities started and the toasts shown. */
    public static void run(AppActivity activity, String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("wait")) {
            for (long left = Long.parseLong(rest); left > 0; left -= 10) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } else if (words[0].equals("result")) {
            String[] parts = rest.split(" ");
            Intent data = new Intent();
            for (int i = 2; i < parts.length; i++) {
                String[] pair = parts[i].split("=", 2);
                data.putExtra(pair[0], pair[1]);
            }
            activity.onActivityResult(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), data);
        } else {
            call(words[0], rest);
        }
        settle(activity);
    }

    private static void call(String name, String rest) throws Exception {
        for (Method method : AppActivity.class.getMethods()) {
            int arity = method.getParameterCount();
            String[] args = rest.isEmpty() ? new String[0] : rest.split(" ", Math.max(arity, 1));
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || args.length != arity) {
                continue;
            }
            Object[] values = new Object[arity];
            for (int i = 0; i < arity; i++) {
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == int.class ? Integer.valueOf(args[i]) : type == float.class ? Float.valueOf(args[i]) : args[i];
            }
            try {
                Object value = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("-> " + value);
                }
            } catch (InvocationTargetException e) {
                System.out.println("!! " + e.getCause());
            }
            return;
        }
        System.out.println("!! no public static method " + name + " for: " + rest);
    }

    /** Idles the main looper, lets the GL thread run what it was given, and prints what followed. */
    private static void settle(AppActivity activity) throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        CountDownLatch glDone = new CountDownLatch(1);
        activity.runOnGLThread(glDone::countDown);
        glDone.await(5, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            System.out.println("started: " + started.intent.toUri(0) + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
