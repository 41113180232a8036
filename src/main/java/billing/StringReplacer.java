package billing;

import billing.EventRecord;
import billing.StringDecoder;

import java.util.ArrayList;

public class StringReplacer {
    public static final String DOWN_X_MACRO = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String DOWN_Y_MACRO = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String UP_X_MACRO = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String UP_Y_MACRO = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String HEIGHT_MACRO = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String WIDTH_MACRO = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String TIMESTAMP_MACRO = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static ArrayList replace(ArrayList<String> list, EventRecord eventRecord) {
        if (list == null || eventRecord == null || list.size() == 0) {
            return null;
        }
        ArrayList result = new ArrayList();
        // The macros take the click's down x and y, up x and y, height, width and time, in the
        // EventRecord fields that MraidView fills.
        for (String s : list) {
            s = replaceMacro(s, DOWN_X_MACRO, eventRecord.downX);
            s = replaceMacro(s, DOWN_Y_MACRO, eventRecord.downY);
            s = replaceMacro(s, UP_X_MACRO, eventRecord.upX);
            s = replaceMacro(s, UP_Y_MACRO, eventRecord.upY);
            s = replaceMacro(s, HEIGHT_MACRO, eventRecord.height);
            s = replaceMacro(s, WIDTH_MACRO, eventRecord.width);
            s = replaceMacro(s, TIMESTAMP_MACRO, eventRecord.clickTime);
            result.add(s);
        }
        return result;
    }

    // An empty macro name matches nothing: the URL stays whole. (The names are hidden, and empty
    // in this tree; String.replace would put the value between every two characters.)
    private static String replaceMacro(String s, String macro, String value) {
        return macro.isEmpty() ? s : s.replace(macro, value);
    }
}
