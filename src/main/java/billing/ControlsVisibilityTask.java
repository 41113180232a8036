/*
 * Shows the close button and its text only when both the close button and the countdown text are
 * GONE. In any other state it changes nothing.
 */
package billing;

import android.view.View;

import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

public class ControlsVisibilityTask implements Runnable {
    public final TaxVideoActivity activity;
    
    public ControlsVisibilityTask(TaxVideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.closeButton.getVisibility() == View.GONE && activity.countdownText.getVisibility() == View.GONE) {
            activity.closeButton.setVisibility(View.VISIBLE);
            activity.closeText.setVisibility(View.VISIBLE);
        }
    }
}
