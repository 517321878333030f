/*
 * Runs the private-browsing counterpart of the main screen on top of BrowserActivityIncognito. It
 * reports isPrivateMode as true and does not record page events. Unlike MainActivity, onCreate
 * does no splash or zoom routing. It shares the application-level download service intent with the
 * normal screen, so whichever screen starts first binds and starts the download service. It also
 * keeps its own static instance and hides the downloads shortcut image until it is tapped.
 */
package com.zenrolin.webapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.zenrolin.webapp.application.PWApplication;
import com.zenrolin.webapp.downloadmanager.DownLoadServiceKK;
import com.savebatterydata.fast.adblock.browser.R;

public class MainActivityIncognito extends BrowserActivityIncognito {

    SharedPreferences settingsPrefs;
    CookieManager cookieManager;
    boolean serviceBound = false;

    static MainActivityIncognito instance;

    @Override
    protected void onStart() {
        super.onStart();
        // This checks the same application field that MainActivity sets, so if the normal screen
        // already started the service, nothing is bound or started here.
        if (PWApplication.getInstance().downloadServiceIntent == null) {
            PWApplication.getInstance().downloadServiceIntent = new Intent(MainActivityIncognito.this, DownLoadServiceKK.class);
            // Bind to and start the download service
            serviceBound = this.bindService(PWApplication.getInstance().downloadServiceIntent, PWApplication.getInstance().serviceConnection, Context.BIND_AUTO_CREATE);
            this.startService(PWApplication.getInstance().downloadServiceIntent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);

        // Assigned before the click listener can run, because that listener uses instance as the
        // Context for the downloads screen.
        instance = this;
        bounceBall = findViewById(R.id.bounceBallImage);
        bounceBall.setVisibility(View.GONE);
        bounceBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bounceBall.setVisibility(View.GONE);
                startActivity(new Intent(instance, DownloadsActivity.class));
            }
        });


    }

    @Override
    public void setupCookies() {
        // Loads settings lazily in case this runs before onCreate has assigned settingsPrefs.
        // Cookie acceptance follows the same "cookies" setting as the normal screen, and defaults
        // to true.
        if (settingsPrefs == null) {
            settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        }
        cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);

        cookieManager.setAcceptCookie(settingsPrefs.getBoolean("cookies", true));
        super.setupCookies();
    }

    @Override
    public synchronized void initialize() {
        super.initialize();
        onInitialized();
    }

    @Override
    public int getMenuResource() {
        return R.menu.main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handlePause();
    }

    @Override
    public void onPageEvent(String event, String data) {

        // Only the base class handles the event. Nothing is recorded in private mode.
        super.onPageEvent(event, data);
    }

    @Override
    public boolean isPrivateMode() {
        return true;
    }

    @Override
    public void moveToBackAndFinish() {

        // Sends the task to the back before finishing, so the app leaves the foreground.
        moveTaskToBack(true);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this activity.
        instance = null;
    }


    Handler handler = new Handler();

    ImageView bounceBall;
}
