/*
 * Answers getDefaultPosition with an error event marking it unsupported, fired on the display
 * controller's ad view; no position is computed.
 */
package billing;

import ads.mraid.core.view.MraidView;

import java.util.Map;

public class GetDefaultPositionCommand extends Command {
    public GetDefaultPositionCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        this.mraidView.getDisplayController().mraidView.fireEvent(ErrorAction.GET_DEFAULT_POSITION, "Unsupported action getDefaultPosition");
    }
}
