/*
 * Runs downloads end to end against a local HTTP server and checks what MainActivity shows: the
 * completion popup, the bounce ball with its five-second life, the list it opens and what each
 * popup button starts. It also checks that both browser screens share one started and bound
 * download service. Each test starts from a MainActivity launched through Launch.browser.
 */
package com.zenrolin.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.savebatterydata.fast.adblock.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.zenrolin.webapp.downloadmanager.DownLoadServiceKK;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    MainActivity main;
    ShadowApplication app;

    @Before
    public void launch() {
        main = Launch.browser(null);
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Hands the URL to the WebView's download listener; gives the popup shown within 5 s. */
    PopupWindow download(String url) throws Exception {
        // An empty disposition and a null MIME type leave the file name to the URL.
        shadowOf(main.webView).getDownloadListener().onDownloadStart(url, "", null, null, 0);
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time so the
        // service's posted runnable can run; it stops as soon as a popup exists.
        for (int i = 0; i < 100 && app.getLatestPopupWindow() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return app.getLatestPopupWindow();
    }

    @Test
    public void downloadShowsPopupAndBallThatOpensTheList() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.mp3", exchange -> {
            // Declares 4 bytes, the length of "tune".
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("tune".getBytes());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File folder = DownLoadServiceKK.getFolder(main);
        try {
            // No handler serves this path, so the server answers 404 and the stream fails before
            // the file is opened; the file made here shows that a failed fetch keeps it.
            new File(folder, "missing.mp3").createNewFile();
            // No popup within about 5 s: a failed download shows nothing.
            assertNull(download(base + "/missing.mp3"));
            // Removing it keeps it out of the list checked at the end.
            assertTrue(new File(folder, "missing.mp3").delete());

            PopupWindow popup = download(base + "/song.mp3");
            assertEquals(4, new File(folder, "song.mp3").length());
            // The popup title is the file name followed by " Download Complete".
            assertEquals("song.mp3 Download Complete", ((android.widget.TextView) popup.getContentView().findViewById(R.id.tvTitleDownloaded)).getText().toString());
        } finally {
            server.stop(0);
        }
        assertEquals(View.VISIBLE, main.bounceBall.getVisibility());
        main.bounceBall.performClick();
        // Clicking hides the ball and starts DownloadsActivity, whose first row is the downloaded
        // name.
        assertEquals(View.GONE, main.bounceBall.getVisibility());
        ListView files = Launch.screen(DownloadsActivity.class, shadowOf(main).getNextStartedActivity()).getListView();
        assertEquals("song.mp3", files.getAdapter().getItem(0));
    }

    @Test
    public void eachBounceKeepsTheBallFiveSeconds() {
        // Two bounces 3 s apart: at 6 s the ball is 3 s past the second bounce and still shown; at
        // 8 s it is 5 s past it and gone, so each bounce restarts the five seconds.
        main.animateBounceBall();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.animateBounceBall();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.bounceBall.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.bounceBall.getVisibility());
    }

    @Test
    public void popupPlaysOrCancelsMediaInstallsApkAndIgnoresOtherFiles() {
        main.showDownloadPopup("/sdcard/Download/clip.mp4");
        PopupWindow popup = app.getLatestPopupWindow();
        // Play dismisses the popup and views the file with the type taken from its extension.
        popup.getContentView().findViewById(R.id.tvPlayDownloaded).performClick();
        assertFalse(popup.isShowing());
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse("file:///sdcard/Download/clip.mp4"), play.getData());
        assertEquals("video/mp4", play.getType());

        // A bare name still gets a popup; cancel dismisses it and starts nothing.
        main.showDownloadPopup("song.mp3");
        popup = app.getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cancelToplay).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // An APK starts the package-archive view at once and a text file starts nothing; neither
        // shows a new popup, because the previous popup is still the latest.
        main.showDownloadPopup("/sdcard/Download/app.apk");
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        main.showDownloadPopup("/sdcard/Download/notes.txt");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertSame(popup, app.getLatestPopupWindow());
    }

    @Test
    public void serviceIsStartedAndBoundOnceForBothScreens() {
        // MainActivity was already launched in launch(), so this second browser screen must not
        // start or bind the service again.
        Launch.screen(MainActivityIncognito.class, null);
        // Robolectric lists a bind among the started services too: one bind, one start.
        assertEquals(DownLoadServiceKK.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertNotNull(app.getNextStartedService());
        // Only two entries in all: the one start and the one bind.
        assertNull(app.getNextStartedService());
        assertEquals(1, app.getBoundServiceConnections().size());
    }
}
