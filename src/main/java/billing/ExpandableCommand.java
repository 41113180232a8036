package billing;

import ads.mraid.core.view.MraidView;

import java.util.Map;

/**
 * A command that needs the user's click in every placement (see Command.isSupported).
 */
public abstract class ExpandableCommand extends Command {
    public ExpandableCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }
}
