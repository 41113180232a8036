/*
 * Answers getScreenSize with an error event marking it unsupported, fired on the display
 * controller's ad view; nothing is measured.
 */
package billing;

import ads.mraid.core.view.MraidView;

import java.util.Map;

public class GetScreenSizeCommand extends Command {
    public GetScreenSizeCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        this.mraidView.getDisplayController().mraidView.fireEvent(ErrorAction.GET_SCREEN_SIZE, "Unsupported action getScreenSize");
    }
}
