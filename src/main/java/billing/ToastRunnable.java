/*
 * Shows a message as a short toast. As a Runnable, it can be handed to a handler or view to run on
 * the UI thread, where toasts must be created.
 */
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
        // The ad view's context hosts the toast.
        Toast.makeText(this.displayController.mraidView.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
