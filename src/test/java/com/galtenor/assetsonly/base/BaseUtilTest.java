/*
 * Checks a base utility under Robolectric, with each test starting from SdkTestSupport.freshApp().
 * The tests cover server URLs that change with the stored site area, the HTTP/HTTPS mode and an
 * overriding domain, and a device id that is generated and then kept. They also cover a privacy
 * flag file that gates consent, zip extraction that refuses entries outside the target folder, a
 * version read that falls back to zero, and the MD5 helpers.
 */
package com.galtenor.assetsonly.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.provider.Settings;

import com.galtenor.assetsonly.SdkTestSupport;
import com.galtenor.assetsonly.preferences.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {
    /**
     * Preference file shared with the code under test; the secure id, the device-id mode switch
     * and the privacy-check switch are written here.
     */
    private static final String SETTINGS = "lebian_module_extractinfo";

    /**
     * Stores both settings, then joins root, log and base URL with spaces so one assertion covers
     * a whole combination. The expected strings differ from call to call, so the URLs must follow
     * the settings as they stand when read.
     */
    private static String urls(Context app, int area, int https) {
        ConfigPrefs.putInt(app, "SELECTED_AREA", area);
        ConfigPrefs.putInt(app, "USE_HTTP_OR_HTTPS", https);
        BaseUtil util = BaseUtil.getInstance(app);
        return util.getUrlRoot() + " " + util.getLogUrl() + " " + util.getBaseUrl();
    }

    @Test
    public void urlsFollowTheSiteAreaAndHttpsMode() throws Exception {
        Context app = SdkTestSupport.freshApp();
        // Area 0 with mode 0 gives plain http for all three URLs.
        assertEquals("http://def.drcn.sdk-host.example/ http://log.dscn.sdk-host.example/ http://cn.upgrade-host.example/getbk.php",
                urls(app, 0, 0));
        // Modes 1 and 2 both give https here, and each area picks its own hosts.
        assertEquals("https://def.drhk.sdk-secure.example/ https://log.dshk.sdk-secure.example/ https://hks.upgrade-host.example/getbk.php",
                urls(app, 1, 1));
        assertEquals("https://sdkovssl.sdk-host.example/ https://log.dssg.sdk-secure.example/ https://sgs.upgrade-host.example/getbk.php",
                urls(app, 3, 2));
        // Only the root is compared for these two, since areas 0 and 2 under mode 2 switch to
        // their own SSL hosts.
        assertEquals("https://sdkssl.sdk-host.example/", urls(app, 0, 2).split(" ")[0]);
        assertEquals("https://sdktwssl.region-host.example/", urls(app, 2, 2).split(" ")[0]);
        assertEquals("http://sdktw.region-host.example/ http://log.dstw.sdk-host.example/ http://tw.upgrade-host.example/getbk.php",
                urls(app, 2, 0));

        BaseUtil.PreferenceStore lebianBase = new BaseUtil.PreferenceStore(app, "lebian_base");
        lebianBase.put("sDomain", ".mirror.example/");
        PreferencesHelper.putString(app, SETTINGS, "LEBIAN_SECID", "7.x");
        assertEquals("http://7.xrsg.mirror.example/", urls(app, 3, 0).split(" ")[0]);
        lebianBase.put("sDomain", "127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/", urls(app, 2, 0).split(" ")[0]);
    }

    @Test
    public void deviceIdIsAPersistedRandomIdUnlessAndroidIdIsChosen() throws Exception {
        Context app = SdkTestSupport.freshApp();
        BaseUtil util = BaseUtil.getInstance(app);
        String id = util.getDeviceId(app);
        // The generated id is 16 characters of digits and letters, without z or Z. The second call
        // must return the same value.
        assertTrue(id, id.matches("[0-9A-Ya-y]{16}"));
        assertEquals(id, util.getDeviceId(app));
        // The hashed id is the upper-case hex MD5 of the plain id.
        assertEquals(BaseUtil.md5Upper(id), util.getHashedDeviceId(app));

        // Once USE_KWWD is true, the Android ID from secure settings is used as the id. The hashed
        // id then equals it unhashed.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        PreferencesHelper.putBoolean(app, SETTINGS, "USE_KWWD", true);
        assertEquals("a1b2c3", util.getDeviceId(app));
        assertEquals("a1b2c3", util.getHashedDeviceId(app));
    }

    @Test
    public void privacyFlagFileGatesConsentOnlyWhenAskedFor() throws Exception {
        Context app = SdkTestSupport.freshApp();
        // With no privacy check requested, the app counts as ready at once.
        assertTrue(BaseUtil.isPrivacyReady(app));
        PreferencesHelper.putBoolean(app, SETTINGS, "START_CHECK_PRIVACY_PERMISSION", true);
        // After the check is switched on, there is no consent until the flag file exists.
        assertFalse(BaseUtil.hasPrivacyConsent(app));
        // Area 1 counts as ready even without the flag. Area 0 is restored before the flag is
        // created so the final check depends on the file.
        ConfigPrefs.putInt(app, "SELECTED_AREA", 1);
        assertTrue(BaseUtil.isPrivacyReady(app));
        ConfigPrefs.putInt(app, "SELECTED_AREA", 0);
        BaseUtil.createPrivacyFlag(app);
        assertTrue(new File(app.getApplicationInfo().dataDir, "lebian_privacy").exists());
        assertTrue(BaseUtil.hasPrivacyConsent(app));
    }

    @Test
    public void zipIsExtractedAndAnEntryLeavingTheFolderIsRefused() throws Exception {
        Context app = SdkTestSupport.freshApp();
        File zip = new File(app.getCacheDir(), "res.zip");
        File folder = new File(app.getCacheDir(), "res");
        // SdkTestSupport.zip builds zip bytes from name and content pairs.
        Files.write(zip.toPath(), SdkTestSupport.zip("a/b.txt", "abc"));
        BaseUtil.extractZip(zip, folder.getPath());
        File extracted = new File(folder, "a/b.txt");
        assertEquals("abc", new String(Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
        // No file with a .tmp suffix may be left beside the extracted entry.
        assertFalse(new File(folder, "a/b.txt.tmp").exists());

        // The entry "../evil.txt" would resolve into the cache dir above the folder. extractZip
        // must throw IOException and leave no such file.
        Files.write(zip.toPath(), SdkTestSupport.zip("../evil.txt", "x"));
        try {
            BaseUtil.extractZip(zip, folder.getPath());
            fail("an entry outside the folder is extracted");
        } catch (IOException expected) {
        }
        assertFalse(new File(app.getCacheDir(), "evil.txt").exists());
    }

    @Test
    public void versionAssetThatIsNoNumberFallsBackToThePackageInfo() throws Exception {
        Context app = SdkTestSupport.freshApp();
        File jar = new File(app.getCacheDir(), "module.jar");
        // The version asset holds "abc", which is not a number.
        Files.write(jar.toPath(), SdkTestSupport.zip("assets/lebian/LEBIAN_VERCODE.MF", "abc"));
        // the jar is no package, so no step finds a version
        assertEquals(0, BaseUtil.getInstance(app).readApkVersionCode(jar.getPath(), false, true));
    }

    @Test
    public void md5OfFilesAndStrings() throws Exception {
        Context app = SdkTestSupport.freshApp();
        File file = new File(app.getCacheDir(), "abc");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // The MD5 of "abc" is a well-known digest. fileMd5 gives it in lower case, md5Upper in
        // upper case, and a missing file gives null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BaseUtil.fileMd5(file.getPath()));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", BaseUtil.md5Upper("abc"));
        assertNull(BaseUtil.fileMd5(new File(app.getCacheDir(), "missing").getPath()));
    }
}
