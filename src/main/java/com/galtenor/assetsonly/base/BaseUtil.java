/*
 * Shared helpers for an SDK layer inside a host app. The singleton `BaseUtil` holds one Context
 * and uses it to build server URLs and device and channel ids from manifest meta-data,
 * `ConfigPrefs` flags and stored preferences. Its static methods check privacy consent and
 * foreground state, and they find or finish activities through reflection on the framework's
 * activity thread. They also stop the app's own services and processes, read APK version codes,
 * and extract archives and background images. A file flag in the app data directory records
 * privacy consent. `isPrivacyReady` gates every running-task or process query, so nothing is
 * queried before consent.
 */
package com.galtenor.assetsonly.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.galtenor.assetsonly.log.AppLog;
import com.galtenor.assetsonly.preferences.PreferencesHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Every instance method reads the Context captured by `getInstance`, while static methods take
 * their Context as a parameter.
 */
public class BaseUtil {
    public static final String TAG = "BaseUtil";
    /**
     * This is the first Context passed to `getInstance`, and it is kept for the life of the
     * process.
     */
    private Context context;
    private static BaseUtil instance;
    /**
     * Size of the read buffer used by `fileMd5`: 65536 bytes.
     */
    private static int BUFFER_SIZE = 64 * 1024;

    private BaseUtil(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance under the class lock. Later calls return that instance
     * and ignore the Context they pass.
     */
    public static synchronized BaseUtil getInstance(Context context) {
        if (instance == null)
            instance = new BaseUtil(context);
        return instance;
    }

    /**
     * 获取出包版本号
     *
     * @return
     */
    public int getBuildVersion() {
        // A fixed build number that does not depend on the Context or on any stored state.
        return 250407;
    }

    /**
     * 获取渠道Id
     *
     * @return
     */
    public String getClientChId() {
        // Reads the manifest meta-data value `ClientChId` as text. A numeric meta-data value
        // becomes its decimal string. If the lookup throws, for example when the app has no
        // meta-data bundle, the result is "0". The value is always trimmed.
        String cid = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            cid = String.valueOf(appInfo.metaData.get("ClientChId"));
        } catch (Exception e) {
            AppLog.log(TAG, "getClientChId e:" + e);
        }
        if (cid == null)
            cid = "0";
        return cid.trim();
    }

