// Stand-in for Retrofit's scalars converter factory (minified as n.f0.b.k_2): a String body is
// plain text.
package n.f0.b;

import java.lang.reflect.Type;

import n.h;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class k_2 extends h.Factory {
    private static final MediaType TEXT = MediaType.get("text/plain; charset=UTF-8");

    @Override
    public h<ResponseBody, ?> responseBodyConverter(Type type) {
        return type == String.class ? ResponseBody::string : null;
    }

    @Override
    public h<Object, RequestBody> requestBodyConverter(Type type) {
        return type == String.class ? value -> RequestBody.create(TEXT, (String) value) : null;
    }
}
