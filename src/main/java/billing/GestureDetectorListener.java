package billing;

import android.view.GestureDetector;
import android.view.View;

/**
 * The gesture listener of GestureHandler's view; it keeps the view it listens to.
 */
public class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    public final View view;

    public GestureDetectorListener(View view) {
        this.view = view;
    }
}
