/*
 * Records whether the ad draws its own close control. If the ad view has a close-button listener,
 * that listener is told whether the SDK close button should be visible. Only the exact value
 * "true" enables custom close, and no button is shown or hidden here.
 */
package billing;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView;

import java.util.Map;

public class UseCustomCloseCommand extends Command {
    public UseCustomCloseCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        boolean useCustomClose = "true".equals(this.params.get("shouldUseCustomClose"));
        DisplayController displayController = this.mraidView.getDisplayController();
        displayController.useCustomClose = useCustomClose;
        MraidView adView = displayController.mraidView;
        boolean closeVisible = !useCustomClose;
        if (adView.getOnCloseButtonStateChangeListener() != null) {
            adView.getOnCloseButtonStateChangeListener().onCloseButtonStateChanged(adView, closeVisible);
        }
    }
}
