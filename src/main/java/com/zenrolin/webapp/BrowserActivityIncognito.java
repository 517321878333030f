/*
 * Makes a browser screen that keeps nothing: after the shared setup, page loads skip the cache,
 * and on destroy the cache (disk files included) and the back history are wiped before the screen
 * goes.
 */
package com.zenrolin.webapp;

import android.webkit.WebSettings;

/** A browser screen that keeps no trace of its pages: no cache, and cache and history cleared at the end. */
public abstract class BrowserActivityIncognito extends BrowserActivity {

    @Override
    public synchronized void initialize() {
        super.initialize();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected void onDestroy() {
        webView.clearCache(true);
        webView.clearHistory();
        super.onDestroy();
    }
}
