/*
 * Exercises the request-a-ringtone form against a local test server. setUp opens the form through
 * the toolbar menu, and send fills its four fields and presses Send. Each test then reads the info
 * dialog, a toast or the server's recorded requests. The static request list is cleared before
 * every test and the server stopped after it, so no test sees another's requests. The field
 * contents after a send show whether the form was cleared on success or kept on failure.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class RequestFormTest {
    private RingtoneGosMainActivity main;
    private View form;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        RingtoneServer.REQUESTS.clear();
        main = Robolectric.buildActivity(RingtoneGosMainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequences, so contentEquals compares their text; every item with that
            // title is selected, which brings up the fragment tagged "request".
            if ("Request a ringtone".contentEquals(menu.getItem(i).getTitle())) main.onOptionsItemSelected(menu.getItem(i));
        }
        // The form's view is kept for the whole test; send and fields look up their inputs in it.
        form = main.getSupportFragmentManager().findFragmentByTag("request").getView();
    }

    @After
    public void tearDown() {
        RingtoneServer.stop();
    }

    @Test
    public void requestRingtone() throws Exception {
        send("Sea Waves", "ana", "calm", "ana@example.com");
        assertEquals(main.getString(R.string.info_submit_request_success), answer());
        assertEquals(1, RingtoneServer.REQUESTS.size());
        assertEquals("Sea Waves", RingtoneServer.REQUESTS.get(0).get("track"));
        assertEquals("calm", RingtoneServer.REQUESTS.get(0).get("description"));
        // All four fields read empty, so a successful send clears the form.
        assertEquals("|||", fields());
    }

    @Test
    public void badRequestsAreRefused() throws Exception {
        // Each of these three refusals answers with a toast rather than the dialog, and the final
        // count shows none reached the server.
        send("Sea Waves", "", "", "ana@example.com");
        assertEquals(main.getString(R.string.info_empty), ShadowToast.getTextOfLatestToast());
        send("Sea Waves", "ana", "", "ana@example");
        assertEquals(main.getString(R.string.info_email_invalid), ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a form that passes the field checks is refused.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("Sea Waves", "ana", "", "ana@example.com");
        assertEquals(main.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, RingtoneServer.REQUESTS.size());
    }

    @Test
    public void failedRequestKeepsInput() throws Exception {
        send("Sea Waves", " ", "", "ana@example.com"); // the server refuses a blank author
        assertEquals(main.getString(R.string.info_server_error), answer());
        assertEquals("Sea Waves| ||ana@example.com", fields());
        // With the server down, the send fails before any answer arrives, yet the same error
        // dialog shows and the input is kept.
        RingtoneServer.stop();
        send("Sea Waves", "ana", "", "ana@example.com");
        assertEquals(main.getString(R.string.info_server_error), answer());
        assertEquals("Sea Waves|ana||ana@example.com", fields());
        assertEquals(0, RingtoneServer.REQUESTS.size());
    }

    private void send(String name, String author, String description, String email) throws InterruptedException {
        ((EditText) form.findViewById(R.id.ed_new_name)).setText(name);
        ((EditText) form.findViewById(R.id.ed_new_author)).setText(author);
        ((EditText) form.findViewById(R.id.ed_des)).setText(description);
        ((EditText) form.findViewById(R.id.ed_email)).setText(email);
        form.findViewById(R.id.btn_send).performClick();
        AppHost.waitFor(() -> true, 1000); // the main looper runs, as on a phone: the button takes clicks again
    }

    private String fields() {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.ed_new_name, R.id.ed_new_author, R.id.ed_des, R.id.ed_email}) {
            sb.append(id == R.id.ed_new_name ? "" : "|").append(((EditText) form.findViewById(id)).getText());
        }
        return sb.toString();
    }

    // The message of the info dialog shown once the request has been answered.
    private String answer() throws Exception {
        // Waits up to 10 s for a showing MaterialDialog; a toast or an older, dismissed dialog
        // does not count.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String text = dialog.getContentView().getText().toString();
        // Dismissing is needed because getLatestDialog keeps returning this dialog until a newer
        // one appears. Without it, the next call would match this dialog again.
        dialog.dismiss();
        return text;
    }
}
