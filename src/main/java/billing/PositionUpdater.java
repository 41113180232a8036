/*
 * Measures a view's position in the window and its size, and records that rectangle as the ad's
 * current and default position. It then asks the ad to update and announce the change. As a
 * Runnable, it can be posted to run once layout has given the view its size.
 */
package billing;

import ads.mraid.core.view.MraidView;

import android.graphics.Rect;
import android.view.View;

public class PositionUpdater implements Runnable {
    public final View view;
    public final MraidView mraidView;

    public PositionUpdater(MraidView mraidView, View view) {
        this.mraidView = mraidView;
        this.view = view;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        this.view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        // Example: a 300x250 view at (10, 40) gives Rect(10, 40, 310, 290). Two separate Rects are
        // made, so when ResizeCommand changes currentPosition in place, defaultPosition stays
        // intact.
        mraidView.currentPosition = new Rect(x, y, width + x, height + y);
        mraidView.defaultPosition = new Rect(x, y, width + x, height + y);
        mraidView.updatePosition();
        mraidView.notifyPositionChanged();
    }
}
