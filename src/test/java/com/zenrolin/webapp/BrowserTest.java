/*
 * Checks the browser screens under Robolectric: which URL loads at start and on a new intent, and
 * that page events set the title while only MainActivity writes history. It also checks that the
 * cookie setting and the menu drive CookieManager, and that back with no history finishes the
 * screen.
 */
package com.zenrolin.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.webkit.CookieManager;

import com.savebatterydata.fast.adblock.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The shadow records the last URL passed to loadUrl, so no page needs to load.
     */
    static String loaded(BrowserActivity screen) {
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsHomePageElseExtraUrlAtStartAndOnNewIntent() {
        assertEquals(BrowserActivity.HOME_PAGE, loaded(Launch.browser(null)));
        MainActivity main = Launch.browser(new Intent().putExtra("EXTRA_URL", "https://example.com/a"));
        assertEquals("https://example.com/a", loaded(main));
        // A new intent with a URL replaces the current page.
        main.onNewIntent(new Intent().putExtra("EXTRA_URL", "https://example.com/b"));
        assertEquals("https://example.com/b", loaded(main));
    }

    @Test
    public void onlyMainActivityRecordsFinishedPages() {
        MainActivityIncognito incognito = Launch.screen(MainActivityIncognito.class, null);
        SharedPreferences history = incognito.getSharedPreferences("history", Context.MODE_PRIVATE);
        // Calling the client directly stands in for a finished page; the incognito screen leaves
        // the history empty.
        shadowOf(incognito.webView).getWebViewClient().onPageFinished(incognito.webView, "https://example.com/private");
        assertTrue(history.getAll().isEmpty());
        MainActivity main = Launch.browser(null);
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, "https://example.com/");
        assertEquals("https://example.com/", main.getTitle());
        // The key is "0" because the history was empty, and the entry ends with the event and the
        // URL after the time.
        assertEquals(1, history.getAll().size());
        assertTrue(history.getString("0", "").endsWith(" finished https://example.com/"));
    }

    @Test
    public void cookiePolicyFollowsSettingAndMenu() {
        MainActivity main = Launch.browser(null);
        SharedPreferences settings = main.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertTrue(CookieManager.getInstance().acceptCookie());
        // commit writes synchronously, so setupCookies reads false.
        settings.edit().putBoolean("cookies", false).commit();
        main.setupCookies();
        assertFalse(CookieManager.getInstance().acceptCookie());

        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.cookies).isChecked());
        // Selecting the unchecked item checks it, stores true and turns cookies back on.
        main.onOptionsItemSelected(menu.findItem(R.id.cookies));
        assertTrue(menu.findItem(R.id.cookies).isChecked());
        assertTrue(settings.getBoolean("cookies", false));
        assertTrue(CookieManager.getInstance().acceptCookie());

        main.onOptionsItemSelected(menu.findItem(R.id.incognito));
        assertEquals(MainActivityIncognito.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithNoHistoryFinishes() {
        MainActivity main = Launch.browser(null);
        // A fresh screen has no back history, so back goes to moveToBackAndFinish.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
