// Stand-in for Retrofit's Gson converter factory (minified as n.f0.a.a_2): bodies are JSON, mapped
// by Gson.
package n.f0.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import n.h;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class a_2 extends h.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson;

    public a_2(Gson gson) {
        this.gson = gson;
    }

    @Override
    public h<ResponseBody, ?> responseBodyConverter(Type type) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // An empty body is an EOFException, not a null value.
        return body -> {
            try (ResponseBody closed = body) {
                return adapter.read(gson.newJsonReader(closed.charStream()));
            }
        };
    }

    @Override
    public h<Object, RequestBody> requestBodyConverter(Type type) {
        return value -> RequestBody.create(JSON, gson.toJson(value, type));
    }
}
