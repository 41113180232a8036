// Stand-in for Retrofit's Converter (minified as h) and its Factory, whose methods return null for
// a type they do not convert.
package n;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface h<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        public h<ResponseBody, ?> responseBodyConverter(Type type) {
            return null;
        }

        public h<Object, RequestBody> requestBodyConverter(Type type) {
            return null;
        }
    }
}
