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
        for (String s : list) {
            s = s.replace(TOKEN_1, eventRecord.alpha);
            s = s.replace(TOKEN_2, eventRecord.beta);
            s = s.replace(TOKEN_3, eventRecord.gamma);
            s = s.replace(TOKEN_4, eventRecord.delta);
            s = s.replace(TOKEN_5, eventRecord.eta);
            s = s.replace(TOKEN_6, eventRecord.epsilon);
            s = s.replace(TOKEN_7, eventRecord.zeta);
            result.add(s);
        }
        return result;
    }
}