    /**
     * 获取主渠道Id
     *
     * @return
     */
    public int getMainChId() {
        // A missing `MainChId` key gives 0, because `Bundle.getInt` defaults to 0. The
        // RuntimeException is thrown only when the lookup itself fails, such as when there is no
        // meta-data bundle at all.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("MainChId");
        } catch (Exception e) {
            throw new RuntimeException("No meta-data MainChId found in manifest");
        }
    }

    /**
     * 获取平台号
     *
     * @return
     */
    public int getPlatformCode() {
        // Returns 211 when the `USE_BWBX` flag is on and 109 otherwise.
        if (!isBwbxEnabled(context)) {
            return 109;
        }
        return 211;
    }

    /**
     * 获取log地址
     *
     * @return the log url
     */
    public String getLogUrl() {
        String serverDomain = PreferencesHelper.getString(context, "lebian_module_base", "lDomain", null);
        int siteArea = ConfigPrefs.getInt(context, "SELECTED_AREA", 0);
        int useHttps = ConfigPrefs.getInt(context, "USE_HTTP_OR_HTTPS", 0);
        if (serverDomain == null || serverDomain.length() == 0) {
            // Any non-zero `useHttps` value selects the secure default domain.
            if (useHttps == 0)
                serverDomain = ".sdk-host.example/";
            else
                serverDomain = ".sdk-secure.example/";
        }
        String bkUrlRootLeft = "";
        String bkUrlRootRight = "";
        if (useHttps == 0)
            bkUrlRootLeft = "http://";
        else
            bkUrlRootLeft = "https://";

        // Unknown area values fall through to the area-0 label.
        switch (siteArea) {
            case 2:
                bkUrlRootRight = "log.dstw";
                break;
            case 1:
                bkUrlRootRight = "log.dshk";
                break;
            case 3:
                bkUrlRootRight = "log.dssg";
                break;
            case 0:
            default:
                bkUrlRootRight = "log.dscn";
                break;
        }
        return bkUrlRootLeft + bkUrlRootRight + serverDomain;
    }

    /**
     * get root url
     *
     * @return root url
     */
    public String getUrlRoot() {
        // Uses "r" as the branch segment.
        return getUrlRoot("r");
    }

    /**
     * get root url
     *
     * @param appendBranch the branch inserted between sec-id and site code
     * @return root url
     */
    public String getUrlRoot(String appendBranch) {
        PreferenceStore prefs = new BaseUtil.PreferenceStore(context, "lebian_base");
        String serverDomain = (String) prefs.get("sDomain", null);
        int siteArea = ConfigPrefs.getInt(context, "SELECTED_AREA", 0);
        int useHttps = ConfigPrefs.getInt(context, "USE_HTTP_OR_HTTPS", 0);
        Log.d(TAG, "getUrlRoot: https=" + useHttps);
        String url = null;
        if (useHttps == 0) {
            url = "http://";
        } else {
            url = "https://";
        }

        // In area 2 a stored domain is used whole, with no sec-id, branch or site code added.
        if (siteArea == 2) {
            if (serverDomain == null || serverDomain.length() == 0) {
                if (useHttps == 2) {
                    url += "sdktwssl.region-host.example" + "/";
                } else {
                    url += "sdktw.region-host.example" + "/";
                }
            } else {
                url += serverDomain;
            }
        } else {
            // With value 2, areas other than 2 ignore the stored domain, and only area 0 gets the
            // mainland SSL host.
            if (useHttps == 2) {
                if (siteArea == 0) {
                    url += "sdkssl.sdk-host.example" + "/";
                } else {
                    url += "sdkovssl.sdk-host.example" + "/";
                }
            } else {
                if (serverDomain == null || serverDomain.length() == 0) {
                    if (useHttps == 0)
                        serverDomain = ".sdk-host.example/";
                    else
                        serverDomain = ".sdk-secure.example/";
                }
                // An area outside 0 to 3 keeps "cn" because the switch has no default.
                String site = "cn";
                switch (siteArea) {
                    case 2:
                        site = "tw";
                        break;
                    case 1:
                        site = "hk";
                        break;
                    case 3:
                        site = "sg";
                        break;
                    case 0:
                        site = "cn";
                        break;
                }
                // The sec-id, branch and site code are concatenated with no separator, and the
                // domain supplies its own leading dot.
                url += getSecId() + appendBranch + site + serverDomain;
            }
        }
        return url;
    }

    public String getBaseUrl() {
        int siteArea = ConfigPrefs.getInt(context, "SELECTED_AREA", 0);
        int useHttps = ConfigPrefs.getInt(context, "USE_HTTP_OR_HTTPS", 0);
        String append = "";
        switch (siteArea) {
            case 2:
                append = "tw";
                break;
            case 1:
                append = "hk";
                break;
            case 3:
                append = "sg";
                break;
            case 0:
            default:
                append = "cn";
                break;
        }
        String url;
        if (useHttps == 0) {
            url = "http://";
        } else {
            append = append + "s";
            url = "https://";
        }
        url = url + append + ".upgrade-host.example" + "/" + "getbk.php";
        return url;
    }

    /**
     * get the device-id
     *
     * @param context
     * @return android_id when USE_KWWD is set, or the fake-imsi
     */
    public String getDeviceId(Context context) {
        // When `USE_KWWD` is set, the result is the platform ANDROID_ID. Otherwise it is the
        // persisted random id. The flag and resolver use the parameter Context, but the random id
        // is stored through the instance Context.
        String deviceId = null;
        if (ConfigPrefs.getBoolean(context, "USE_KWWD", false)) {
            deviceId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            deviceId = getFakeImsi();
        }
        return deviceId;
    }

    /**
     * get a fake-imsi generated automatically.
     *
     * @return fake-imsi which has been saved in SharedPreferences
     */
    public String getFakeImsi() {
        // Generates the id only the first time, then stores it under
        // `lebian_device_info`/`FakeIMSI`. Every later call returns that same stored value.
        String imsi = PreferencesHelper.getString(context, "lebian_device_info", "FakeIMSI", null);
        if (imsi == null) {
            imsi = generateRandomId();
            PreferencesHelper.putString(context, "lebian_device_info", "FakeIMSI", imsi);
        }
        return imsi;
    }

    /**
     * get the device-id in hashed form.
     * @param context
     * @return android_id when USE_KWWD is set, or the upper-case md5 of the fake-imsi
     */
    public String getHashedDeviceId(Context context) {
        // Behaves like `getDeviceId`, except that the random id is returned as an upper-case MD5
        // hex string of 32 characters. ANDROID_ID is returned unhashed.
        String deviceId = null;
        if (ConfigPrefs.getBoolean(context, "USE_KWWD", false)) {
            deviceId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            deviceId = BaseUtil.md5Upper(getFakeImsi());
        }
        return deviceId;
    }

    /**
     * 产生一个16位随机id
     *
     * @return
     */
    public static String generateRandomId() {
        // Builds 16 characters. For each one it first picks a category with equal odds: a digit
        // 0–9, an upper-case code 65–89, or a lower-case code 97–121. It then picks uniformly
        // within that category.
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            int randomChoice = random.nextInt(3); // 随机选择数字或字母
            switch (randomChoice) {
                case 0:
                    // 生成数字
                    sb.append(random.nextInt(10));
                    break;
                case 1:
                    // 生成大写字母
                    sb.append((char) (random.nextInt(25) + 65));
                    break;
                case 2:
                    // 生成小写字母
                    sb.append((char) (random.nextInt(25) + 97));
                    break;
            }
        }
        return sb.toString();
    }


    /**
     * 是否启用USE_BWBX配置
     *
     * @param context
     * @return
     */
    public static boolean isBwbxEnabled(Context context) {
        // Reads the boolean `USE_BWBX` from `ConfigPrefs`, defaulting to false. `getPlatformCode`
        // uses it.
        return ConfigPrefs.getBoolean(context, "USE_BWBX", false);
    }

    /**
     * 判断是否有同意隐私协议
     *
     * @param context
     * @return true:已经允许/无需展示隐私协议; false:没同意
     */
    public static boolean isPrivacyReady(Context context) {
        // When `START_CHECK_PRIVACY_PERMISSION` is off, this returns true without touching the
        // file system. When it is on, consent is the presence of `lebian_privacy` in the parent of
        // the cache directory, which is the file `createPrivacyFlag` writes.
        boolean isAgree = true;
        boolean hasPrivacyOption = ConfigPrefs.getBoolean(context, "START_CHECK_PRIVACY_PERMISSION", false);
        if (hasPrivacyOption) {
            File privacy = new File(context.getCacheDir().getParent(), "lebian_privacy");
            isAgree = privacy.exists();
        }
        // 选择了非默认区域时视为已就绪
        if (!isAgree) {
            // A missing flag is overridden whenever `SELECTED_AREA` is non-zero. For example, area
            // 2 with no file still returns true.
            if (ConfigPrefs.getInt(context, "SELECTED_AREA", 0) != 0) {
                isAgree = true;
            }
        }
        return isAgree;
    }

    /**
     * 判断是否有同意隐私协议
     *
     * @param context
     * @return true:同意
     */
    public static boolean hasPrivacyConsent(Context context) {
        // Delegates to `isPrivacyReady`, so the area override applies here too.
        return isPrivacyReady(context);
    }

    /**
     * 创建同意隐私协议的文件标志
     *
     * @param context
     */
    public static void createPrivacyFlag(Context context) {
        // Creates the empty consent file that `isPrivacyReady` checks for. If the file already
        // exists, nothing changes. IO failures are only printed.
        File privacy;
        try {
            privacy = new File(context.getCacheDir().getParent(), "lebian_privacy");
            if (!privacy.exists()) {
                privacy.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取顶部activity
     * @return
     */
    public static Activity getTopActivity() {
        // Reads the private `mActivities` map of the framework's ActivityThread through
        // reflection. It returns the first record, in map iteration order, whose activity is not
        // paused. If there is none, it returns the first one that is paused but not stopped.
        // Otherwise it returns null. Any reflection failure is logged and gives null.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            Activity firstPausedActivity = null;
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                } else {
                    Field stoppedField = activityRecordClass.getDeclaredField("stopped");
                    stoppedField.setAccessible(true);
                    if (!stoppedField.getBoolean(activityRecord)) {
                        // Only the first paused-but-visible activity is kept, and an unpaused
                        // record found later still wins.
                        if (null == firstPausedActivity) {
                            Field activityField = activityRecordClass.getDeclaredField("activity");
                            activityField.setAccessible(true);
                            firstPausedActivity = (Activity) activityField.get(activityRecord);
                        }

                    }
                }

            }

            return firstPausedActivity;
        } catch (Exception e) {
            AppLog.log(TAG, "getTopActivity");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取顶部activity的类名
     *
     * @param context
     * @return 获取失败时返回null
     */
    public static String getTopActivity(Context context) {
        // Returns the class name of the top task's top activity. It returns null before privacy
        // consent or when the task list is null or empty.
        if (hasPrivacyConsent(context)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName cn = tasks.get(0).topActivity;
                return cn.getClassName();
            }
        }
        return null;
    }

    /**
     * 当前顶部activity是否这个app
     * @param context
     * @return
     */
    public static boolean isTopActivityOwnPackage(Context context) {
        // Defaults to true when there is no consent, so no task query is made. With consent, it
        // returns false when there is no task or the package name is empty. Otherwise it compares
        // the top package with this app's package.
        boolean isTopActivityOwnPackage = true;
        if (BaseUtil.hasPrivacyConsent(context)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName cn = tasks.get(0).topActivity;
                String runPackageName = cn.getPackageName();
                AppLog.log(TAG, "runPackageName=" + runPackageName);
                if (runPackageName.length() > 0) {
                    isTopActivityOwnPackage = runPackageName.equals(context.getPackageName());
                } else {
                    isTopActivityOwnPackage = false;
                }
            } else {
                isTopActivityOwnPackage = false;
            }

        }
        return isTopActivityOwnPackage;
    }

    /**
     * 获取Activity栈信息
     *
     * @return
     */
    public static List<Activity> getAllActivities() {
        // Collects the activity of every record in the ActivityThread's `mActivities` map through
        // reflection. If reflection fails partway, the activities gathered so far are still
        // returned.
        List<Activity> activities = new ArrayList<Activity>();
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activityRecords = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activityRecords.values()) {
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                activities.add(activity);
            }
        } catch (Exception e) {
            AppLog.log(TAG, "getTopActivitys");
            e.printStackTrace();
        }
        return activities;
    }

    /**
     * 关闭所有打开的activity
     */
    public static void finishActivitys() {
        // Calls `finish` on each activity that `getAllActivities` returns. An empty list does
        // nothing.
        List<Activity> activities = getAllActivities();
        for (Activity a : activities) {
            AppLog.log(TAG, "gactivity:" + a);
            a.finish();
        }
    }

    /**
     * 是否有试用标签
     */
    public static boolean hasTryFlag(Context context) {
        // Succeeds only when the asset `tryflag` can be opened. Any IOException means no flag.
        boolean hasFlag = false;
        try {
            context.getAssets().open("tryflag");
            hasFlag = true;
        } catch (IOException e) {
        }
        return hasFlag;
    }

    /**
     * 获取版本Code
     *
     * @param apkPath
     * @param ignoreMetaData
     * @return
     */
    public int getApkVersionCodeDefault(String apkPath) {
        // Includes the manifest meta-data and skips the asset file.
        return getApkVersionCode(apkPath, false);
    }

    /**
     * Never reads the asset file.
     */
    public int getApkVersionCode(String apkPath, boolean ignoreMetaData) {
        return readApkVersionCode(apkPath, ignoreMetaData, false);
    }

    /**
     * Returns -1 only when the path does not exist. The first positive value from these sources
     * wins, in order: the asset `lebian/LEBIAN_VERCODE.MF` (when `readAssetFile` is set), then the
     * manifest meta-data `LEBIAN_VERCODE` (unless `ignoreMetaData` is set), then the package
     * `versionCode`. Failures in each step are swallowed and the next source is tried. If the
     * archive can't be parsed, the result stays 0.
     */
    public int readApkVersionCode(String apkPath, boolean ignoreMetaData, boolean readAssetFile) {
        File file = new File(apkPath);
        if (!file.exists())
            return -1;

        //in the first place,read LEBIAN_VERCODE of assets
        int vercode = 0;
        if (readAssetFile) {
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            ZipFile zipFile = null;
            try {
                // For this app's own installed APK the asset is read through the AssetManager. Any
                // other APK is opened as a zip file and the entry is read under its `assets/`
                // path.
                if (apkPath.equals(context.getPackageResourcePath())) {
                    is = context.getAssets().open("lebian/LEBIAN_VERCODE.MF");
                    isr = new InputStreamReader(is, "UTF-8");
                    br = new BufferedReader(isr);
                    // Only the first line is parsed, so trailing lines are ignored. A non-numeric
                    // or missing line leaves `vercode` at 0.
                    vercode = Integer.valueOf(br.readLine());
                } else {
                    zipFile = new ZipFile(apkPath);
                    ZipEntry zipEntry = zipFile.getEntry("assets/lebian/LEBIAN_VERCODE.MF");
                    if (zipEntry != null) {
                        is = zipFile.getInputStream(zipEntry);
                        isr = new InputStreamReader(is, "UTF-8");
                        br = new BufferedReader(isr);
                        vercode = Integer.valueOf(br.readLine());
                    }
                }
            } catch (IOException | NumberFormatException e) {
            } finally {
                try {
                    if (br != null) br.close();
                    if (isr != null) isr.close();
                    if (is != null) is.close();
                    if (zipFile != null) zipFile.close();
                } catch (IOException e) {
                }
            }
        }

        //if 0==vercode,read LEBIAN_VERCODE in manifest via getPackageArchiveInfo
        if (vercode <= 0) {
            try {
                int flag = PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES;
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageArchiveInfo(apkPath, flag);
                if (!ignoreMetaData) {
                    Bundle metaData = pi.applicationInfo.metaData;
                    if (metaData != null)
                        vercode = metaData.getInt("LEBIAN_VERCODE", 0);
                }
                // If the meta-data is absent or not positive, the package `versionCode` is used
                // instead.
                if (vercode <= 0)
                    vercode = pi.versionCode;
            } catch (Exception ex) {
            }
        }
        return vercode;
    }

    /**
     * 当前是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isForeground(Context context) {
        // 未同意隐私协议时不查询进程，视为在前台
        boolean isTop = true;
        // Without privacy consent this returns true and queries nothing. With consent, it returns
        // true only if some process with this app's uid is at IMPORTANCE_FOREGROUND and the top
        // task shows this package, one of the listed service packages, or a class containing
        // "GrantPermissionsActivity". Every other path, including a SecurityException, reaches
        // false.
        if (hasPrivacyConsent(context)) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                //判断当前在前台的判断规则：进程重要性等于IMPORTANCE_FOREGROUND并且顶部activity是本包的
                int uid = android.os.Process.myUid();
                List<ActivityManager.RunningAppProcessInfo> runs = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo ap : runs) {
                    if (ap.uid == uid) {
                        if (ap.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                            if (tasks != null && !tasks.isEmpty()) {
                                ComponentName cn = tasks.get(0).topActivity;
                                String runPackageName = cn.getPackageName();
                                // 本包、部分厂商服务包或权限授予界面在顶部时都算前台
                                if (runPackageName.equals(context.getPackageName()) ||
                                        runPackageName.equals("com.gionee.gsp") ||
                                        runPackageName.equals("com.xiaomi.gamecenter.sdk.service") ||
                                        runPackageName.equals("com.huawei.gamebox") ||
                                        cn.getClassName().contains("GrantPermissionsActivity")) {
                                    AppLog.log(TAG, "is forwardground pkg=" + runPackageName);
                                    return true;
                                } else {
                                    AppLog.log(TAG, "top=" + cn.getClassName() + ", pkg=" + runPackageName);
                                }
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                // 没有权限时视为不在前台
            }
            // Reached when no matching process returned early, so the result is false.
            isTop = false;
        }
        AppLog.log(TAG, "isForeground : " + isTop);
        return isTop;
    }

    /**
     * 根据某个组件，判断是否为横屏模式
     *
     * @param context
     * @param componentName
     * @return
     */
    public static boolean isLandscape(Context context, String componentName) {
        // Looks up the named activity's declared orientation in this package. A lookup failure
        // sets -1, which is also the value of SCREEN_ORIENTATION_UNSPECIFIED, and both cases fall
        // back to the current configuration. Any other declared value, such as portrait or a
        // sensor mode not listed below, gives false.
        int orientation;
        try {
            ComponentName component = new ComponentName(context.getPackageName(),
                    componentName);
            ActivityInfo actInfo = context.getPackageManager().getActivityInfo(
                    component, PackageManager.MATCH_DEFAULT_ONLY);
            orientation = actInfo.screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("SwitchView", "isLandscape: err");
            e.printStackTrace();
            orientation = -1;
        }
        Log.d("SwitchView", "orientation : " + orientation);

        if (orientation == -1) {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * Stops every running service of this uid, scanning up to 3000 services. Services are kept
     * when their process name contains ":lebian." or ends with ":lbcore" or ":lbmain". Any
     * exception ends the scan silently.
     */
    public static void stopOtherServices(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int uid = android.os.Process.myUid();
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(3000);
            for (ActivityManager.RunningServiceInfo ai : runningServices) {
                if (ai.uid == uid && !ai.process.contains(":lebian.") &&
                        !ai.process.endsWith(":lbcore") &&
                        !ai.process.endsWith(":lbmain")) {
                    Intent intent = new Intent();
                    intent.setComponent(ai.service);
                    context.stopService(intent);
                    AppLog.log(TAG, "stop services in pid=" + ai.pid + ", pname=" + ai.process);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops services first, then kills every process of this uid outside the same name exclusions.
     * The calling process is killed too if its name isn't excluded, so code after this call may
     * not run.
     */
    public static void killGameProcesses(Context context) {
        try {
            stopOtherServices(context);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int uid = android.os.Process.myUid();
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo ai : runningProcesses) {
                if (ai.uid == uid) {
                    AppLog.log(TAG, "alive " + ai.processName + ", pid=" + ai.pid);
                    if (!ai.processName.contains(":lebian.") &&
                            !ai.processName.endsWith(":lbcore") &&
                            !ai.processName.endsWith(":lbmain")) {
                        android.os.Process.killProcess(ai.pid);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Foreground start is needed only when both the device and the app's target SDK are API 26 or
     * higher and `isForeground` is false. That path adds the extra "startForground" and calls
     * `startForegroundService` through reflection. If that call throws, or the conditions don't
     * hold, a plain `startService` is used.
     */
    public static void startService(Intent service, Context context) {
        boolean foreground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
        if (foreground && !isForeground(context)) {
            service.putExtra("startForground", true);
            try {
                AppLog.log(TAG, "startForegroundService: ");
                Class contextClass = Class.forName("android.content.Context");
                Method startForegroundService = contextClass.getDeclaredMethod("startForegroundService", Intent.class);
                startForegroundService.setAccessible(true);
                startForegroundService.invoke(context, service);
                return;
            } catch (Exception e) {
                AppLog.log(TAG, "startForegroundService err");
                e.printStackTrace();
            }
        }
        context.startService(service);
    }

    /**
     * Prefers the application Context's class loader. It falls back to the given Context's loader
     * when the application Context is null.
     */
    public static ClassLoader getAppClassLoader(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext().getClassLoader() : context.getClassLoader();
    }

    /**
     * Defaults to way 1, launches, and passes no bundle.
     */
    public static void switchToDownloadFullRes(Context context) {
        switchToDownloadFullRes(context, 1);
    }

    /**
     * Launches and passes no bundle.
     */
    public static void switchToDownloadFullRes(Context context, int gameWay) {
        switchToDownloadFullRes(context, gameWay, true, null);
    }

    /**
     * Launches with the given bundle.
     */
    public static void switchToDownloadFullRes(Context context, int gameWay, Bundle bdl) {
        switchToDownloadFullRes(context, gameWay, true, bdl);
    }

    /**
     * Passes no bundle.
     */
    public static void switchToDownloadFullRes(Context context, int gameWay
            , boolean launch) {
        switchToDownloadFullRes(context, gameWay, launch, null);
    }

    /**
     * 切换到全量资源去下载
     */
    public static void switchToDownloadFullRes(Context context, int gameWay
            , boolean launch, Bundle bundle) {
        // Loads `GameUtil` by name through the app class loader without initializing it. It then
        // invokes that class's static method with the same four arguments. Any lookup or
        // invocation failure is only printed.
        AppLog.log(TAG, "switchToDownloadFullRes enter");
        try {
            ClassLoader loader = BaseUtil.getAppClassLoader(context);
            Class gameUtilClass = Class.forName("com.galtenor.assetsonly.main.GameUtil", false, loader);
            Method switchMethod = gameUtilClass.getDeclaredMethod(
                    "switchToDownloadFullRes", Context.class, int.class, boolean.class, Bundle.class);
            switchMethod.setAccessible(true);
            switchMethod.invoke(null, context, gameWay, launch, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hashes the bytes of `text` in the platform default charset and returns 32 upper-case hex
     * characters. A null `text` throws inside the try, so it returns null.
     */
    public static String md5Upper(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes());
            return bytesToHex(hash).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unpacks every entry under `folder`, adding a trailing separator if one is missing. Any entry
     * name containing "../" aborts with an IOException, and entries before it stay extracted. Each
     * file is first written to "<name>.tmp", then the old file is deleted and the temp file is
     * renamed over it. That way, an interrupted copy never leaves a partly written file under the
     * final name.
     */
    public static void extractZip(File zipFile, String folder) throws IOException {
        int BUFFER = 1024;
        String sep = File.separator;
        if (!folder.endsWith(sep)) folder = folder + sep;

        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                byte data[] = new byte[BUFFER];
                if (entry.isDirectory()) {
                    String name = entry.getName();
                    if (name.contains("../")) {
                        throw new IOException("entry name contains illegal characters ../");
                    }
                    String path = folder + name;
                    (new File(path)).mkdir();
                    continue;
                }

                String name = entry.getName();
                if (name.contains("../")) {
                    throw new IOException("entry name contains illegal characters ../");
                }
                File dirFile = new File(folder + name);
                File fileParent = dirFile.getParentFile();
                fileParent.mkdirs();

                try (BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(folder + name + ".tmp"));
                     BufferedInputStream in = new BufferedInputStream(zip.getInputStream(entry))) {
                    int count;
                    while ((count = in.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                }
                File destFile = new File(folder + name);
                destFile.delete();
                new File(folder + name + ".tmp").renameTo(destFile);
            }
        }
    }

    /**
     * Copies the numbered images `lebian_main_background_normal_<i>.jpg` from `res/<name>/`,
     * starting at i = 0 and stopping at the first gap after i = 0. A missing `_0` just moves on to
     * `_1`. At the gap, an unnumbered image in the zip is saved under the next number, or as `_0`
     * if no local `_0` exists. The local unnumbered file is deleted in that case.
     */
    private static void extractBackgroundImage(File zipFile, String name, String folder) throws IOException {
        if (!new File(folder).exists()) {
            new File(folder).mkdirs();
        }
        int BUFFER = 1024;
        ZipFile zip = new ZipFile(zipFile);
        int i = 0;

        while (true) {
            ZipEntry zipEntry = zip.getEntry("res/" + name + "/lebian_main_background_normal_" + i + ".jpg");
            if (zipEntry == null) {
                if (i > 0) {
                    zipEntry = zip.getEntry("res/" + name + "/lebian_main_background_normal.jpg");
                    if (zipEntry != null) {
                        byte[] data = new byte[BUFFER];

                        File normal = new File(folder + "lebian_main_background_normal.jpg");
                        if (normal.exists()) normal.delete();

                        File normal0 = new File(folder + "lebian_main_background_normal_0.jpg");
                        // Worked example: a zip with `_0`, `_1` and an unnumbered image writes
                        // `_0` and `_1`, hits the gap at i = 2, then writes the unnumbered image
                        // as `_2`. A zip with only the unnumbered image reaches the gap at i = 1
                        // and writes it as `_0`.
                        int index = normal0.exists() ? i : 0;
                        BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(folder + "lebian_main_background_normal_" + index + ".jpg"));
                        BufferedInputStream is = new BufferedInputStream(zip.getInputStream(zipEntry));
                        int count;
                        while ((count = is.read(data, 0, BUFFER)) != -1) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                        dest.close();
                        is.close();
                    }
                    // Any gap at i > 0 ends the loop, whether or not an unnumbered entry exists,
                    // so the loop always stops.
                    break;
                }
            } else {
                byte[] data = new byte[BUFFER];

                File normal = new File(folder + "lebian_main_background_normal_" + i + ".jpg");
                if (normal.exists()) normal.delete();

                BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(folder + "lebian_main_background_normal_" + i + ".jpg"));
                BufferedInputStream is = new BufferedInputStream(zip.getInputStream(zipEntry));
                int count;
                while ((count = is.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
                is.close();
            }
            i++;
        }

        zip.close();
    }

    /**
     * extract the main-page background images of a zip file into folder.
     * @param zipFilePath
     * @param folder
     */
    public static void extractBackgroundZip(String zipFilePath, String folder) {
        // Does nothing when the zip is missing. First it extracts from `drawable-nodpi-v4`. The
        // second pass from `drawable-nodpi` runs whenever no unnumbered background file is in
        // `folder` afterward. The first pass never creates that file and deletes it when it copies
        // an unnumbered entry. IO errors in either pass are logged, and the other pass still runs.
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return;
        }
        if (!folder.endsWith("/")) {
            folder = folder + File.separator;
        }
        try {
            extractBackgroundImage(zipFile, "drawable-nodpi-v4", folder);
        } catch (IOException e) {
            Log.e("unzip", e.getMessage());
            e.printStackTrace();
        }
        File oldVerFile = new File(folder + "lebian_main_background_normal.jpg");
        if(!oldVerFile.exists()) {
            try {
                extractBackgroundImage(zipFile, "drawable-nodpi", folder);
            } catch (IOException e) {
                Log.e("unzip_v4", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件和内部资源
     * @param file
     * @return
     */
    public static boolean deleteRecursively(File file) {

        // Deletes children depth-first. It stops at the first child that can't be deleted and
        // returns false, leaving the rest in place. A plain file is deleted directly, and so is a
        // directory that can't be listed.
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(file, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes only the direct children of a directory whose names contain
     * `lebian_main_background_normal`. Results of `delete` are ignored, and a non-directory
     * argument does nothing.
     */
    public static void deleteBackgroundFiles(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i].contains("lebian_main_background_normal")) {
                        File cacheFile = new File(file, children[i]);
                        cacheFile.delete();
                    }
                }
            }
        }
    }

    /**
     * 获取系统属性值
     *
     * @param key
     * @return
     */
    public static String getSystemProperty(String key) {
        // Calls the hidden platform `SystemProperties.get(key, "")` through reflection. It returns
        // an empty string when the property is unset or any reflection step fails.
        String prop = "";
        try {
            Class spClazz = Class.forName("android.os.SystemProperties");
            Method getProp = spClazz.getDeclaredMethod("get", new Class[]{String.class, String.class});
            getProp.setAccessible(true);
            Object ret = getProp.invoke(null, key, "");
            if (ret != null) {
                prop = (String) ret;
            }
        } catch (Exception e) {
        }
        return prop;
    }

    /**
     * 获取LEBIAN_SECID，缺省为def.d
     *
     * @return
     */
    public String getSecId() {
        // Checks the stored `LEBIAN_SECID` first. Only when that is null does it check the
        // manifest meta-data, trimming that value. Any failure, such as a missing meta-data
        // bundle, is printed. An empty or null result becomes the default "def.d", which
        // `getUrlRoot` then uses.
        String secStr = null;
        try {
            secStr = PreferencesHelper.getString(context, "lebian_module_extractinfo",
                    "LEBIAN_SECID", null);
            if (secStr == null) {
                int flag = PackageManager.GET_META_DATA;
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), flag);
                Bundle metaData = appInfo.metaData;
                if (metaData.containsKey("LEBIAN_SECID")) {
                    Object obj = metaData.get("LEBIAN_SECID");
                    secStr = String.valueOf(obj);
                    secStr = secStr.trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (secStr == null || secStr.length() == 0) {  //默认
            secStr = "def.d";
        }
        return secStr;
    }

    /**
     * Writes two lower-case hex characters for each byte, high nibble first. The `& 0x0F` masks
     * away the sign extension from the byte-to-int promotion. For example, byte -1 gives "ff" and
     * 0x0A gives "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0,k = 0; i < bytes.length; i++) {
            hexChars[k++] = hexDigits[(bytes[i] >>> 4) & 0x0F];
            hexChars[k++] = hexDigits[bytes[i] & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Streams the file through MD5 in 64 KiB chunks and returns 32 lower-case hex characters. It
     * returns null for a null or empty path, a missing file, or any read or digest failure.
     */
    public static String fileMd5(String fullFilePath) {
        String value = null;
        if (fullFilePath == null || fullFilePath.length() == 0)
            return null;
        File file = new File(fullFilePath);
        if (!file.exists())
            return null;
        FileInputStream in;
        byte buffer[] = new byte[BUFFER_SIZE];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(in);
            while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                digest.update(buffer, 0, len);
            }
            bis.close();
            byte[] array = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < array.length; ++j) {
                // Adding 256 forces three hex digits, and `substring(1)` keeps the last two. For
                // example, 0x0A gives 266, which is "10a", which becomes "0a".
                sb.append(Integer.toString((array[j] & 0xFF) + 256, 16).substring(1));
            }
            value = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取SharedPreferences中的功能类
     *
     */
    public static class PreferenceStore {
        /**
         * Both the preferences and the single editor are created in the constructor and shared by
         * every `put` and `get` on this store.
         */
        private SharedPreferences mPreferences = null;
        private SharedPreferences.Editor mEditor = null;

        /**
         * A counter held on the instance and used only inside `put`. It is reset to 0 before `put`
         * returns.
         */
        public int retryCount = 0;

        /**
         * 获取PreferenceStore实例
         *
         * @param context  the context
         * @param dataname shared preference data name
         */
        public PreferenceStore(Context context, String dataname) {
            // `MODE_MULTI_PROCESS` is combined with private mode so other processes of the app
            // reread the file. The editor is created once and reused for every `put`.
            mPreferences = context.getSharedPreferences(dataname, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();
        }

        /**
         * Stages the value by its runtime type. Types outside boolean, float, int, long and String
         * are not stored, but a commit is still attempted. With the retry loop, `commit` is called
         * at most three times: failures at counts 1 and 2 retry, and the third failure stops the
         * loop and returns false.
         */
        public boolean put(String key, Object value) {
            if (value instanceof Boolean) {
                mEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                mEditor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                mEditor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                mEditor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                mEditor.putString(key, (String) value);
            }

            // 提交失败时最多重试3次
            boolean commit = false;
            for(;;) {
                commit = mEditor.commit();
                if (!commit && ++retryCount < 3) {
                    continue;
                }
                retryCount = 0;
                break;
            }
            return commit;
        }

        /**
         * Chooses the getter from the type of `defValue`. A null default reads a String and
         * returns null when the key is absent. A default of any other type always returns null. A
         * key stored with a different type than the default throws ClassCastException from
         * SharedPreferences.
         */
        public Object get(String key, Object defValue) {
            if (defValue instanceof Boolean) {
                return mPreferences.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Float) {
                return mPreferences.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Integer) {
                return mPreferences.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Long) {
                return mPreferences.getLong(key, (Long) defValue);
            } else if (defValue instanceof String || defValue == null) {
                return mPreferences.getString(key, (String) defValue);
            }

            return null;

        }
    }
}
