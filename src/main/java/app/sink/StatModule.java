/*
 * Base for a stat setup: a default component, a component list and a listener list, plus hooks to
 * create components, initialize them and supply the event sink.
 */
package app.sink;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StatModule {

    public StatComponent defaultComponent;
    public List<StatComponent> components = null;
    /**
     * Copy-on-write, so listeners can be added while the hub iterates over them.
     */
    public List<StatListener> listeners = new CopyOnWriteArrayList<>();


    public abstract void initComponents();

    public abstract StatEventSink getEventSink();

    public abstract void init(Context context);

    public StatModule() {
        components = new ArrayList<>();
    }

    public void addListener(StatListener listener) {
        if (listener == null) return;
        listeners.add(listener);
    }
}
