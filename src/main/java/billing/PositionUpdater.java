package billing;

import ads.mraid.core.view.MraidView;

import android.graphics.Rect;
import android.view.View;

/**
 * Measures the view in window coordinates and resets both the current and the default position to
 * that rectangle.
 */
public class PositionUpdater implements Runnable {
    public final View view;
    public final MraidView mraidView;

    public PositionUpdater(MraidView mraidView, View view) {
        this.mraidView = mraidView;
        this.view = view;
    }

    @Override
    public void run() {
        int[] iArr = new int[2];
        this.view.getLocationInWindow(iArr);
        int i = iArr[0];
        int i2 = iArr[1];
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        MraidView mraidView = this.mraidView;
        // Each field gets its own Rect, so later edits to currentPosition leave defaultPosition
        // intact.
        mraidView.currentPosition = new Rect(i, i2, width + i, height + i2);
        mraidView.defaultPosition = new Rect(i, i2, width + i, height + i2);
        mraidView.updatePosition();
        mraidView.notifyPositionChanged();
    }
}
