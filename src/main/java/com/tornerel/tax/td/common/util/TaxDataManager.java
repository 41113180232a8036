package com.tornerel.tax.td.common.util;

/**
 * Holds the SDK's one debug flag; TorneRelHelper.isDebugMode reads it too.
 */
public class TaxDataManager {

    private static final TaxDataManager INSTANCE = new TaxDataManager();

    public boolean debugMode;

    public static TaxDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
