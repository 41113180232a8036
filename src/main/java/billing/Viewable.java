/*
 * Bridge value that renders the viewability flag, for example "viewable: true".
 */
package billing;


public class Viewable extends BridgeValue {
    public final boolean viewable;

    public Viewable(boolean viewable) {
        this.viewable = viewable;
    }

    @Override
    public String value() {
        return "viewable: " + (this.viewable ? "true" : "false");
    }
}
