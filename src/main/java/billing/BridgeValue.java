package billing;

/**
 * A property that the MRAID view hands to the creative's script, as "name: value".
 */
public abstract class BridgeValue {
    public abstract String value();
}
