/*
 * Robolectric tests of the mindfulness list and of BrowserPage; each page is built through open
 * with webUrl and webHeader extras. Whether a link leaves the app depends on what the package
 * manager can resolve. install and installViewer register a ResolveInfo for an exact intent to act
 * as an installed app. WebViewClient and WebChromeClient callbacks are called by hand through the
 * WebView shadow, and request supplies a minimal WebResourceRequest.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.app.contractors.ui.BrowserPage;
import com.solvano.app.contractors.ui.MindfulnessSession;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mindfulness sessions and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends AppTestBase {
    private static BrowserPage open(String url, String header) {
        // setup runs create, start and resume, so the page has already asked to load its URL when
        // open returns.
        return Robolectric.buildActivity(BrowserPage.class,
                new Intent().putExtra("webUrl", url).putExtra("webHeader", header)).setup().get();
    }

    private static WebResourceRequest request(String url) {
        // Only the URL varies; the other members describe a plain main-frame GET with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** Lets an installed app answer the VIEW intent for the URL. */
    private void installViewer(String url) {
        install(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void install(Intent intent) {
        // The shadow package manager answers queries matching this intent with this entry, which
        // is enough for the intent to count as having a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void sessionsListedFirstInAppOthersOutside() {
        MindfulnessSession sessions = start(MindfulnessSession.class);
        RecyclerView list = sessions.findViewById(R.id.mindfulnessList);
        // There are twenty-two rows. laidOut is needed because a RecyclerView creates no child
        // views until it is measured and laid out.
        assertEquals(22, list.getAdapter().getItemCount());
        laidOut(list);
        assertEquals("Mindfulness Session", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call sees only the
        // start caused by the second row.
        Intent first = shadowOf(sessions).getNextStartedActivity();
        assertEquals(BrowserPage.class.getName(), first.getComponent().getClassName());
        assertEquals("Mindfulness Session", first.getStringExtra("webHeader"));
        // The first row opens inside the app with its title as the header, while the second row
        // leaves the app with a VIEW intent for its URL.
        list.getChildAt(1).performClick();
        Intent second = shadowOf(sessions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, second.getAction());
        assertEquals(Uri.parse("https://youtu.be/YwoRyOj365w"), second.getData());
    }

    @Test
    public void pageLoadsWithHeaderProgressAndCounsellingColours() {
        BrowserPage page = open("file:///android_asset/counselling.html", "Counselling");
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/counselling.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        TextView header = page.findViewById(R.id.headerItem);
        assertEquals("Counselling", header.getText().toString());
        // Only the counselling page gets a white header, as the check on the Vaccine page below
        // confirms.
        assertEquals(Color.WHITE, header.getCurrentTextColor());
        // Progress under 100 keeps the bar visible, and 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.webProgress).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, page.findViewById(R.id.webProgress).getVisibility());

        BrowserPage other = open("https://portal.example/", "Vaccine");
        assertNotEquals(Color.WHITE, ((TextView) other.findViewById(R.id.headerItem)).getCurrentTextColor());
    }

    @Test
    public void sslErrorCancelsAndLinksFollowTheirRules() {
        BrowserPage page = open("https://portal.example/", "Vaccine");
        WebView webView = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // SslErrorHandler has no public constructor, so the shadow builds one. The error is passed
        // as null, so the client has to cancel without reading it.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(webView, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());

        // Returning false leaves the link to the WebView. Once an installed app resolves the same
        // URL, the page hands the link over and returns true.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://portal.example/next"));
        installViewer("https://portal.example/next");
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/next"));
        assertEquals(Uri.parse("https://portal.example/next"), shadowOf(page).getNextStartedActivity().getData());
        // No app is registered for this http URL either, and it also stays in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://portal.example/plain"));

        // For an intent URI whose package is not installed, the browser_fallback_url is decoded
        // from percent-encoding and loaded in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;"
                        + "S.browser_fallback_url=https%3A%2F%2Fportal.example%2Ffallback;end"));
        assertEquals("https://portal.example/fallback", shadowOf(webView).getLastLoadedUrl());
        installViewer("market://details?id=com.example.scanner");
        // With no fallback URL and a handler registered for the package's market link, the page
        // opens that link instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        assertEquals(Uri.parse("market://details?id=com.example.scanner"), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void closesAfterStatusUpdateAndChoosesFiles() {
        BrowserPage page = open("https://portal.example/", "Vaccine");
        WebView webView = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Order matters: vaccinationStatus alone leaves the page open, but the same request after
        // updateVaccinationStatus finishes it.
        client.shouldInterceptRequest(webView, request("https://portal.example/api/vaccinationStatus"));
        assertFalse(page.isFinishing());
        client.shouldInterceptRequest(webView, request("https://portal.example/api/updateVaccinationStatus"));
        client.shouldInterceptRequest(webView, request("https://portal.example/api/vaccinationStatus"));
        assertTrue(page.isFinishing());

        // A one-slot array lets the lambda hand back the chosen Uris.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // With a camera app registered, the chooser carries a capture intent whose output is a
        // content Uri rather than a file path.
        install(new Intent("android.media.action.IMAGE_CAPTURE"));
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) capture.getParcelableExtra("output")).getScheme());
        // A result delivered under the page's FCR request code passes the data Uri to the callback
        // as a one-element array.
        page.onActivityResult(page.FCR, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), chosen[0][0]);
    }

    @Test
    public void offlineToastsInsteadOfLoading() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page shows the toast and never calls loadUrl, so no URL is
        // recorded.
        shadowOf(manager).setActiveNetworkInfo(null);
        BrowserPage page = open("https://portal.example/", "Vaccine");
        assertEquals("Might be connectivity issue, Please check your internet connection",
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
