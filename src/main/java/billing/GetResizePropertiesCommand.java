/*
 * Answers getResizeProperties with an error event marking it unsupported, fired directly on this
 * command's view; the stored bounds are not read.
 */
package billing;

import ads.mraid.core.view.MraidView;

import java.util.Map;

public class GetResizePropertiesCommand extends Command {
    public GetResizePropertiesCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        this.mraidView.fireEvent(ErrorAction.GET_RESIZE_PROPERTIES, "Unsupported action getResizeProperties.");
    }
}
