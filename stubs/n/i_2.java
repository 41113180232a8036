// Stand-in for Retrofit's default call adapter factory (minified as i_2): a service method that
// returns d<T> gets a call whose callbacks run on the callback executor.
package n;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public final class i_2 extends e_2.a_2 {
    private final Executor callbackExecutor;

    public i_2(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public e_2<?, ?> get(Type returnType) {
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != d.class) {
            return null;
        }
        Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new e_2<Object, d<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public d<Object> adapt(d<Object> call) {
                return new ExecutorCallbackCall<>(callbackExecutor, call);
            }
        };
    }

    static final class ExecutorCallbackCall<T> implements d<T> {
        private final Executor executor;
        private final d<T> delegate;

        ExecutorCallbackCall(Executor executor, d<T> delegate) {
            this.executor = executor;
            this.delegate = delegate;
        }

        @Override
        public void a(f<T> callback) {
            delegate.a(new f<T>() {
                @Override
                public void onResponse(d<T> call, y<T> response) {
                    executor.execute(() -> callback.onResponse(ExecutorCallbackCall.this, response));
                }

                @Override
                public void onFailure(d<T> call, Throwable t) {
                    executor.execute(() -> callback.onFailure(ExecutorCallbackCall.this, t));
                }
            });
        }

        @Override
        public d<T> clone() {
            return new ExecutorCallbackCall<>(executor, delegate.clone());
        }
    }
}
