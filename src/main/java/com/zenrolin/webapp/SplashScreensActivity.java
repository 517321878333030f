/*
 * Shows the app name as plain text for 1.5 seconds, then records its own class name as the routing
 * status and returns to MainActivity. ZoomAnimationActivity uses the same returnToMain step, so
 * each screen marks itself done the same way.
 */
package com.zenrolin.webapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.savebatterydata.fast.adblock.browser.R;

/** The first launch's splash: shows the app's name, then hands back to MainActivity. */
public class SplashScreensActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView appName = new TextView(this);
        appName.setText(R.string.app_name);
        setContentView(appName);
        // The Handler is tied to the looper of onCreate's thread, the main thread, so returnToMain
        // runs on the UI thread after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                returnToMain(SplashScreensActivity.this);
            }
        }, 1500);
    }

    /**
     * Stores the screen's class name as the "status" that MainActivity routes on, starts
     * MainActivity and finishes the screen.
     */
    static void returnToMain(Activity screen) {
        // apply updates the in-memory value at once, so MainActivity's read sees e.g.
        // "SplashScreensActivity" even while the disk write is still pending.
        screen.getSharedPreferences("account_id_pref", MODE_PRIVATE).edit().putString("status", screen.getClass().getSimpleName()).apply();
        screen.startActivity(new Intent(screen, MainActivity.class));
        screen.finish();
    }
}
