/*
 * Runnable that loops while trackingProgress is true. About every 200 ms it sends the player's
 * current position to progressHandler as the message code.
 */
package billing;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

public class ProgressTicker implements Runnable {
    public final TaxInnerMediaView view;
    
    public ProgressTicker(TaxInnerMediaView view) {
        this.view = view;
    }

    // Posts the current playback position to the view's handler while tracking is on
    @Override
    public void run() {
        while (this.view.trackingProgress) {
            // When playback is paused or completed, or the handler is null, the loop repeats
            // without sleeping. It exits only once trackingProgress becomes false.
            if (!this.view.completed && this.view.mediaPlayer != null && this.view.mediaPlayer.isPlaying()) {
                if (this.view.progressHandler != null) {
                    this.view.progressHandler.sendEmptyMessage(this.view.mediaPlayer.getCurrentPosition());
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop carries on.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
