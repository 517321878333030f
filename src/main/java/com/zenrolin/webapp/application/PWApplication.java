/*
 * Keeps the single application instance reachable through a static getter and holds the download
 * service connection. Once the service is bound, onServiceConnected stores it for the browsers'
 * download listener, and a disconnect clears it again.
 */
package com.zenrolin.webapp.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenrolin.webapp.downloadmanager.DownLoadServiceKK;

/** The app: holds the download service that both browser screens bind once. */
public class PWApplication extends Application {

    /**
     * Set in onCreate, which runs before any activity is created, so activities always find it
     * set.
     */
    static PWApplication instance;

    /** Null until a browser screen starts the download service. */
    public Intent downloadServiceIntent;

    /** The bound service, for the browsers' download listener; null while unbound. */
    public DownLoadServiceKK downloadService;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds for binders from DownLoadServiceKK.onBind, whose binder hands back
            // the service object itself.
            downloadService = ((DownLoadServiceKK.DownloadBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static PWApplication getInstance() {
        return instance;
    }
}
