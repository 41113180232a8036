/*
 * Keeps four SDK jar modules (must, main, vm and ui) in a private directory under the app's data
 * dir and loads the must jar into a class loader. init detects a reinstall through a stamp file,
 * wipes that directory, extracts the jars from the APK assets and installs any staged must jar.
 * load checks the must jar and builds MUST_CL from it. Update jars are staged under
 * "new/<module>/" and moved into place by installPendingModule. Module versions live in the
 * "lebian_module_base" preferences under "new…" and "def…" keys, and flagPrefix keeps the two
 * directory layouts apart. copyNewerModules copies newer staged jars from one layout's instance to
 * the other's.
 */
package com.galtenor.assetsonly.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.log.AppLog;
import com.galtenor.assetsonly.preferences.PreferencesHelper;
import com.galtenor.assetsonly.util.DexLoaderFactory;
import com.galtenor.assetsonly.util.VmCheck;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

public class SdkJarManager implements Serializable {

    public static final String BGSERVICE_CLASS_NAME = "com.galtenor.assetsonly.main.BGService";
    public static final String MAIN_JAR = "assetsonly.jar";
    public static final String UI_JAR = "lbui.jar";
    public static final String BASE_JAR = "lebianbase.jar";
    public static final String MUST_JAR = "lbmust.jar";
    public static final String VM_JAR = "lbvmrt.jar";
    public static final String NEWVER_SDK_DIR = "newver/";

    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static SdkJarManager instance;
    private String sdkDir;
    private Context context;

    private String dataDir;
    private String externalDataDir;
    /**
     * Either "v2" or empty. It is put in front of every per-layout preference key, so the newver
     * layout's "v2newmain" never clashes with the plain layout's "newmain".
     */
    private String flagPrefix;

    /**
     * The version fields cache what the getters, the setters and updateSdkInfo last computed, and
     * saveVersions persists them.
     */
    private boolean newVersion;
    private int mainVersion;
    private int uiVersion;
    private int vmVersion;
    private int mustVersion;

    /**
     * Flags parsed by the setFlag methods. They default to 0 and are only persisted by
     * saveVersions(false).
     */
    private int mainFlag;
    private int uiFlag;
    private int vmFlag;
    private int mustFlag;

    /**
     * Set by load only and mirrored into LebianSdk.MUST_CL. It stays null until a must jar exists
     * at load time.
     */
    public static ClassLoader MUST_CL;

    /**
     * Main-thread handler. extractAssetJars uses it to run ExtractTask after all copies finish.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private SdkJarManager(Context context) {
        this(context, VmCheck.isRunningOnVm());
    }

    /**
     * sdkDir always ends with "/", so callers can append jar names directly. For example, dataDir
     * "/data/data/p" with newVersion gives "/data/data/p/.lebiansdk/newver/".
     */
    private SdkJarManager(Context context, boolean newVersion) {
        this.context = context;
        this.newVersion = newVersion;
        this.dataDir = context.getApplicationInfo().dataDir;
        this.externalDataDir = "/Android/data/" + context.getApplicationInfo().packageName;
        this.sdkDir = dataDir + "/.lebiansdk/" + (newVersion ? NEWVER_SDK_DIR : "");
        this.flagPrefix = newVersion ? "v2" : "";
    }

    /**
     * Only the first caller's context is kept. Later calls return the same instance whatever
     * context they pass, and its layout comes from VmCheck at creation.
     */
    public static SdkJarManager getInstance(Context context) {
        synchronized (SdkJarManager.class) {
            if (SdkJarManager.instance == null) {
                SdkJarManager.instance = new SdkJarManager(context);
            }
            return SdkJarManager.instance;
        }
    }

    /**
     * Returns a fresh, uncached instance, so both layouts can be handled side by side, as in
     * copyNewerModules.
     */
    public static SdkJarManager newInstance(Context context, boolean newVersion) {
        return new SdkJarManager(context, newVersion);
    }

