/*
 * Click handler for the mute button. It flips the view's muted flag, swaps the button icon, and
 * sets the player volume to zero or full. It also notifies media events and the listener. Clicks
 * after playback has completed are ignored.
 */
package billing;

import android.view.View;

import com.google.ads.mediation.caerulus.R;
import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

public class MuteToggleListener implements View.OnClickListener {
    public final TaxInnerMediaView view;

    public MuteToggleListener(TaxInnerMediaView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (this.view.completed) {
            return;
        }
        
        // The branches below read muted after this call, so they act on the new state.
        TaxInnerMediaView.setMuted(this.view, !this.view.muted);
        if (this.view.muted) { // Mute state
            this.view.muteButton.setBackgroundResource(R.drawable.tornerel_inner_video_mute);
            // Without a media player, only the icon changes; volume, events and the listener
            // callback are skipped.
            if (this.view.mediaPlayer != null) {
                this.view.mediaPlayer.setVolume(0.0f, 0.0f);
                // Volume changes are reported only when both mediaEvents and an ad session exist.
                if (this.view.mediaEvents != null && this.view.adSession != null) {
                    this.view.mediaEvents.onVolumeChanged(0.0f);
                }
                if (this.view.listener != null) {
                    this.view.listener.onVideoMute();
                }
            }
        } else { // Unmute state
            this.view.muteButton.setBackgroundResource(R.drawable.tornerel_inner_video_no_mute);
            if (this.view.mediaPlayer != null) {
                this.view.mediaPlayer.setVolume(1.0f, 1.0f);
                if (this.view.mediaEvents != null && this.view.adSession != null) {
                    this.view.mediaEvents.onVolumeChanged(1.0f);
                }
                if (this.view.listener != null) {
                    this.view.listener.onVideoNoMute();
                }
            }
        }
    }
}
