/*
 * Checks that the terms screen loads the user terms from the server into its WebView. The test
 * launches TermsActivity through its start method and waits until the WebView shadow records a
 * loadDataWithBaseURL call. It then fetches the same terms through the API and expects the loaded
 * data to contain them, with the text/html type and utf-8 encoding.
 */
package com.velteno.edu_android.ui.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    @Test
    public void showsTheServersTerms() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TermsActivity.start(host);
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview_terms));

        // The load is asynchronous, and the shadow's last loadDataWithBaseURL stays null until the
        // screen has the server's answer.
        Wait.until(() -> webView.getLastLoadDataWithBaseURL() != null);

        String body = ApiClient.getInstance().getApiService().getTerms().toBlocking().first()
                .getData().getUser_terms_body();
        ShadowWebView.LoadDataWithBaseURL loaded = webView.getLastLoadDataWithBaseURL();
        // The terms are expected to contain a '#', so the containment check shows that this
        // character survives the load intact.
        assertTrue(body.contains("#"));
        assertTrue(loaded.data.contains(body));
        assertEquals("text/html", loaded.mimeType);
        assertEquals("utf-8", loaded.encoding);
    }
}
