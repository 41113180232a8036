/*
 * Tests the manager that copies SDK jars from the app's assets into a private folder, loads them,
 * and stages and installs newer modules. The first test injects a fake asset package and runs
 * init(). It then checks which jars land in .lebiansdk, that a drawable inside lbui.jar is copied
 * out, and that load() sets up a class loader. The other tests cover three steps: copying a newer
 * module into a "newver" instance's pending folder under prefixed version keys, installing it over
 * an older jar, and dropping a pending jar that is no zip along with its stored version.
 */
package com.galtenor.assetsonly.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;

import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.SdkTestSupport;
import com.galtenor.assetsonly.preferences.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SdkJarManagerTest {
    /**
     * Preference file read and written by the manager for versions and flags such as newmust,
     * mustflag, reinstalled and defvm.
     */
    private static final String PREFS = "lebian_module_base";

    /** Adds an asset path holding the SDK jars that the app would ship: the VM jar is no zip. */
    private static void shipAssetJars(Context app) throws Exception {
        // The inner jars are zip bytes carried as ISO-8859-1 strings, which map each byte 0–255 to
        // one char so no byte is lost in the String form.
        byte[] apk = SdkTestSupport.zip(
                "assets/lbmust.jar", new String(SdkTestSupport.zip("must.dex", "must"), StandardCharsets.ISO_8859_1),
                "assets/assetsonly.jar", new String(SdkTestSupport.zip("main.dex", "main"), StandardCharsets.ISO_8859_1),
                "assets/lbvmrt.jar", "not a zip",
                "assets/lbui.jar", new String(SdkTestSupport.zip(
                        "res/drawable-nodpi-v4/lebian_main_background_normal_0.jpg", "background"), StandardCharsets.ISO_8859_1));
        File apkFile = new File(app.getCacheDir(), "assets.apk");
        Files.write(apkFile.toPath(), apk);
        // addAssetPath is a hidden AssetManager method reached by reflection. It makes the apk's
        // assets/ entries readable through app.getAssets().
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), apkFile.getPath());
    }

    private static String read(File file) throws Exception {
        // ISO-8859-1 keeps binary jar bytes intact, so two files compare exactly.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void initExtractsTheValidAssetJarsAndLoadStopsAtADexClassLoader() throws Exception {
        Context app = SdkTestSupport.freshApp();
        shipAssetJars(app);
        SdkJarManager jars = SdkJarManager.getInstance(app);
        jars.init();

        File sdkDir = new File(app.getApplicationInfo().dataDir, ".lebiansdk");
        assertTrue(new File(sdkDir, "lbmust.jar").exists());
        assertTrue(new File(sdkDir, "assetsonly.jar").exists());
        assertTrue(new File(sdkDir, "lbui.jar").exists());
        // lbvmrt.jar is no zip, so neither it nor an .ext copy of it may be kept.
        assertFalse(new File(sdkDir, "lbvmrt.jar").exists());
        assertFalse(new File(sdkDir, "lbvmrt.jar.ext").exists());
        // The image from lbui.jar's res/drawable-nodpi-v4 ends up under dataDir/lebian by its base
        // name.
        assertEquals("background", read(new File(app.getApplicationInfo().dataDir, "lebian/lebian_main_background_normal_0.jpg")));
        assertTrue(PreferencesHelper.getBoolean(app, PREFS, "reinstalled", false));
        // ExtractTask, posted to the main thread, records the extracted jars' versions.
        SdkTestSupport.idleUntil(() -> PreferencesHelper.getInt(app, PREFS, "defvm", 0) == -1);
        assertFalse(jars.sdkExists());

        // load() gets the process name with the ":lbmain" suffix.
        jars.load(app.getPackageName() + ":lbmain");
        assertNotNull(LebianSdk.MUST_CL);
        // LebianSdk and SdkJarManager must hold the very same loader object.
        assertSame(SdkJarManager.MUST_CL, LebianSdk.MUST_CL);
        try {
            // BGService exists only as dex, so on the JVM the lookup must fail with
            // ClassNotFoundException.
            LebianSdk.MUST_CL.loadClass("com.galtenor.assetsonly.main.BGService");
            throw new AssertionError("a JVM loads no dex classes");
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void newerModuleIsCopiedToThePendingDirAndInstalled() throws Exception {
        Context app = SdkTestSupport.freshApp();
        SdkJarManager current = SdkJarManager.getInstance(app);
        File mustJar = new File(app.getApplicationInfo().dataDir, ".lebiansdk/lbmust.jar");
        mustJar.getParentFile().mkdirs();
        Files.write(mustJar.toPath(), SdkTestSupport.zip("must.dex", "new must"));
        // newmust 7 and mustflag 1 mark the jar already in .lebiansdk as a newer must module.
        PreferencesHelper.putInt(app, PREFS, "newmust", 7);
        PreferencesHelper.putInt(app, PREFS, "mustflag", 1);

        // Per the checks below, this instance stores its values under keys prefixed "v2" and
        // installs into .lebiansdk/newver.
        SdkJarManager newver = SdkJarManager.newInstance(app, true);
        // Copies the jar into newver's download dir under must/ and copies its version and flag to
        // the v2 keys.
        SdkJarManager.copyNewerModules(current, newver);
        File pending = new File(newver.getDownloadDir(), "must/lbmust.jar");
        assertTrue(pending.exists());
        assertEquals(7, PreferencesHelper.getInt(app, PREFS, "v2newmust", -1));
        assertEquals(1, PreferencesHelper.getInt(app, PREFS, "v2mustflag", -1));

        File installed = new File(app.getApplicationInfo().dataDir, ".lebiansdk/newver/lbmust.jar");
        // An older jar and a stale lbmust.dex sit where the install goes.
        Files.write(installed.toPath(), SdkTestSupport.zip("must.dex", "old must"));
        File oldDex = new File(installed.getParent(), "lbmust.dex");
        Files.write(oldDex.toPath(), new byte[]{1});
        // The install must replace the jar with the pending bytes, delete the stale dex, remove
        // the pending must/ folder, and report version 7.
        newver.installPendingModules();
        assertEquals(read(mustJar), read(installed));
        assertFalse(oldDex.exists());
        assertFalse(pending.getParentFile().exists());
        assertEquals(7, newver.getMustVer());
    }

    @Test
    public void pendingModuleThatIsNoZipIsDroppedWithItsVersion() throws Exception {
        Context app = SdkTestSupport.freshApp();
        SdkJarManager jars = SdkJarManager.getInstance(app);
        File pending = new File(jars.getDownloadDir(), "main/assetsonly.jar");
        pending.getParentFile().mkdirs();
        // "truncated" is not a zip, so the install must refuse this jar.
        Files.write(pending.toPath(), "truncated".getBytes(StandardCharsets.UTF_8));
        PreferencesHelper.putInt(app, PREFS, "newmain", 9);

        // After the refusal, the pending file is deleted, nothing is installed, and newmain is
        // reset to -1.
        jars.installPendingModules();
        assertFalse(pending.exists());
        assertFalse(new File(app.getApplicationInfo().dataDir, ".lebiansdk/assetsonly.jar").exists());
        assertEquals(-1, PreferencesHelper.getInt(app, PREFS, "newmain", -1));
    }
}
