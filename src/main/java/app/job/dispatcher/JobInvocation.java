package app.job.dispatcher;

import android.os.Bundle;

/**
 * One job to run: the class name of the JobService that runs it and the job's tag.
 */
public final class JobInvocation {
    public final String tag;
    public final String service;

    public JobInvocation(String tag, String service) {
        this.tag = tag;
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public static final class Builder {
        public String tag;
        public String service;

        /**
         * Reads the keys "service" and "tag", the extras GooglePlayReceiver runs a job from.
         * Returns null when no service is named.
         */
        public static Builder fromBundle(Bundle data) {
            if (data == null || data.getString("service") == null) {
                return null;
            }
            Builder builder = new Builder();
            builder.tag = data.getString("tag");
            builder.service = data.getString("service");
            return builder;
        }

        public JobInvocation build() {
            return new JobInvocation(tag, service);
        }
    }
}
