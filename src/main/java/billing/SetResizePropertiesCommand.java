/*
 * Stores the resize width, height and x/y offsets from the params in the display controller's
 * resize bounds, where ResizeCommand reads them. All four values must parse as integers. If any is
 * missing or non-numeric, the command returns early and the bounds keep their old values.
 */
package billing;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView;

import java.util.Arrays;
import java.util.Map;

public class SetResizePropertiesCommand extends Command {
    public SetResizePropertiesCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController = this.mraidView.getDisplayController();
        displayController.getClass();
        int width;
        int height;
        int offsetX;
        int offsetY;
        try {
            width = Integer.parseInt(params.get("width"));
            height = Integer.parseInt(params.get("height"));
            offsetX = Integer.parseInt(params.get("offsetX"));
            offsetY = Integer.parseInt(params.get("offsetY"));
        } catch (NumberFormatException e) {
            return;
        }
        String customClosePosition = params.get("customClosePosition");
        Boolean.parseBoolean(params.get("allowOffscreen"));
        Bounds bounds = displayController.resizeBounds;
        // Values are stored without range checks, so zero or negative sizes pass through to
        // ResizeCommand.
        bounds.w = width;
        bounds.h = height;
        bounds.offsetX = offsetX;
        bounds.offsetY = offsetY;
        Arrays.asList("top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center", "bottom-right").indexOf(customClosePosition);
    }
}
