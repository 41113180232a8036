package com.galtenor.assetsonly.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the SDK's background broadcasts and, off the main thread (through ReceiverRunner),
 * starts the background service with the broadcast's extras.
 */
public class BGReceiver extends BroadcastReceiver {
    private Context context;
    private Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        this.intent = intent;
        new Thread(new ReceiverRunner(this), "BGReceiver").start();
    }

    public static Context getContext(BGReceiver receiver) {
        return receiver.context;
    }

    public static Intent getIntent(BGReceiver receiver) {
        return receiver.intent;
    }

    public static void handle(BGReceiver receiver, Context context, Intent intent) {
        SdkJarManager.getInstance(context).startBg(intent.getExtras());
    }
}
