package billing;

import android.view.GestureDetector;
import android.view.View;

/**
 * GestureHandler's listener, bound to the view that GestureHandler watches.
 */
public class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    public final View view;

    public GestureDetectorListener(View view) {
        this.view = view;
    }
}
