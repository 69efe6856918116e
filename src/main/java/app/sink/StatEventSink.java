/*
 * Hook that adds shared fields to each event and to header maps.
 */
package app.sink;

import java.util.Map;

public abstract class StatEventSink {

    public abstract void addEventParams(StatEvent event);

    public abstract void addHeaders(Map<String, Object> headers);
}
