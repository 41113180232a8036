package i.d.a;

import android.app.Application;

import com.nornetec.evie.EvieApp;
import com.nornetec.evie.EvieOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The EvieApp implementation. AppActivity.evieInit keeps one instance in c, created under the lock
 * a. It holds the application and options it was built with, and one component per class.
 */
public class a_2 implements EvieApp {
    public static final Object a = new Object();
    public static a_2 c;

    private final Application application;
    private final EvieOptions options;
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public a_2(Application application, EvieOptions options) {
        this.application = application;
        this.options = options;
    }

    @Override
    public EvieOptions getOptions() {
        return options;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public <T> void registerComponent(Class<T> cls, T object) {
        components.put(cls, object);
    }

    @Override
    public <T> T get(Class<T> cls) {
        return cls.cast(components.get(cls));
    }
}
