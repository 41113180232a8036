package com.galtenor.assetsonly.util;

/**
 * Tells whether this process runs inside the SDK's VM runtime (lbvmrt.jar), which selects the
 * "newver/" SDK directory and the "v2" preference keys. The runtime is a module that only a Dalvik
 * class loader can start (see DexLoaderFactory), so the processes of this build, started by the
 * system, never run inside it.
 */
public class VmCheck {

    public static boolean isRunningOnVm() {
        return false;
    }
}
