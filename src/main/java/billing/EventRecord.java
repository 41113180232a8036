/*
 * Holds one click's coordinates, view size and click time as strings, and renders them as a single
 * string with a decoded label before each value.
 */
package billing;

import billing.StringDecoder;

public class EventRecord {
    public String downX;
    public String downY;
    public String upX;
    public String upY;
    public String width;
    public String clickTime;
    public String height;

    @Override
    public String toString() {
        // Values appear in the order down, up, height, width, then click time, so height comes
        // before width, unlike the field order.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + downX +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + downY +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + upX +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + upY +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + height +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + width +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + clickTime;
    }
}
