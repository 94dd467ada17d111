/*
 * WebView client that hides the given progress bar and shows the bottom layout once a page
 * finishes loading.
 */
package app.checkin;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

public final class WebPageLoadClient extends WebViewClient {
    public final LinearLayout bottomLayout;
    public final ProgressBar progressBar;

    public WebPageLoadClient(ProgressBar progressBar, LinearLayout linearLayout) {
        this.progressBar = progressBar;
        this.bottomLayout = linearLayout;
    }

    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // Throws if the client was built with a null progress bar.
        Intrinsics.checkExpressionValueIsNotNull(this.progressBar, "progressBar");
        this.progressBar.setVisibility(View.INVISIBLE);
        // Setting the same visibilities again does no harm when onPageFinished fires more than
        // once.
        LinearLayout linearLayout = this.bottomLayout;
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "bottomLayout");
        linearLayout.setVisibility(View.VISIBLE);
    }
}
