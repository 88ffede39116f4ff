/*
 * Job target that does no work: returning false from onStartJob marks each job finished at once,
 * and returning false from onStopJob asks for no retry.
 */
package pelretia.popularfreeringtones.go.firebasemsg;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/***
 * JobService
 */
public class RGJobService extends JobService {
	@Override
	public boolean onStartJob(JobParameters job) {
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters job) {
		return false;
	}
}
