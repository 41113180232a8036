/*
 * Adds to ControllerHolder the ad view's context, taken once at construction from the given view.
 */
package billing;

import ads.mraid.core.view.MraidView;

import android.content.Context;

public class ContextHolder extends ControllerHolder {
    public Context context;

    public ContextHolder(MraidView mraidView) {
        super(mraidView);
        this.context = mraidView.getContext();
    }
}
