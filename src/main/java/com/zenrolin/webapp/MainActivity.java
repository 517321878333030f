/*
 * Runs the normal (non-private) browser screen on top of BrowserActivity, and decides in onCreate
 * whether to stay or hand off to a splash or zoom screen based on a saved status string. On its
 * first start it creates the shared download service intent on the application object, then binds
 * and starts that service. Other code can reach the live screen through getInstance to show a
 * post-download popup or to bounce a downloads shortcut image. That image is hidden again after a
 * timer.
 */
package com.zenrolin.webapp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrolin.webapp.application.PWApplication;
import com.zenrolin.webapp.downloadmanager.DownLoadServiceKK;
import com.savebatterydata.fast.adblock.browser.R;

import unnamed.FileOpener;

/**
 * Main browser screen. The last created instance is kept in a static field and returned by
 * getInstance until it is destroyed.
 */
public class MainActivity extends BrowserActivity {

    SharedPreferences settingsPrefs;
    CookieManager cookieManager;
    boolean serviceBound = false;

    static MainActivity instance;

    @Override
    protected void onStart() {
        super.onStart();
        // The intent is kept on the application singleton, so only the first start of either
        // browser screen binds and starts the service. Starting it as well as binding keeps it
        // alive after this activity unbinds or is destroyed.
        if (PWApplication.getInstance().downloadServiceIntent == null) {
            PWApplication.getInstance().downloadServiceIntent = new Intent(MainActivity.this, DownLoadServiceKK.class);
            // Bind to and start the download service
            serviceBound = this.bindService(PWApplication.getInstance().downloadServiceIntent, PWApplication.getInstance().serviceConnection, Context.BIND_AUTO_CREATE);
            this.startService(PWApplication.getInstance().downloadServiceIntent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);

        // The "status" value from this preference file picks the route below. When the key is
        // missing it reads as "nil".
        SharedPreferences prefs = getSharedPreferences("account_id_pref", MODE_PRIVATE);

        bounceBall = findViewById(R.id.bounceBallImage);
        bounceBall.setVisibility(View.GONE);
        bounceBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bounceBall.setVisibility(View.GONE);
                startActivity(new Intent(instance, DownloadsActivity.class));
            }
        });

        // This is set before the startActivity calls below because they use instance as their
        // Context.
        instance = this;
        // "SplashScreensActivity" leads to ZoomAnimationActivity. Any value other than
        // "ZoomAnimationActivity", including the "nil" default, leads to SplashScreensActivity.
        // Only "ZoomAnimationActivity" keeps this screen open.
        if (prefs.getString("status", "nil").equals("SplashScreensActivity")) {

            startActivity(new Intent(instance, ZoomAnimationActivity.class));
            finish();

        } else if (!prefs.getString("status", "nil").equals("ZoomAnimationActivity")) {

            startActivity(new Intent(instance, SplashScreensActivity.class));
            finish();

        }
    }

    @Override
    public void setupCookies() {

        // settingsPrefs is first set in onCreate after super.onCreate returns, so it is loaded
        // here in case this runs before that.
        if (settingsPrefs == null) {
            settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        }
        cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);

        // Cookies are accepted unless the "cookies" setting has been stored as false. This is set
        // before the base class finishes its own cookie setup.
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

        super.onPageEvent(event, data);
        // Page events are recorded only in this non-private screen, after the base class has
        // handled them.
        recordPageEvent(event,data);
    }

    @Override
    public boolean isPrivateMode() {
        return false;
    }

    @Override
    public void moveToBackAndFinish() {

        // Sends the whole task to the back before finishing, so the app leaves the foreground
        // instead of revealing an earlier screen.
        moveTaskToBack(true);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getInstance returns null until another instance is created, so callers must
        // check for null.
        instance = null;
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * This function will handle Download dialog functionality
     * @param filePath path of the downloaded file
     */
    public void showDownloadPopup(final String filePath) {

        // filePath must not be null. Matching is by substring anywhere in the path, not only at
        // the end. For example, "/x/clip.mp4" takes the media branch and "/x/app.apk" takes the
        // install branch. Any other path does nothing.
        if (filePath.contains(".3gp") || filePath.contains(".mpg") || filePath.contains(".mpeg")
                || filePath.contains(".mpe") || filePath.contains(".mp4")
                || filePath.contains(".avi") || filePath.contains(".wav") || filePath.contains(".mp3")) {

            LayoutInflater layoutInflater = getLayoutInflater();
            View customView = layoutInflater.inflate(R.layout.popup_play_downloaded, null);
            // The last argument makes the popup focusable. Together with the outside-touch flag
            // and the background drawable below, a tap outside the popup dismisses it.
            final PopupWindow popupWindow = new PopupWindow(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );


            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());


            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.anim_slide_up);
            customView.startAnimation(slideUp);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            popupWindow.showAtLocation(customView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // For "/sdcard/Download/song.mp3", index is 15 and fileName is "song.mp3". With no
            // '/', index is -1 and the whole trimmed path is used.
            int index = filePath.lastIndexOf('/');
            String fileName = filePath.substring(index + 1).trim();

            TextView tvTitle = customView.findViewById(R.id.tvTitleDownloaded);
            tvTitle.setText(fileName + " Download Complete");

            TextView playNow = customView.findViewById(R.id.tvPlayDownloaded);
            TextView cancel = customView.findViewById(R.id.cancelToplay);

            playNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // The popup is dismissed first, then the file at the original full path is
                    // opened.
                    FileOpener.openMedia(MainActivity.this, filePath);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

        } else if (filePath.contains(".apk")) {
            FileOpener.openApk(MainActivity.this, filePath);
        }

    }

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread and
     * can change views.
     */
    Handler handler = new Handler();
    /**
     * Holds the last posted hide task so a later call can cancel it.
     */
    Runnable hideBallRunnable;

    ImageView bounceBall;

    public void animateBounceBall() {

        // Removing the pending hide restarts the 5-second window on each call, so a second call
        // made 4 seconds after the first does not hide the ball 1 second later.
        if (hideBallRunnable != null) {
            handler.removeCallbacks(hideBallRunnable);
        }

        handler.postDelayed(hideBallRunnable = new Runnable() {
            @Override
            public void run() {
                bounceBall.setVisibility(View.GONE);
            }
        }, 5000);

        bounceBall.setVisibility(View.VISIBLE);

        // Moves the image from 100 px above its layout position to 300 px below it over 3 seconds,
        // bouncing at the end, and plays it once. The ball stays visible for 2 more seconds unless
        // it is tapped.
        ObjectAnimator animUp = ObjectAnimator.ofFloat(bounceBall, "translationY", -100f, 300f);
        animUp.setDuration(3000);
        animUp.setInterpolator(new BounceInterpolator());

        animUp.setRepeatCount(0);
        animUp.start();
    }
}
