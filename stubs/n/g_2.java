// Stand-in for Retrofit's CompletableFuture call adapter factory (minified as g_2). The Platform
// stand-in offers no Java 8 types, so it adapts nothing.
package n;

import java.lang.reflect.Type;

public final class g_2 extends e_2.a_2 {
    public static final g_2 a = new g_2();

    @Override
    public e_2<?, ?> get(Type returnType) {
        return null;
    }
}
