/*
 * Offers a bound service whose download method streams a URL into the app's external downloads
 * folder on a thread of its own. When the copy is complete it has MainActivity show the file on
 * the main thread. The binder returns the service itself, so callers invoke download directly.
 */
package com.zenrolin.webapp.downloadmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.URLUtil;

import com.zenrolin.webapp.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads files over HTTP into the app's download folder. */
public class DownLoadServiceKK extends Service {

    public class DownloadBinder extends Binder {
        public DownLoadServiceKK getService() {
            return DownLoadServiceKK.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new DownloadBinder();
    }

    /** The folder that downloads go to and that DownloadsActivity lists. */
    public static File getFolder(Context context) {
        // The same folder that download writes to and that DownloadsActivity and DownloadTest
        // read.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Fetches the URL on a background thread. A complete file is shown by MainActivity's popup and
     * bounce ball; a partly written one is deleted.
     */
    public void download(final String url, String contentDisposition, String mimeType) {
        // E.g. ".../song.mp3" with an empty disposition and no MIME type gives "song.mp3", as
        // DownloadTest checks; an existing file of that name is written over.
        final File file = new File(getFolder(this), URLUtil.guessFileName(url, contentDisposition, mimeType));
        // Created here, on the caller's thread, so the worker can post UI work back to the main
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Turns true only once both streams are open, so a failed connection such as a 404
                // never deletes a file already on disk; e.g. a missing.mp3 created beforehand
                // survives a failed fetch.
                boolean opened = false;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    opened = true;
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB blocks until read returns -1 at the end of the stream.
                    for (int count; (count = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    if (opened) {
                        file.delete();
                    }
                    // A failed download posts nothing, so no popup and no ball appear.
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity activity = MainActivity.getInstance();
                        // With no MainActivity alive the file stays on disk but nothing is shown.
                        if (activity != null) {
                            activity.showDownloadPopup(file.getPath());
                            activity.animateBounceBall();
                        }
                    }
                });
            }
        }.start();
    }
}
