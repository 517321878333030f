/*
 * Runs a WebView screen that loads the launch intent's "EXTRA_URL" or HOME_PAGE, shows each page's
 * URL as the title, and sends downloads to the application's bound download service. onCreate
 * finds the WebView and then runs initialize, and every later step uses that view. onInitialized
 * and handleNewIntent are never called in this class. Subclasses supply the menu resource, the
 * private mode and what back does once the history runs out.
 */
package com.zenrolin.webapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrolin.webapp.application.PWApplication;
import com.savebatterydata.fast.adblock.browser.R;

/**
 * Base of the browser screens: a full-size WebView that opens pages inside itself, its options
 * menu, back key, page events and downloads.
 */
public abstract class BrowserActivity extends Activity {

    /** Loaded at start when the intent has no "EXTRA_URL": a search page, as there is no address bar. */
    static final String HOME_PAGE = "https://duckduckgo.com/";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Must come after setContentView, since the view can only be found once the layout is set;
        // initialize depends on it.
        webView = findViewById(R.id.webView);
        initialize();
    }

    /**
     * Sets up the WebView once per onCreate: page start and page finish both go to onPageEvent,
     * downloads go to the service, and setupCookies runs last.
     */
    public synchronized void initialize() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Supplying a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onPageEvent("started", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageEvent("finished", url);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Uses the service that PWApplication's connection stored after binding; the
                // service names the file from the URL, the disposition and the MIME type.
                PWApplication.getInstance().downloadService.download(url, contentDisposition, mimeType);
            }
        });
        setupCookies();
    }

    public void onInitialized() {
        // Falls back to HOME_PAGE only here at start; handleNewIntent keeps the current page when
        // the new intent has no URL.
        if (!loadExtraUrl(getIntent())) {
            webView.loadUrl(HOME_PAGE);
        }
    }

    public void handleNewIntent(Intent intent) {
        loadExtraUrl(intent);
    }

    /** Loads the intent's "EXTRA_URL" and tells whether it had one. */
    boolean loadExtraUrl(Intent intent) {
        String url = intent.getStringExtra("EXTRA_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
        return url != null;
    }

    public void handlePause() {
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Sets the URL as the title for both events, so the finished page's URL replaces the one set
     * when it started.
     */
    public void onPageEvent(String event, String data) {
        setTitle(data);
    }

    /** Adds the event, its data and the time to the browsing history. */
    public void recordPageEvent(String event, String data) {
        SharedPreferences history = getSharedPreferences("history", MODE_PRIVATE);
        history.edit().putString(String.valueOf(history.getAll().size()), System.currentTimeMillis() + " " + event + " " + data).apply();
    }

    /**
     * Does nothing here; initialize and the cookies menu item both call it, so an override can
     * apply the stored setting each time it changes.
     */
    public void setupCookies() {
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's own history first; the screen is left through
        // moveToBackAndFinish only when that history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            moveToBackAndFinish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no stored setting the cookies item shows checked, because cookies default to on.
        menu.findItem(R.id.cookies).setChecked(getSharedPreferences("settings", MODE_PRIVATE).getBoolean("cookies", true));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cookies) {
            // Flips the check mark first and then stores that new state and reapplies the cookie
            // policy, so the setting and the item stay in step.
            item.setChecked(!item.isChecked());
            getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("cookies", item.isChecked()).apply();
            setupCookies();
        } else if (item.getItemId() == R.id.incognito) {
            startActivity(new Intent(this, MainActivityIncognito.class));
        }
        // Reports every item as handled, including items that match neither branch.
        return true;
    }

    public abstract int getMenuResource();

    public abstract boolean isPrivateMode();

    public abstract void moveToBackAndFinish();
}
