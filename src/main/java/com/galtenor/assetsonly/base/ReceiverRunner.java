/*
 * Wraps a BGReceiver so that its handle call can run later on another thread, using the context
 * and intent read from that same receiver.
 */
package com.galtenor.assetsonly.base;

public class ReceiverRunner implements Runnable {

    public final BGReceiver mReceiver;

    public ReceiverRunner(BGReceiver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void run() {
        BGReceiver.handle(mReceiver, BGReceiver.getContext(mReceiver), BGReceiver.getIntent(mReceiver));
    }
}
