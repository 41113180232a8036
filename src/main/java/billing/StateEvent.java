/*
 * Wraps one MraidView.ViewState as a BridgeValue whose text is the state's name in lower case.
 */
package billing;

import ads.mraid.core.view.MraidView;

/**
 * The view's MRAID state, e.g. "state: 'expanded'".
 */
public class StateEvent extends BridgeValue {
    public final MraidView.ViewState state;

    public StateEvent(MraidView.ViewState state) {
        this.state = state;
    }

    @Override
    public String value() {
        return "state: '" + state.name().toLowerCase() + "'";
    }
}
