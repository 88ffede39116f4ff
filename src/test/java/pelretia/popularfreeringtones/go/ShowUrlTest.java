/*
 * Checks that the web page screen loads the address given in its "url" extra and ties its progress
 * bar to the page client's start and finish callbacks.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowUrlTest {

    @Test
    public void webPage() {
        String url = "http://localhost/terms.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneGosShowUrlActivity.class).putExtra("url", url);
        RingtoneGosShowUrlActivity screen = Robolectric.buildActivity(RingtoneGosShowUrlActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        View progress = screen.findViewById(R.id.progressBar1);
        // Robolectric only records the load request; nothing is fetched from localhost.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric has no web engine: the test makes the engine's calls to the page's client.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The bar must be VISIBLE after onPageStarted and GONE after onPageFinished; its state
        // before either call is not checked.
        client.onPageFinished(web, url);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
