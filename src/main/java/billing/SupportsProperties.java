/*
 * Bridge value listing which MRAID features are supported. value() renders the five flags, all
 * false by default, as one string.
 */
package billing;


public class SupportsProperties extends BridgeValue {
    public boolean sms;
    public boolean tel;
    public boolean calendar;
    public boolean storePicture;
    public boolean inlineVideo;

    @Override
    public String value() {
        return "supports: {sms: " + sms + ", tel: " + tel + ", calendar: " + calendar
                + ", storePicture: " + storePicture + ", inlineVideo: " + inlineVideo + "}";
    }
}
