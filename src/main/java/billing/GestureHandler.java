/*
 * A GestureDetector bound to one view with long-press detection turned off. Its listener is a
 * GestureDetectorListener built for that same view. The public constructor creates that listener
 * and passes it through the private one, so the detector and the field hold one shared instance.
 * The event record starts empty for each handler.
 */
package billing;

import billing.EventRecord;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

public class GestureHandler extends GestureDetector {
    public GestureListener listener;
    public final View view;
    public EventRecord eventRecord = new EventRecord();
    public GestureDetectorListener gestureDetectorListener;

    public GestureHandler(Context context, View view) {
        this(context, view, new GestureDetectorListener(view));
    }

    // Keeps the listener given to the detector so the same instance is stored in the field.
    private GestureHandler(Context context, View view, GestureDetectorListener gestureDetectorListener) {
        super(context, gestureDetectorListener);
        this.gestureDetectorListener = gestureDetectorListener;
        this.view = view;
        setIsLongpressEnabled(false);
    }

    public interface GestureListener {
    }
}
