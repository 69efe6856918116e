/*
 * Job service that runs nothing: onStartJob returns false, ending each job at once, and onStopJob
 * returns false, asking for no reschedule.
 */
package com.xl.basic.push.fcm;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;


public class FcmJobService  extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
