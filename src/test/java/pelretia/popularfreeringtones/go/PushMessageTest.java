/*
 * Drives the push-message handler directly with hand-built messages and checks two outcomes. A
 * message with an empty body only hands work to the job dispatcher, whose log line is checked. A
 * message with a body posts a notification whose tap opens the splash screen. Each message goes to
 * a newly created service, so no service state carries over between them.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import pelretia.popularfreeringtones.go.firebasemsg.FBMessagingService;
import pelretia.popularfreeringtones.go.firebasemsg.RGJobService;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessage() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        receive(message("chart", "new", "gcm.n.e", "1", "gcm.n.body", ""));
        List<ShadowLog.LogItem> jobs = ShadowLog.getLogsForTag("FirebaseJobDispatcher");
        assertEquals(1, jobs.size());
        assertEquals(app.getPackageName() + "FBMessagingService " + RGJobService.class.getName() + " started: false", jobs.get(0).msg);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        receive(message("gcm.n.e", "1", "gcm.n.body", "New ringtones this week"));
        // Log entries add up over the test, so a count still at 1 proves the second message
        // started no job.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseJobDispatcher").size());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New ringtones this week", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, so the tap
        // target is checked without firing it.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(RingtoneGosSplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    /** A message as the messaging host hands it on: its keys and values in a Bundle. */
    private static Bundle message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Entries go in pairs, key then value; ("a","1","b","2") gives a→1 and b→2, and an odd
        // count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return bundle;
    }

    private void receive(Bundle message) {
        // create() runs the service's onCreate before the message is delivered.
        Robolectric.buildService(FBMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
    }
}
