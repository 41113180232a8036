package com.galtenor.assetsonly.util;

import dalvik.system.DexClassLoader;

/**
 * Makes the class loader over the must jar for the SDK's own processes. Loading classes from a
 * jar's dex code takes a Dalvik runtime; on a JVM the loader finds none of the jar's classes.
 */
public class DexLoaderFactory {

    public static ClassLoader create(String dexPath, String optimizedDir, String libraryPath,
                                     ClassLoader parent, boolean isolated, boolean shared) {
        return new DexClassLoader(dexPath, optimizedDir, libraryPath, parent);
    }
}
