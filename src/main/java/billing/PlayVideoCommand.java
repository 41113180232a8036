/*
 * Plays the video at the "uri" parameter by starting MraidVideoPlayerActivity from the ad view's
 * context. A missing or empty value fires a PLAY_VIDEO error instead. Only the placement type with
 * ordinal 0 supports it.
 */
package billing;

import ads.mraid.core.view.MraidView;

import com.tornerel.tax.mraid.MraidVideoPlayerActivity;

import java.util.Map;

public class PlayVideoCommand extends Command {
    public PlayVideoCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        String url = this.params.get("uri");
        if (url != null && !url.equals("")) {
            MraidVideoPlayerActivity.start(this.mraidView.getDisplayController().mraidView.getContext(), url);
        } else {
            this.mraidView.fireEvent(ErrorAction.PLAY_VIDEO, "Video can't be played with null or empty URL");
        }
    }

    @Override
    public boolean isSupported(MraidView.PlacementType placementType) {
        return placementType.ordinal() == 0;
    }
}
