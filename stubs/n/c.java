// Stand-in for Retrofit's built-in converters (minified as c): OkHttp bodies pass through as they
// are.
package n;

import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class c extends h.Factory {
    @Override
    public h<ResponseBody, ?> responseBodyConverter(Type type) {
        return type == ResponseBody.class ? body -> ResponseBody.create(body.contentType(), body.bytes()) : null;
    }

    @Override
    public h<Object, RequestBody> requestBodyConverter(Type type) {
        return type instanceof Class && RequestBody.class.isAssignableFrom((Class<?>) type) ? value -> (RequestBody) value : null;
    }
}
