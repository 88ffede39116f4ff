/*
 * The client is installed before loadUrl so that the first page's start and finish events already
 * reach the progress bar. Both callbacks tolerate a missing bar. Without a "url" extra nothing is
 * loaded, and the bar keeps whatever visibility the layout gave it.
 */
package pelretia.popularfreeringtones.go;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the page given in the "url" extra, with the progress bar visible while it loads.
 */
public class RingtoneGosShowUrlActivity extends RingtoneGosFragmentActivity {
    ProgressBar mProgressBar;
    WebView mWebViewShowPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_url;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        mWebViewShowPage.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebViewShowPage.loadUrl(url);
        }
    }
}
