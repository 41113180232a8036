package com.galtenor.assetsonly.base;

/**
 * Runs after SdkJarManager.extractAssetJars: records the versions of the jars just extracted as
 * the original ones.
 */
public class ExtractTask implements Runnable {
    private final SdkJarManager manager;

    public ExtractTask(SdkJarManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.updateSdkInfo();
    }
}
