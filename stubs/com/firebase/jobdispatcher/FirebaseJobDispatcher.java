// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher: schedule runs the job's
// service start hook (onStartJob) right away and logs the job with the hook's result.
package com.firebase.jobdispatcher;

import android.util.Log;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        try {
            // Made by reflection here, so onCreate never runs; the library has Android start it as
            // a service.
            JobService service = job.getService().getDeclaredConstructor().newInstance();
            service.attach(driver.context.getApplicationContext());
            Log.i("FirebaseJobDispatcher", job.getTag() + " " + job.getService().getName() + " started: " + service.onStartJob(job));
            return SCHEDULE_RESULT_SUCCESS;
        } catch (ReflectiveOperationException e) {
            return SCHEDULE_RESULT_UNKNOWN_ERROR;
        }
    }
}
