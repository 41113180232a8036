package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceWaiter implements ServiceConnection {
    public boolean used = false;
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    public IBinder await() throws InterruptedException {
        if (used) {
            throw new IllegalStateException();
        }
        used = true;
        return binders.poll(11, TimeUnit.SECONDS);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            binders.put(iBinder);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
