/*
 * Hosts a WebView that loads the URL from the starting intent and shows the header text passed
 * with it, wiring a chrome client and a web client back into the activity. ChromeClient reports
 * load progress through the PositionListener callback and opens the file chooser. It stores the
 * WebView's pending callback and the camera photo path in fields that onActivityResult later reads
 * and clears. CovidWebClient decides which links leave the WebView for other apps, watches
 * vaccination-status requests to close the page, and schedules a PageResizeTask after each
 * finished load.
 */
package com.solvano.app.contractors.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solvano.app.contractors.R;

import app.common.ViewIds;
import app.checkin.LocationAddressActivity;
import app.common.util.AppUtilsKt;
import app.common.util.PositionListener;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class BrowserPage extends LocationAddressActivity implements PositionListener {
    /**
     * Uri[] callback waiting for the chooser result on Lollipop and later; set in
     * onShowFileChooser, then answered and cleared in onActivityResult.
     */
    public ValueCallback<Uri[]> mUMA;
    /**
     * Camera output path with a file: prefix; used as the result when the chooser returns no
     * intent.
     */
    public String mCM;
    /**
     * Single-Uri callback read only by the pre-Lollipop branch of onActivityResult.
     */
    public ValueCallback<Uri> mUM;
    /**
     * Set once a request to /updateVaccinationStatus is seen; a later /vaccinationStatus request
     * then finishes the activity.
     */
    public boolean closeFlag;
    /**
     * Request code shared by startActivityForResult and onActivityResult for the file chooser.
     */
    public final int FCR = 1;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        setContentView(R.layout.custom_browser);
        String myWebLink = getIntent().getStringExtra("webUrl");
        String headerText = getIntent().getStringExtra("webHeader");
        // Without a network the page stays blank: nothing loads, and neither the header nor the
        // back button is set up.
        if (!AppUtilsKt.isNetworkAvailable(this)) {
            Toast.makeText(this, "Might be connectivity issue, Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            if (myWebLink != null) {

                // Pages whose URL contains counselling.html get the dark primary color on the
                // status bar and toolbar, with a white back icon and title.
                if (myWebLink.contains("counselling.html")) {
                    this.setStatusColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    ((Toolbar) this.findCachedView(ViewIds.toolbar)).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    ((ImageView) this.findCachedView(ViewIds.backBtn)).setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                    ((TextView) this.findCachedView(ViewIds.headerItem)).setTextColor(Color.parseColor("#ffffff"));
                }

                WebView webView = (WebView) this.findCachedView(ViewIds.webView);
                WebSettings settings = webView.getSettings();
                // JavaScript must stay on for PageResizeTask, whose javascript: URL would not run
                // otherwise; window opening and DOM storage are enabled for the loaded pages.
                settings.setJavaScriptEnabled(true);
                webView.getSettings().setSupportMultipleWindows(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);
                // The activity is the progress listener, so each progress step reaches
                // onPositionSelected.
                webView.setWebChromeClient(new ChromeClient(this));
                webView.setWebViewClient(new CovidWebClient());
                webView.loadUrl(myWebLink);
            } else {
                // With no URL extra the activity finishes, though the header and back button below
                // are still set up on the way out.
                this.finish();
            }

            TextView headerView = (TextView) this.findCachedView(ViewIds.headerItem);
            // String.valueOf shows the text null when the webHeader extra is missing.
            headerView.setText(String.valueOf(headerText));
            this.findCachedView(ViewIds.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    BrowserPage.this.finish();
                }
            });
        }
    }

    /**
     * Looks each view up once and keeps it in viewCache, keyed by the boxed id; the map is created
     * on first use. A lookup that returns null is stored as null, and get cannot tell that from an
     * absent key, so that id is searched again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap cache = this.viewCache;
        Object view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }
        return (View) view;
    }

    @Override
    public void onPositionSelected(int currentPosition) {
        ProgressBar progressBar = (ProgressBar) this.findCachedView(ViewIds.webProgress);
        progressBar.setProgress(currentPosition);
        if (currentPosition == 100) {
            progressBar.setVisibility(View.GONE);
            this.findCachedView(ViewIds.webView).requestLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Lollipop and later answer the Uri[] callback from onShowFileChooser; older versions
        // answer the single-Uri callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            // results stays null on cancel or on another request code, and that null is still
            // delivered, so the page's pending file request is always answered.
            if (resultCode == RESULT_OK && requestCode == this.FCR) {
                if (this.mUMA == null) {
                    return;
                }

                // No intent means the camera wrote to the file named in mCM, so that path becomes
                // the result; otherwise the picked content's URI is returned.
                if (intent == null) {
                    if (this.mCM != null) {
                        Uri uri = Uri.parse(this.mCM);
                        results = new Uri[]{uri};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        Uri uri = Uri.parse(dataString);
                        results = new Uri[]{uri};
                    }
                }
            }

            ValueCallback<Uri[]> callback = this.mUMA;
            if (callback != null) {
                callback.onReceiveValue(results);
            }

            // Clearing the field keeps a later result from answering the same callback twice.
            this.mUMA = null;
        } else if (requestCode == this.FCR) {
            if (this.mUM == null) {
                return;
            }

            // Only an OK result that carries an intent yields a URI; anything else hands null to
            // the callback.
            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
            ValueCallback<Uri> callback = this.mUM;
            if (callback != null) {
                callback.onReceiveValue(result);
            }

            this.mUM = null;
        }

    }

    public final class ChromeClient extends WebChromeClient {
        public final PositionListener progressListener;

        @Override
        @SuppressLint("LogNotTimber")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still waiting from an earlier chooser is answered with null before it is
            // replaced, so no request is left open.
            ValueCallback<Uri[]> pendingCallback = BrowserPage.this.mUMA;
            if (pendingCallback != null) {
                pendingCallback.onReceiveValue(null);
            }

            BrowserPage.this.mUMA = filePathCallback;
            Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera entry is offered only when some app handles image capture and a temporary
            // file can be made for its output.
            if (takePictureIntent.resolveActivity(BrowserPage.this.getPackageManager()) != null) {
                File photoFile = null;

                try {
                    photoFile = this.createImageFile();
                    takePictureIntent.putExtra("PhotoPath", BrowserPage.this.mCM);
                } catch (IOException e) {
                    Log.e("ERROR ", "Image file creation failed", e);
                }

                if (photoFile != null) {
                    // The file: path is kept for onActivityResult, while the camera app gets a
                    // FileProvider URI under this package's .provider authority to write into.
                    BrowserPage.this.mCM = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra("output", FileProvider.getUriForFile(BrowserPage.this, BrowserPage.this.getPackageName() + ".provider", photoFile));
                } else {
                    // When no file could be created, the chooser shows no camera entry.
                    takePictureIntent = null;
                }
            }

            // This picker accepts openable content of any type; the camera intent, when present,
            // is added as an extra initial choice in the chooser.
            Intent takeVideoIntent = new Intent("android.intent.action.GET_CONTENT");
            takeVideoIntent.addCategory("android.intent.category.OPENABLE");
            takeVideoIntent.setType("*/*");
            Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : null;
            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
            chooserIntent.putExtra("android.intent.extra.INTENT", takeVideoIntent);
            chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArray);
            BrowserPage.this.startActivityForResult(chooserIntent, BrowserPage.this.FCR);
            // Returning true tells the WebView the chooser is handled here and the callback will
            // be answered later.
            return true;
        }

        @Override
        @SuppressLint({"LogNotTimber"})
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            boolean handled;
            // From Android P on, messages are logged with their source line and reported as
            // handled; earlier versions keep the default handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (consoleMessage != null) {
                    try {
                        String text = consoleMessage.message().toString();
                        Log.e("CovidWebClient", (new StringBuilder()).append(text).append(",").append(consoleMessage.lineNumber()).toString());
                    } catch (Exception e) {
                        // Console logging is best effort only.
                    }
                }

                handled = true;
            } else {
                handled = super.onConsoleMessage(consoleMessage);
            }

            return handled;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The listener hears the new progress before the base class does.
            this.progressListener.onPositionSelected(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
        }

        /**
         * Creates an empty .jpg in the public Pictures directory. Its name is img_, a
         * yyyyMMdd_HHmmss timestamp, an underscore and the random part createTempFile adds, so two
         * calls in the same second still get different files.
         */
        public final File createImageFile() throws IOException {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "img_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        }

        public ChromeClient(PositionListener ps) {
            this.progressListener = ps;
        }
    }

    public final class CovidWebClient extends WebViewClient {
        /** The page this client belongs to, reachable from {@link PageResizeTask}. */
        final BrowserPage page = BrowserPage.this;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("CovidWebClient Start", String.valueOf(url));
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A page whose certificate fails validation is not loaded.
            handler.cancel();
        }

        @Override
        @SuppressLint({"LogNotTimber"})
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("OverrideUrl", String.valueOf(url));
            // An https link goes to another app whenever some app handles a VIEW of it; it stays
            // in the WebView only when none does.
            if (url != null && url.startsWith("https")) {
                Uri parsedUri = Uri.parse(url);
                Intent httpIntent = (new Intent("android.intent.action.VIEW")).setData(parsedUri);
                if (httpIntent.resolveActivity(BrowserPage.this.getPackageManager()) != null) {
                    BrowserPage.this.startActivity(httpIntent);
                    return true;
                }
            }
            // Remaining http and https links load inside the WebView; every other scheme is
            // handled here and always consumed.
            if (url != null && url.startsWith("http")) {
                return false;
            } else {
                Uri parsedUri = Uri.parse(url);
                PackageManager packageManager = BrowserPage.this.getPackageManager();
                Intent viewIntent = (new Intent("android.intent.action.VIEW")).setData(parsedUri);
                // First tries any app that can view the URI as it stands.
                if (viewIntent.resolveActivity(packageManager) != null) {
                    BrowserPage.this.startActivity(viewIntent);
                    return true;
                } else {
                    // intent: URIs are parsed and narrowed to browsable targets by adding
                    // CATEGORY_BROWSABLE and clearing the explicit component and selector. If no
                    // app matches, the browser_fallback_url extra loads in the WebView. Failing
                    // that, the store page for the intent's package opens when a store app is
                    // present.
                    if (url != null && url.startsWith("intent:")) {
                        try {
                            Intent browserIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            browserIntent.setComponent(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                browserIntent.setSelector(null);
                            }
                            if (browserIntent.resolveActivity(BrowserPage.this.getPackageManager()) != null) {
                                BrowserPage.this.startActivity(browserIntent);
                                return true;
                            }

                            String fallbackUrl = browserIntent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                ((WebView) BrowserPage.this.findCachedView(ViewIds.webView)).loadUrl(fallbackUrl);
                                return true;
                            }

                            Intent marketIntent = (new Intent("android.intent.action.VIEW")).setData(Uri.parse("market://details?id=" + browserIntent.getPackage()));
                            if (marketIntent.resolveActivity(packageManager) != null) {
                                BrowserPage.this.startActivity(marketIntent);
                            }
                        } catch (URISyntaxException e) {
                            // A malformed intent URI is ignored; the navigation is still consumed.
                        }
                    }

                    // Non-http navigation never loads in the WebView, even when nothing could
                    // handle it.
                    return true;
                }
            }
        }

        @Override
        @SuppressLint({"LogNotTimber"})
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("onPageFinished", url);
            // The Handler is bound to the current thread's looper and runs PageResizeTask one
            // second after each finished load.
            Handler handler = new Handler();
            handler.postDelayed(new PageResizeTask(this), 1000L);
        }

        @Override
        @SuppressLint({"LogNotTimber"})
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.e("intercept", String.valueOf(request != null ? request.getUrl() : null));
            // The close check runs before the flag is set, so one request cannot do both. For
            // example, a request to .../updateVaccinationStatus only sets closeFlag, because its
            // path lacks the exact /vaccinationStatus text. A later .../vaccinationStatus request
            // then finishes the activity.
            if (request != null) {
                Uri requestUrl = request.getUrl();
                if (requestUrl != null) {
                    String it = requestUrl.toString();
                    if (it != null && it.contains("/vaccinationStatus")) {
                        if (BrowserPage.this.closeFlag) {
                            BrowserPage.this.finish();
                        }
                    }
                }
            }

            if (request != null) {
                Uri requestUrl = request.getUrl();
                if (requestUrl != null) {
                    String it = requestUrl.toString();
                    if (it != null && it.contains("/updateVaccinationStatus")) {
                        BrowserPage.this.closeFlag = true;
                    }
                }
            }

            // Requests are only observed here; the base class's response is returned unchanged.
            return super.shouldInterceptRequest(view, request);
        }

        public CovidWebClient() {
        }
    }
}
