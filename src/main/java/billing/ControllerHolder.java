/*
 * Base holder that keeps a fixed reference to one MRAID ad view.
 */
package billing;

import ads.mraid.core.view.MraidView;

public class ControllerHolder {
    public final MraidView mraidView;

    public ControllerHolder(MraidView mraidView) {
        this.mraidView = mraidView;
    }
}
