// Stand-in for Retrofit (minified as a0), as BillingImpl.setVerifyUrl builds it: service methods
// become HTTP requests sent by OkHttp. Each method is a POST whose String argument is the URL
// (absolute, or relative to the base URL) and whose other argument is the body; its return type
// picks the call adapter, and the converters (first that takes the type) map the bodies.
package n;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class a0 {
    final okhttp3.Call.Factory callFactory;
    final HttpUrl baseUrl;
    final List<h.Factory> converterFactories;
    final List<e_2.a_2> callAdapterFactories;
    /** Whether service methods are checked when the service is created. */
    public final boolean g;
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    public a0(okhttp3.Call.Factory callFactory, HttpUrl baseUrl, List<h.Factory> converterFactories,
              List<e_2.a_2> callAdapterFactories, Executor callbackExecutor, boolean validateEagerly) {
        this.callFactory = callFactory;
        this.baseUrl = baseUrl;
        this.converterFactories = converterFactories;
        this.callAdapterFactories = callAdapterFactories;
        this.g = validateEagerly;
    }

    /** The service method for a method of the service interface, built once. */
    public ServiceMethod b(Method method) {
        return serviceMethods.computeIfAbsent(method, m -> new ServiceMethod(this, m));
    }

    public static final class ServiceMethod {
        private final a0 retrofit;
        private final Method method;
        private final e_2<Object, ?> callAdapter;
        private final h<ResponseBody, ?> responseConverter;
        private int urlIndex = -1;
        private int bodyIndex = -1;
        private h<Object, RequestBody> bodyConverter;

        @SuppressWarnings("unchecked")
        ServiceMethod(a0 retrofit, Method method) {
            this.retrofit = retrofit;
            this.method = method;
            Type returnType = method.getGenericReturnType();
            e_2<Object, ?> adapter = null;
            for (e_2.a_2 factory : retrofit.callAdapterFactories) {
                if ((adapter = (e_2<Object, ?>) factory.get(returnType)) != null) {
                    break;
                }
            }
            if (adapter == null) {
                throw failure("Unable to create call adapter for " + returnType);
            }
            this.callAdapter = adapter;
            h<ResponseBody, ?> converter = null;
            for (h.Factory factory : retrofit.converterFactories) {
                if ((converter = factory.responseBodyConverter(adapter.responseType())) != null) {
                    break;
                }
            }
            if (converter == null) {
                throw failure("Unable to create converter for " + adapter.responseType());
            }
            this.responseConverter = converter;
            Type[] parameterTypes = method.getGenericParameterTypes();
            for (int i = 0; i < parameterTypes.length; i++) {
                if (parameterTypes[i] == String.class && urlIndex < 0) {
                    urlIndex = i;
                } else {
                    bodyIndex = i;
                    for (h.Factory factory : retrofit.converterFactories) {
                        if ((bodyConverter = factory.requestBodyConverter(parameterTypes[i])) != null) {
                            break;
                        }
                    }
                    if (bodyConverter == null) {
                        throw failure("Unable to create converter for " + parameterTypes[i]);
                    }
                }
            }
            if (urlIndex < 0) {
                throw failure("No URL parameter");
            }
        }

        private IllegalArgumentException failure(String message) {
            return new IllegalArgumentException(message + " (method " + method.getDeclaringClass().getSimpleName() + "." + method.getName() + ")");
        }

        public Object invoke(Object[] args) {
            return callAdapter.adapt(new OkHttpCall<>(this, args));
        }

        Request request(Object[] args) throws IOException {
            HttpUrl url = retrofit.baseUrl.resolve((String) args[urlIndex]);
            if (url == null) {
                throw new IllegalArgumentException("Malformed URL: " + args[urlIndex]);
            }
            RequestBody body = bodyIndex < 0 ? RequestBody.create(null, new byte[0]) : bodyConverter.convert(args[bodyIndex]);
            return new Request.Builder().url(url).post(body).build();
        }
    }

    /** One request of a service method, sent by OkHttp; a 2xx body is converted. */
    static final class OkHttpCall<T> implements d<T> {
        private final ServiceMethod serviceMethod;
        private final Object[] args;

        OkHttpCall(ServiceMethod serviceMethod, Object[] args) {
            this.serviceMethod = serviceMethod;
            this.args = args;
        }

        @Override
        public void a(f<T> callback) {
            okhttp3.Call call;
            try {
                call = serviceMethod.retrofit.callFactory.newCall(serviceMethod.request(args));
            } catch (IOException | RuntimeException e) {
                callback.onFailure(this, e);
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.onFailure(OkHttpCall.this, e);
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    T body = null;
                    try (ResponseBody raw = response.body()) {
                        if (response.isSuccessful()) {
                            body = (T) serviceMethod.responseConverter.convert(raw);
                        }
                    } catch (IOException | RuntimeException e) {
                        callback.onFailure(OkHttpCall.this, e);
                        return;
                    }
                    callback.onResponse(OkHttpCall.this, new y<>(response, body));
                }
            });
        }

        @Override
        public d<T> clone() {
            return new OkHttpCall<>(serviceMethod, args);
        }
    }
}
