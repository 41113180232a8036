// Stand-in for Retrofit's service proxy handler (minified as z): each call of a service method goes
// to its a0.ServiceMethod.
package n;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class z implements InvocationHandler {
    private final a0 retrofit;

    public z(a0 retrofit, Class<?> service) {
        this.retrofit = retrofit;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        return retrofit.b(method).invoke(args != null ? args : new Object[0]);
    }
}
