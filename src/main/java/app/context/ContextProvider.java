/*
 * Holds one process-wide Application, set by setApp on the shared instance, and returns it as the
 * Context from several equivalent static getters.
 */
package app.context;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application, set once at start, and the app-wide objects registered by their class.
 */
public class ContextProvider {
    public static final ContextProvider instance = new ContextProvider();

    public Application application;
    private final Map<Class<?>, Object> objects = new HashMap<>();

    public static class Holder {
        public static final ContextProvider INSTANCE = instance;
    }

    public void setApp(Application app) {
        application = app;
    }

    public Context resolveContext() {
        return application;
    }

    /**
     * Synchronized so that concurrent puts do not corrupt the HashMap. A second put for the same
     * class replaces the earlier object.
     */
    public synchronized void put(Class<?> cls, Object object) {
        objects.put(cls, object);
    }

    /**
     * Null until setApp has run, because resolveContext only returns the field.
     */
    public static Context getApplicationContext() {
        return Holder.INSTANCE.resolveContext();
    }

    public static Context getContext() {
        return getApplicationContext();
    }

    public static Context getDefaultContext() {
        return getApplicationContext();
    }
}
