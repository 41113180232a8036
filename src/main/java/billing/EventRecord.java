package billing;

import billing.StringDecoder;

public class EventRecord {
    public String name;
    public String type;
    public String time;
    public String source;
    public String value;
    public String extra;
    public String tag;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + name +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + type +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + time +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + source +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tag +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + value +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + extra;
    }
}
