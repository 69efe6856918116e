package app.job.dispatcher;

import java.util.List;

/**
 * When a job may run: never, within a time window, or on a change of observed content uris.
 */
public class JobTrigger {

    public static final class NeverTrigger extends JobTrigger {
    }

    /**
     * Window bounds in seconds from now.
     */
    public static final class ExecutionWindowBuilder extends JobTrigger {
        public final int windowStart;
        public final int windowEnd;

        public ExecutionWindowBuilder(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }
    }

    public static final class ContentUriTriggerBuilder extends JobTrigger {
        public final List<ObservedUri> uris;

        public ContentUriTriggerBuilder(List<ObservedUri> uris) {
            this.uris = uris;
        }
    }
}
