package billing;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch, so nothing under the expanded ad's overlay can be touched.
 */
public class TouchBlocker implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
