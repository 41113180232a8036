package com.galtenor.assetsonly.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galtenor.assetsonly.log.AppLog;

/**
 * The SDK's base service, which SdkJarManager.startBase starts with the extras "from" (1, or 4
 * from the VM runtime), "extra.lbsdk.hostintent" and "sdkVersion". No work of this service is in
 * this tree, so it logs the start and stops.
 */
public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.log("BaseService", "started from=%d", intent == null ? 0 : intent.getIntExtra("from", 0));
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
