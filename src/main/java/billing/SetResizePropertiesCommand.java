package billing;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView;

import java.util.Arrays;
import java.util.Map;

public class SetResizePropertiesCommand extends Command {
    public SetResizePropertiesCommand(Map<String, String> map, MraidView mraidView) {
        super(map, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController = this.mraidView.getDisplayController();
        Map<String, String> map = this.params;
        displayController.getClass();
        int parseInt;
        int parseInt2;
        int parseInt3;
        int parseInt4;
        // All four values must parse as integers. A missing or malformed one returns early, so
        // resizeBounds is never left half-updated.
        try {
            parseInt = Integer.parseInt(map.get("width"));
            parseInt2 = Integer.parseInt(map.get("height"));
            parseInt3 = Integer.parseInt(map.get("offsetX"));
            parseInt4 = Integer.parseInt(map.get("offsetY"));
        } catch (NumberFormatException e) {
            return;
        }
        String str = map.get("customClosePosition");
        Boolean.parseBoolean(map.get("allowOffscreen"));
        // Values are stored in dp unchanged; ResizeCommand converts them to pixels when it applies
        // them.
        Bounds bounds = displayController.resizeBounds;
        bounds.w = parseInt;
        bounds.h = parseInt2;
        bounds.offsetX = parseInt3;
        bounds.offsetY = parseInt4;
        Arrays.asList("top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center", "bottom-right").indexOf(str);
    }
}
