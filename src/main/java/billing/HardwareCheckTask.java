/*
 * When run, reports a video error to the view's listener if its video view is not
 * hardware-accelerated. If no listener is set, it does nothing.
 */
package billing;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

public class HardwareCheckTask implements Runnable {
    public final TaxInnerMediaView view;

    public HardwareCheckTask(TaxInnerMediaView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!this.view.videoView.isHardwareAccelerated() && this.view.listener != null) {
            this.view.listener.onVideoError();
        }
    }
}
