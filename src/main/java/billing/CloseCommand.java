/*
 * Closes the ad through the view's display controller and reads no parameters; support checks fall
 * to Command's default.
 */
package billing;

import ads.mraid.core.view.MraidView;

import java.util.Map;

public class CloseCommand extends Command {
    public CloseCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        this.mraidView.getDisplayController().close();
    }
}
