/*
 * Runs one second after a page finishes loading, posted by the web client, and reaches the page's
 * cached views through that client.
 */
package com.solvano.app.contractors.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.common.ViewIds;

/** Asks the loaded page to resize itself to its content, then hides the progress bar. */
public final class PageResizeTask implements Runnable {
    public final BrowserPage.CovidWebClient webClient;

    @Override
    public final void run() {
        WebView webView = (WebView) this.webClient.page.findCachedView(ViewIds.webView);
        // A javascript: URL passes the body's rendered height to the page's own APP.resize
        // function.
        webView.loadUrl("javascript:APP.resize(document.body.getBoundingClientRect().height)");
        ProgressBar progressBar = (ProgressBar) this.webClient.page.findCachedView(ViewIds.webProgress);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public PageResizeTask(BrowserPage.CovidWebClient webClient) {
        this.webClient = webClient;
    }
}
