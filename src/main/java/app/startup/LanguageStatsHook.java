/*
 * Stat-hub listener that passes upload parameters and flushes on to the attribution tracker and
 * fills each event before it is sent.
 */
package app.startup;

import app.analytics.AttributionTracker;
import app.sink.StatEvent;
import app.sink.StatListener;

import java.util.Map;

public class LanguageStatsHook implements StatListener {

    public LanguageStatsHook(AppInitializer initializer) {
    }

    @Override public void uploadParams(Map<String, Object> map) {
        AttributionTracker.Holder.INSTANCE.recordParams(map);
    }

    @Override
    public void flush() {
        AttributionTracker.Holder.INSTANCE.startTracking();
    }

    @Override public void ensureLanguage(StatEvent event) {
        // Adds english only when no app_language is set, then lets the tracker add its own fields.
        if (!event.hasKey("app_language")) {
            event.putString("app_language",
                    "english");
        }
        AttributionTracker.Holder.INSTANCE.fillEvent(event);
    }
}
