package billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads SDK's run data (such as its first-run time), kept in one preferences file.
 */
public class ParamResolver {

    private static final ParamResolver INSTANCE = new ParamResolver();

    public Context context;

    public static ParamResolver getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(ParamResolver.class.getName(), Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        return getPreferences().getLong(key, 0L);
    }

    /**
     * The stored value under key as text, "" when there is none.
     */
    public String resolve(String key) {
        Object value = getPreferences().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
