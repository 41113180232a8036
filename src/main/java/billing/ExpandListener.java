/*
 * MRAID listener for the expanded second view that only keeps the display controller it was
 * created with.
 */
package billing;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView;

public class ExpandListener extends MraidView.MraidListener {
    public final DisplayController displayController;

    public ExpandListener(DisplayController displayController) {
        this.displayController = displayController;
    }
}
