/*
 * Answers getMaxSize with an error event marking it unsupported, fired on the display controller's
 * ad view; nothing is measured.
 */
package billing;

import ads.mraid.core.view.MraidView;

import java.util.Map;

public class GetMaxSizeCommand extends Command {
    public GetMaxSizeCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        this.mraidView.getDisplayController().mraidView.fireEvent(ErrorAction.GET_MAX_SIZE, "Unsupported action getMaxSize");
    }
}
