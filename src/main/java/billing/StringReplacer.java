package billing;

import billing.EventRecord;
import billing.StringDecoder;

import java.util.ArrayList;

public class StringReplacer {
    public static final String TOKEN_1 = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String TOKEN_2 = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String TOKEN_3 = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String TOKEN_4 = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String TOKEN_5 = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String TOKEN_6 = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );
    public static final String TOKEN_7 = StringDecoder.decode(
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
            s = replaceMacro(s, TOKEN_1, eventRecord.name);
            s = replaceMacro(s, TOKEN_2, eventRecord.type);
            s = replaceMacro(s, TOKEN_3, eventRecord.time);
            s = replaceMacro(s, TOKEN_4, eventRecord.source);
            s = replaceMacro(s, TOKEN_5, eventRecord.tag);
            s = replaceMacro(s, TOKEN_6, eventRecord.value);
            s = replaceMacro(s, TOKEN_7, eventRecord.extra);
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
