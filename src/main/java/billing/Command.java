package billing;

import ads.mraid.core.view.MraidView;

import java.util.Map;

/**
 * Base for bridge commands. Each command reads its string parameters from params and acts on
 * mraidView.
 */
public abstract class Command {
    public Map<String, String> params;
    public MraidView mraidView;

    public Command(Map<String, String> params, MraidView mraidView) {
        this.params = params;
        this.mraidView = mraidView;
    }

    public abstract void execute();

    /**
     * By default, a command is supported in any placement only if it is an ExpandableCommand.
     */
    public boolean isSupported(MraidView.PlacementType placementType) {
        return this instanceof ExpandableCommand;
    }

    // Returns the parameter as a base-10 int, or -1 when it is missing or not a number.
    public int getInt(String key) {
        String value = this.params.get(key);
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value, 10);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
