package billing;

import util.shared.text.bridge.JsBridge;

public class Viewable extends BridgeValue {
    public final boolean viewable;

    public Viewable(boolean viewable) {
        this.viewable = viewable;
    }

    @Override
    public String value() {
        return JsBridge.start("viewable: ").append(this.viewable ? "true" : "false").toString();
    }
}
