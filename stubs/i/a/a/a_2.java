// Stand-in for a minified JSON serializer (a_2.toJSONString, used for log lines); it hands on to
// Gson.
package i.a.a;

import com.google.gson.Gson;

public class a_2 {
    public static String toJSONString(Object value) {
        return new Gson().toJson(value);
    }
}