    /**
     * Each asset jar is first copied to "<name>.ext" and counts as good only if it opens as a zip.
     * Only then does it replace the installed jar. A missing asset or a corrupt copy just deletes
     * the .ext file and moves on to the next jar.
     */
    public void extractAssetJars() {
        // BASE_JAR is not in this list, so it is never extracted here.
        String[] jars = new String[]{MUST_JAR, MAIN_JAR, VM_JAR, UI_JAR};
        File file = new File(sdkDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        for (String jarName : jars) {
            byte[] buffer = new byte[1024];
            String outputJar = sdkDir + jarName;
            try {
                try (InputStream is = context.getAssets().open(jarName);
                     FileOutputStream fo = new FileOutputStream(outputJar + ".ext")) {
                    while (true) {
                        int c = is.read(buffer);
                        // read returns -1 at end of stream. A 0 is also treated as the end, which
                        // stops the loop.
                        if (c <= 0) {
                            break;
                        }
                        fo.write(buffer, 0, c);
                    }
                    fo.flush();
                }
                File extJar = new File(outputJar + ".ext");
                try {
                    // Opening and closing as a ZipFile is the integrity check. A truncated or
                    // non-zip copy throws and falls to the catch below.
                    new ZipFile(extJar).close();
                    File finalJar = new File(outputJar);
                    finalJar.delete();
                    // The old jar is deleted first because the rename does not replace an existing
                    // target.
                    extJar.renameTo(finalJar);
                } catch (Exception e) {
                    AppLog.log("LBSMC", "invalid " + jarName);
                    e.printStackTrace();
                    extJar.delete();
                }
            } catch (Exception e) {
                AppLog.log("LBSMC", "extract jar failed: " + jarName);
                File extJar = new File(outputJar + ".ext");
                extJar.delete();
            }
        }

        // Posted once after the loop, so ExtractTask runs later on the main thread, not during
        // extraction.
        handler.post(new ExtractTask(this));

        // refresh the files unpacked from the UI jar
        if (hasUIJar()) {
            // Old background files are removed from the internal dir and, when external storage is
            // mounted, from the external app dir. Fresh ones are unpacked from the new UI jar into
            // the internal dir only.
            String baseBgPath = context.getApplicationInfo().dataDir + "/lebian/";
            File bgDir = new File(baseBgPath);
            BaseUtil.deleteBackgroundFiles(bgDir);
            boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardMounted) {
                bgDir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/"
                        + context.getPackageName() + "/files/lebian/");
                BaseUtil.deleteBackgroundFiles(bgDir);
            }
            BaseUtil.extractBackgroundZip(sdkDir + "lbui.jar", baseBgPath);
        }
    }

    /**
     * Copies one module's jar from fromInst to toInst's staging dir only when fromInst reports a
     * strictly higher version. For example, fromInst main at 120 and toInst main at 110 copy the
     * jar to toInst's ".../new/main/assetsonly.jar" and store 120 under toInst's "newmain" key. It
     * returns true only after a finished copy and rename, and also for a module name it does not
     * handle.
     */
    private static boolean upgradeModule(SdkJarManager fromInst, SdkJarManager toInst, String module) {
        String moduleJar;
        int dstVer;
        boolean isNewer;
        int flag = 0;
        if ("ui".equals(module)) {
            moduleJar = UI_JAR;
            dstVer = fromInst.getUIVer();
            isNewer = dstVer > toInst.getUIVer();
            // The flag is read with fromInst's prefix but written back under toInst's prefix, so
            // it carries over between layouts.
            flag = PreferencesHelper.getInt(fromInst.context, "lebian_module_base", fromInst.flagPrefix + "uiflag", 0);
        } else if ("main".equals(module)) {
            moduleJar = MAIN_JAR;
            dstVer = fromInst.getMainVer();
            isNewer = dstVer > toInst.getMainVer();
            flag = PreferencesHelper.getInt(fromInst.context, "lebian_module_base", fromInst.flagPrefix + "mainflag", 0);
        } else if ("must".equals(module)) {
            moduleJar = MUST_JAR;
            dstVer = fromInst.getMustVer();
            isNewer = dstVer > toInst.getMustVer();
            flag = PreferencesHelper.getInt(fromInst.context, "lebian_module_base", fromInst.flagPrefix + "mustflag", 0);
        } else {
            // "vm" and any other name take this branch without copying anything.
            return true;
        }

        if (isNewer) {
            File inFile = new File(fromInst.getDownloadDir() + module, moduleJar);
            String outJarPath = toInst.getDownloadDir() + module + File.separator + moduleJar;
            File outFile = new File(outJarPath);
            String outTmpJar = outJarPath + ".tmp";
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            // If fromInst has nothing staged, its installed jar is copied instead.
            if (!inFile.exists()) {
                inFile = new File(fromInst.sdkDir, moduleJar);
            }

            // If the source is missing or unreadable, the method returns false without touching
            // the target or the preferences.
            boolean canCopy = inFile.exists() && inFile.canRead();
            if (canCopy) {
                File outDir = new File(toInst.getDownloadDir());
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }
                FileChannel fci = null;
                FileChannel fco = null;
                try {
                    fci = new FileInputStream(inFile.getPath()).getChannel();
                    fco = new FileOutputStream(outTmpJar).getChannel();
                    // Copies the whole source from position 0 into a ".tmp" file, so a
                    // half-written copy never sits at the final path.
                    fco.transferFrom(fci, 0, fci.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fci != null) {
                        try {
                            fci.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (fco != null) {
                        try {
                            fco.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Any copy error marks the attempt as failed. The finally block closes the
                    // channels again, and closing an already closed channel has no effect.
                    canCopy = false;
                } finally {
                    if (fci != null) {
                        try {
                            fci.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fco != null) {
                        try {
                            fco.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (canCopy) {
                    File tmpJar = new File(outTmpJar);
                    // A failed rename counts as a failed copy.
                    canCopy = tmpJar.renameTo(outFile);
                }
                if (!canCopy) {
                    // On failure, any earlier jar at the target path is removed and no preference
                    // is written.
                    outFile.delete();
                } else {
                    // Both keys are stored through fromInst's context but under toInst's prefix,
                    // for example "v2newui" when toInst uses the newver layout.
                    PreferencesHelper.putInt(fromInst.context, "lebian_module_base", toInst.flagPrefix + "new" + module, dstVer);
                    PreferencesHelper.putInt(fromInst.context, "lebian_module_base", toInst.flagPrefix + module + "flag", flag);
                }
            }

            return canCopy;
        }
        return false;
    }

    /**
     * The three calls run independently, their results are ignored, and vm is never copied.
     */
    public static void copyNewerModules(SdkJarManager fromInst, SdkJarManager toInst) {
        upgradeModule(fromInst, toInst, "main");
        upgradeModule(fromInst, toInst, "ui");
        upgradeModule(fromInst, toInst, "must");
    }

    /**
     * Walks dir recursively and deletes files named "<base>.odex" or "<base>.vdex", for example
     * "lbui.odex" and "lbui.vdex" for "lbui.jar". fileName must contain a dot, and every jar
     * constant does.
     */
    private void deleteOdexFiles(File dir, String fileName) {
        String odexJarName = fileName.substring(0, fileName.lastIndexOf('.')) + ".odex";
        String vdexJarName = fileName.substring(0, fileName.lastIndexOf('.')) + ".vdex";
        File[] files = dir.listFiles();
        if (files != null) {
            int deletedCount = 0;
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteOdexFiles(file, fileName);
                } else {
                    if (file.getName().equals(odexJarName) || file.getName().equals(vdexJarName)) {
                        AppLog.log("LBSMC", "remove " + file.getPath());
                        file.delete();
                        deletedCount++;
                        // The counter belongs to one directory level, so each call stops after two
                        // deletions in its own directory. Subdirectories keep their own count.
                        if (deletedCount == 2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Promotes a staged jar from "new/<dir>/" to the SDK dir. It removes the old jar, its compiled
     * ".dex" or oat files and its "lib<dir>" folder, then deletes the staging folder. If the
     * staged jar does not open as a zip, the jar is deleted and its "new<dir>" version key is
     * removed, so the version getters fall back to the "def" values.
     */
    private void installPendingModule(String fileName) {
        String dirSimple = dirForJar(fileName);
        File newFile = new File(sdkDir + "new/" + dirSimple, fileName);
        if (newFile.exists()) {
            if (fileName.equals(UI_JAR)) {
                String baseBgPath = context.getApplicationInfo().dataDir + "/lebian/";
                File baseBgDir = new File(baseBgPath);
                BaseUtil.deleteBackgroundFiles(baseBgDir);
                boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdCardMounted) {
                    String extBgPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/"
                            + context.getPackageName() + "/files/lebian/";
                    File extBgDir = new File(extBgPath);
                    BaseUtil.deleteBackgroundFiles(extBgDir);
                }
                // Background files are unpacked from the staged UI jar before it passes the zip
                // check below.
                BaseUtil.extractBackgroundZip(newFile.getAbsolutePath(), baseBgPath);
            }

            // install
            try {
                new ZipFile(newFile).close();
                File jarFile = new File(sdkDir, fileName);
                if (jarFile.exists()) {
                    jarFile.delete();
                    // A "<name>.dex" next to the jar is deleted. Only when no such file exists is
                    // the "oat" subdirectory searched for .odex and .vdex files.
                    File odexJarFile = new File(jarFile.getPath().substring(0, jarFile.getPath().lastIndexOf('.')) + ".dex");
                    if (odexJarFile.exists()) {
                        AppLog.log("LBSMC", "remove " + odexJarFile.getPath());
                        odexJarFile.delete();
                    } else {
                        File oatdir = new File(jarFile.getParentFile(), "oat");
                        if (oatdir.exists() && oatdir.isDirectory()) {
                            deleteOdexFiles(oatdir, fileName);
                        }
                    }
                    // No separator is added, so the main jar's native folder is "<sdkDir>libmain".
                    String libDir = sdkDir + "lib" + dirSimple;
                    BaseUtil.deleteRecursively(new File(libDir));
                }
                // The rename also runs when no installed jar existed before.
                newFile.renameTo(jarFile);
                BaseUtil.deleteRecursively(new File(sdkDir + "new/" + dirSimple));
            } catch (Exception e) {
                newFile.delete();
                PreferencesHelper.remove(context, "lebian_module_base", flagPrefix + "new" + dirSimple);
                e.printStackTrace();
            }
        }
    }

    /**
     * Any name other than main, vm or ui maps to "must", BASE_JAR included.
     */
    private String dirForJar(String fileName) {
        return fileName.equals(MAIN_JAR) ? "main" : (fileName.equals(VM_JAR) ? "vm" : (fileName.equals(UI_JAR) ? "ui" : "must"));
    }

    private boolean hasMainJar() {
        return new File(sdkDir, MAIN_JAR).exists();
    }

    private boolean hasUIJar() {
        return new File(sdkDir, UI_JAR).exists();
    }

    private boolean hasMustJar() {
        return new File(sdkDir, MUST_JAR).exists();
    }

    private boolean hasVmJar() {
        return new File(sdkDir, VM_JAR).exists();
    }

    /**
     * Returns -1 unless a staged or installed main jar exists. Otherwise it tries, in order, the
     * stored "newmain" value, the stored "defmain" value, the staged jar's version code and the
     * installed jar's version code. For example, with no "newmain" key and "defmain"=100 it
     * returns 100 even if a staged jar carries a higher code. The result is also cached in
     * mainVersion.
     */
    public int getMainVer() {
        int ver;

        if (new File(sdkDir + "new/main/", MAIN_JAR).exists() || hasMainJar()) {
            ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "newmain", -1);
            if (ver == -1) {
                ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "defmain", -1);
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + "new/main/" + MAIN_JAR, true);
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + MAIN_JAR, true);
            }
        } else {
            ver = -1;
        }

        mainVersion = ver;
        return ver;
    }

    public void setMainVer(int ver) {
        mainVersion = ver;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text, so
     * "7" gives 7 while null or "abc" gives 0.
     */
    public void setMainFlag(String flag) {
        try {
            mainFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            mainFlag = 0;
        }
    }

    /**
     * Considers only the installed jar and its "def" key, ignoring staged jars and "new" keys. It
     * does not update the cached field.
     */
    public int getOriginalMainVer() {
        int ver;
        if (hasMainJar()) {
            ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "defmain", -1);
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + MAIN_JAR, true);

            }
        } else {
            ver = -1;
        }

        return ver;
    }

    /**
     * Same fallback chain as getMainVer, but for the UI jar and the "newui"/"defui" keys.
     */
    public int getUIVer() {
        int ver;

        if (new File(sdkDir + "new/ui/", UI_JAR).exists() || hasUIJar()) {
            ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "newui", -1);
            if (ver == -1) {
                ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "defui", -1);
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + "new/ui/" + UI_JAR, true);
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + UI_JAR, true);
            }
        } else {
            ver = -1;
        }

        uiVersion = ver;
        return ver;
    }

    public void setUIVer(int ver) {
        uiVersion = ver;
    }

    public int getOriginalUIVer() {
        int ver;
        if (hasUIJar()) {
            ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "defui", -1);
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + UI_JAR, true);

            }
        } else {
            ver = -1;
        }

        return ver;
    }

    public void setUIFlag(String flag) {
        try {
            uiFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            uiFlag = 0;
        }
    }

    /**
     * Same fallback chain as getMainVer, but for the must jar and the "newmust"/"defmust" keys.
     */
    public int getMustVer() {
        int ver;

        if (new File(sdkDir + "new/must/", MUST_JAR).exists() || hasMustJar()) {
            ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "newmust", -1);
            if (ver == -1) {
                ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "defmust", -1);
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + "new/must/" + MUST_JAR, true);
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + MUST_JAR, true);
            }
        } else {
            ver = -1;
        }

        mustVersion = ver;
        return ver;
    }

    public void setMustVer(int ver) {
        mustVersion = ver;
    }

    public void setMustFlag(String flag) {
        try {
            mustFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            mustFlag = 0;
        }
    }

    public int getOriginalMustVer() {
        int ver;

        if (hasMustJar()) {
            ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "defmust", -1);
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + MUST_JAR, true);
            }
        } else {
            ver = -1;
        }

        return ver;
    }

    /**
     * Unlike the other getters, the stored "newvm" value counts only while "vmupdate" is true.
     * After that, the staged jar, the "newver/" jar under sdkDir and the installed jar's version
     * codes are tried, with "defvm" checked before the installed jar.
     */
    public int getVMVer() {
        int ver;
        if (new File(sdkDir + "new/vm/", VM_JAR).exists() || hasVmJar()) {
            // "vmupdate" has no flagPrefix, so both layouts read the same value.
            if (PreferencesHelper.getBoolean(context, "lebian_module_base", "vmupdate", false)) {
                ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "newvm", -1);
            } else {
                ver = -1;
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + "new/vm/" + VM_JAR, true);
            }
            if (ver == -1) {
                // In the newver layout this path becomes ".../newver/newver/lbvmrt.jar" because
                // sdkDir already ends with "newver/".
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + "newver/" + VM_JAR, true);
            }
            if (ver == -1) {
                ver = PreferencesHelper.getInt(context, "lebian_module_base", flagPrefix + "defvm", -1);
            }
            if (ver == -1) {
                ver = BaseUtil.getInstance(context).getApkVersionCode(sdkDir + VM_JAR, true);
            }
        } else {
            ver = -1;
        }

        vmVersion = ver;
        return ver;
    }

    public void setVMVer(int ver) {
        vmVersion = ver;
    }

    public void setVMFlag(String flag) {
        try {
            vmFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            vmFlag = 0;
        }
    }

    /**
     * hostDir is the ".lebiansdk/" root, so ".../.lebiansdk/newver/" gives ".../.lebiansdk/". For
     * the plain layout the "def" versions are always refreshed. For the newver layout they are
     * refreshed only when the root vm jar and this layout's vm jar differ and "vmupdate" is false.
     * For example, root vm 5 against newver vm 6 sets vmVersion to 6 and reloads the other
     * modules.
     */
    public void updateSdkInfo() {
        String hostDir;
        boolean updateAll = false;
        if (sdkDir.endsWith(NEWVER_SDK_DIR)) {
            hostDir = sdkDir.substring(0, sdkDir.indexOf(NEWVER_SDK_DIR));
        } else {
            hostDir = sdkDir;
        }

        int localVm = -1;
        vmVersion = -1;
        BaseUtil baseUtil = BaseUtil.getInstance(context);
        if (new File(hostDir, "lbvmrt.jar").exists()) {
            vmVersion = baseUtil.getApkVersionCodeDefault(hostDir + "lbvmrt.jar");
        }
        if (new File(sdkDir, "lbvmrt.jar").exists()) {
            localVm = baseUtil.getApkVersionCodeDefault(sdkDir + "lbvmrt.jar");
        }

        // In the plain layout hostDir equals sdkDir, so both reads above come from the same vm
        // jar.
        if (!sdkDir.endsWith(NEWVER_SDK_DIR)) {
            vmVersion = localVm;
            updateAll = true;
        } else if (sdkDir.endsWith(NEWVER_SDK_DIR)) {
            boolean vmUpdated = PreferencesHelper.getBoolean(context, "lebian_module_base", "vmupdate", false);
            if (vmVersion != localVm && !vmUpdated) {
                vmVersion = localVm;
                updateAll = true;
            }
        }

        if (updateAll) {
            mustVersion = -1;
            mainVersion = -1;
            uiVersion = -1;
            // The must, main and ui versions are read from hostDir, which in the newver layout
            // means the root's jars, not this layout's.
            if (new File(hostDir, MUST_JAR).exists()) {
                mustVersion = baseUtil.getApkVersionCodeDefault(hostDir + MUST_JAR);
            }
            if (new File(hostDir, MAIN_JAR).exists()) {
                mainVersion = baseUtil.getApkVersionCodeDefault(hostDir + MAIN_JAR);
            }
            if (new File(hostDir, UI_JAR).exists()) {
                uiVersion = baseUtil.getApkVersionCodeDefault(hostDir + UI_JAR);
            }
            saveVersions(true);
        }
    }

    /**
     * true writes the four cached versions as the "def" keys. false writes them as the "new" keys
     * along with the four flags. Because it writes the cached fields as they stand, the getters or
     * setters should run first, or -1 and 0 are stored.
     */
    public void saveVersions(boolean withOrig) {
        if (withOrig) {
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "defmust", mustVersion);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "defmain", mainVersion);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "defvm", vmVersion);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "defui", uiVersion);
        } else {
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "newmust", mustVersion);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "newmain", mainVersion);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "newvm", vmVersion);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "newui", uiVersion);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "mustflag", mustFlag);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "mainflag", mainFlag);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "vmflag", vmFlag);
            PreferencesHelper.putInt(context, "lebian_module_base", flagPrefix + "uiflag", uiFlag);
        }
    }

    /**
     * Installs each staged module in turn. A failure in one does not stop the rest.
     */
    public void installPendingModules() {
        installPendingModule(MUST_JAR);
        installPendingModule(MAIN_JAR);
        installPendingModule(VM_JAR);
        installPendingModule(UI_JAR);
    }

    public void init() {
        // a marker file named after the package file's modification time detects a reinstall
        long lastModified = new File(context.getPackageResourcePath()).lastModified();
        File stampFile = new File(sdkDir, String.valueOf(lastModified));
        if (!stampFile.exists()) {
            AppLog.log("LBSMC", "reinstalled, runningOnVm=" + VmCheck.isRunningOnVm());
            // Wiping sdkDir also drops any staged "new/" modules and the old stamp file.
            BaseUtil.deleteRecursively(new File(sdkDir));
            if (!VmCheck.isRunningOnVm()) {
                // "firstInstalled" is recorded only while "lastVersionSdk" still holds its default
                // 0, so it keeps the first install's time.
                if ((Long) new BaseUtil.PreferenceStore(context, "lebian_base").get("lastVersionSdk", 0L) == 0L) {
                    new BaseUtil.PreferenceStore(context, "lebian_base").put("firstInstalled", lastModified);
                }
                new BaseUtil.PreferenceStore(context, "lebian_base").put("lastVersionSdk", lastModified);
                // Clearing the prefs comes before setting "reinstalled", so that flag survives the
                // reset.
                PreferencesHelper.clear(context, "lebian_module_base");
                PreferencesHelper.putBoolean(context, "lebian_module_base", "reinstalled", true);
            }
            extractAssetJars();
            try {
                // The stamp is created only after extraction, so a crash during extraction repeats
                // it on the next start.
                stampFile.getParentFile().mkdirs();
                stampFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs when the jars are still incomplete, for example after a failed extraction, even if
        // no reinstall was detected.
        if (!sdkExists()) {
            extractAssetJars();
        }
        // Only the must jar is promoted here. The other modules wait for installPendingModules.
        installPendingModule(MUST_JAR);
    }

    /**
     * On a VM the service is started through an explicit component plus an action, with host
     * extras and from=4. Otherwise a plain explicit intent with from=1 is used. Any exception is
     * logged and swallowed.
     */
    public void startBase() {
        try {
            AppLog.log("LBSMC", "start base");
            Intent i;
            int from = 1;
            if (VmCheck.isRunningOnVm()) {
                i = new Intent("com.galtenor.assetsonly.action.BaseService");
                i.setPackage(context.getPackageName());
                i.setComponent(new ComponentName(context, BaseService.class.getName()));
                i.putExtra("extra.lbsdk.hostintent", true);
                i.putExtra("sdkVersion", 250407);
                from = 4;
            } else {
                i = new Intent(context, BaseService.class);
            }
            i.putExtra("from", from);
            BaseUtil.startService(i, context);
        } catch (Exception e) {
            AppLog.log("LBSMC", "startBase e=" + e);
        }
    }

    /**
     * Does nothing while the SDK jars are incomplete. The component is named by a string, so the
     * service class does not need to be visible to this class at compile time.
     */
    public void startBg(Bundle bundleExtra) {
        if (!sdkExists()) {
            return;
        }
        AppLog.log("LBSMC", "start dns");
        try {
            Intent intent = new Intent("com.galtenor.open.action.gameverchk");

            intent.setComponent(new ComponentName(context, BGSERVICE_CLASS_NAME));
            if (bundleExtra != null) {
                // replaceExtras swaps the intent's whole extras bundle for the given one.
                intent.replaceExtras(bundleExtra);
            }
            intent.setPackage(context.getPackageName());
            BaseUtil.startService(intent, context);
        } catch (Exception e) {
            AppLog.log("LBSMC", "startBg e=" + e);
        }
    }

    /**
     * Reads the same three ints in the order writeObject writes them. No default serialization
     * runs and no constructor runs, so a deserialized instance has null context, directories and
     * handler, and only these three versions are restored.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        mainVersion = in.readInt();
        vmVersion = in.readInt();
        uiVersion = in.readInt();
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeInt(mainVersion);
        s.writeInt(vmVersion);
        s.writeInt(uiVersion);
    }

    /**
     * Makes sure the jars exist and that the must jar opens as a zip, re-extracting otherwise, and
     * then builds MUST_CL from the must jar. Processes whose names end in ":lebian.bugreport" or
     * ":lbmain" use DexLoaderFactory, and every other process uses a plain DexClassLoader. Both
     * use the jar's folder for optimized output, "liblbmust" for native libraries and the app's
     * class loader as parent.
     */
    public void load(String processName) {
        if (!sdkExists()) {
            extractAssetJars();
        }
        File mustFile = new File(sdkDir, MUST_JAR);

        try {
            // ZipFile also throws when the file is missing, so an absent must jar triggers
            // re-extraction too.
            new ZipFile(mustFile).close();
        } catch (Exception e) {
            extractAssetJars();
            AppLog.log("LBSMC", "load: after " + mustFile.exists() + " error" + e);
        }

        // If the jar is still missing, MUST_CL keeps its previous value.
        if (mustFile.exists()) {
            String libPath = mustFile.getParent() + "/liblbmust";
            MUST_CL = !processName.endsWith(":lebian.bugreport") && !processName.endsWith(":lbmain")
                    ? new DexClassLoader(mustFile.getPath(), mustFile.getParent(), libPath, context.getClassLoader())
                    : DexLoaderFactory.create(mustFile.getPath(), mustFile.getParent(), libPath, context.getClassLoader(),
                    false, false);
            LebianSdk.MUST_CL = MUST_CL;
        }
    }

    /**
     * The vm jar is required only while the "USE_REGENG" setting is true, which is its default.
     */
    public boolean sdkExists() {
        if (ConfigPrefs.getBoolean(context, "USE_REGENG", true)) {
            return hasMainJar() && hasMustJar() && hasUIJar() && hasVmJar();
        } else {
            return hasMainJar() && hasMustJar() && hasUIJar();
        }
    }

    /**
     * Staging root for module updates. It ends with "/", for example ".../.lebiansdk/new/", and
     * each module sits in its own subfolder below it.
     */
    public String getDownloadDir() {
        return sdkDir + "new/";
    }
}
