/*
 * Receives Firebase Cloud Messaging messages and reacts to each of the two payload kinds on its
 * own. A data payload with at least one entry schedules a job for RGJobService through
 * FirebaseJobDispatcher. A notification payload with a non-empty body is posted as a
 * high-importance notification that opens RingtoneGosSplashActivity. Exceptions from either path
 * are printed and not rethrown.
 */
package pelretia.popularfreeringtones.go.firebasemsg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosSplashActivity;

/**
 * FB Cloud messages
 */
public class FBMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		try {
			// The two checks are independent, so a message that carries both data and a
			// notification schedules the job and also shows the notification.
			if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
				scheduleJob();
			}

			if (remoteMessage.getNotification() != null) {
				showNotification(remoteMessage.getNotification().getBody());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Schedule job
	 */
	private void scheduleJob() {
		// Create a new dispatcher using the Google Play driver.
		FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
		Job.Builder jobBuilder = dispatcher.newJobBuilder();
		jobBuilder.setService(RGJobService.class);
		// The tag is the package name plus a fixed suffix, so every job scheduled from here
		// carries the same tag.
		jobBuilder.setTag(getPackageName() + "FBMessagingService");
		dispatcher.schedule(jobBuilder.build());
	}

	/**
	 * Show Notification
	 *
	 * @param messageBody message
	 */
	private void showNotification(String messageBody) {
		try {
			// A null or empty body returns before anything is built, so no notification is posted.
			if (TextUtils.isEmpty(messageBody)) {
				return;
			}
			Intent intent = new Intent(this, RingtoneGosSplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP removes activities above an existing splash instance. FLAG_ONE_SHOT lets
			// the pending intent fire only once. Request code 0 gives every notification the same
			// PendingIntent identity.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

			// This id must match the channel created below, or Android 8.0 and later will not
			// display the notification.
			final String channelId = getPackageName() + ".N3";
			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
					.setSmallIcon(R.drawable.ic_notification_24dp)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(messageBody)
					.setAutoCancel(true)
					.setSound(defaultSoundUri)
					.setContentIntent(pendingIntent);

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Since android Oreo notification channel is needed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose id already exists does not add a duplicate, so running
				// this on every message is harmless.
				final String channelName = getPackageName() + "_CHANNEL1";
				NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
				if (notificationManager != null) {
					notificationManager.createNotificationChannel(channel);
				}
			}
			Notification notification = notificationBuilder.build();
			if (notificationManager != null) {
				// The fixed id 0 makes each new notification replace the previous one if it is
				// still shown.
				notificationManager.notify(0, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
