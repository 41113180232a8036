package billing;

import android.content.Context;

public class InitTask implements Runnable {
    public final Context context;

    public InitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DeviceIdHelper.getDeviceId(context);
    }
}
