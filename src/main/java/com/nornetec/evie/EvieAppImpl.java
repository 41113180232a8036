package com.nornetec.evie;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The EvieApp implementation. AppActivity.evieInit keeps one instance in instance, created under
 * LOCK. It holds the application and options it was built with, and one component per class.
 */
public class EvieAppImpl implements EvieApp {
    public static final Object LOCK = new Object();
    public static EvieAppImpl instance;

    private final Application application;
    private final EvieOptions options;
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public EvieAppImpl(Application application, EvieOptions options) {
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
