/*
 * Central reporter. report initializes the module once on first use, lets the event sink add
 * shared fields, then hands the event to every component. reportLocal skips initialization and
 * sends the event only to the default component.
 */
package app.sink;

import android.content.Context;

import app.context.ContextProvider;

public class StatHub {
    public final StatModule module;
    public static StatHub instance;
    public boolean debugLog = true;

    public StatHub(StatModule module) {
        this.module = module;
        // The static instance is whichever hub was constructed last.
        instance = this;
    }

    public volatile boolean initialized = false;

    public StatEventSink getEventSink() {
        return module.getEventSink();
    }

    public void reportLocal(StatEvent request) {
        getEventSink().addEventParams(request);
        StatComponent defaultComponent = module.defaultComponent;
        if (defaultComponent != null) {
            defaultComponent.onEvent(request);
        }
    }

    public void report(StatEvent request) {
        if (!initialized) {
            initialize();
        }
        module.getEventSink().addEventParams(request);
        for (StatComponent component : module.components) {
            component.onEvent(request);
        }
        if (debugLog) {
        }
    }

    /**
     * synchronized together with the volatile flag means concurrent first reports initialize only
     * once; listeners are flushed only after the flag is set.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        Context context = ContextProvider.getDefaultContext().getApplicationContext();
        module.initComponents();
        module.init(context);
        initialized = true;
        if (!module.listeners.isEmpty()) {
            for (StatListener listener : module.listeners) {
                listener.flush();
            }
        }
    }
}
