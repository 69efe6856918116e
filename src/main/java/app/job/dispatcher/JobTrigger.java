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
    public static final class ExecutionWindowTrigger extends JobTrigger {
        public final int windowStart;
        public final int windowEnd;

        public ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }
    }

    public static final class ContentUriTrigger extends JobTrigger {
        public final List<ObservedUri> uris;

        public ContentUriTrigger(List<ObservedUri> uris) {
            this.uris = uris;
        }
    }
}
