// Stand-in for Retrofit's CallAdapter (minified as e_2) and its Factory (a_2), whose get returns
// null for a return type it does not adapt.
package n;

import java.lang.reflect.Type;

public interface e_2<R, T> {
    Type responseType();

    T adapt(d<R> call);

    abstract class a_2 {
        public abstract e_2<?, ?> get(Type returnType);
    }
}
