/*
 * Grows the launcher icon from nothing to full size over one second; when the animation ends it
 * goes back to MainActivity with the status "ZoomAnimationActivity".
 */
package com.zenrolin.webapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.savebatterydata.fast.adblock.browser.R;

/** Zooms the app's icon in, then hands back to MainActivity. */
public class ZoomAnimationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.mipmap.ic_launcher);
        setContentView(icon);
        // Both scales start at 0, so the animation to 1 shows the icon growing out of nothing.
        icon.setScaleX(0);
        icon.setScaleY(0);
        icon.animate().scaleX(1).scaleY(1).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                SplashScreensActivity.returnToMain(ZoomAnimationActivity.this);
            }
        });
    }
}
