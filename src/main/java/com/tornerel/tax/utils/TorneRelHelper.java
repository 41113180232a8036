/*
 * Static shortcut to the debug flag held by the TaxDataManager singleton.
 */
package com.tornerel.tax.utils;

import com.tornerel.tax.td.common.util.TaxDataManager;

public class TorneRelHelper {

    public static boolean isDebugMode() {
        return TaxDataManager.getInstance().isDebugMode();
    }
}
