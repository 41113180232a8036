package billing;

import ads.mraid.core.view.DisplayController;

import android.widget.Toast;

public class ToastRunnable implements Runnable {
    public final String message;
    public final DisplayController displayController;

    public ToastRunnable(DisplayController displayController, String message) {
        this.displayController = displayController;
        this.message = message;
    }

    @Override
    public void run() {
        // Duration 0 is Toast.LENGTH_SHORT; the ad view's context hosts the toast.
        Toast.makeText(this.displayController.mraidView.getContext(), this.message, 0).show();
    }
}
