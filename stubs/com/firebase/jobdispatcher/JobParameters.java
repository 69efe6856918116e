// Stand-in for firebase-jobdispatcher, written for this build: jobs run at once, no scheduler.
package com.firebase.jobdispatcher;

public final class JobParameters {
    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
