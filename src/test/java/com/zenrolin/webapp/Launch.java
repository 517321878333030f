/*
 * Starts activities under Robolectric with bindService wired to a real DownLoadServiceKK binder,
 * so PWApplication receives the service as it would on a device.
 */
package com.zenrolin.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenrolin.webapp.downloadmanager.DownLoadServiceKK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens as the device does, with the download service's binder handed to bindService. */
class Launch {

    static <T extends Activity> T screen(Class<T> type, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the binder makes bindService connect to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadServiceKK.class),
                Robolectric.setupService(DownLoadServiceKK.class).onBind(null));
        // setup runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A MainActivity launch after the first one: routing keeps the screen. */
    static MainActivity browser(Intent intent) {
        // "ZoomAnimationActivity" is the status a finished first-launch route leaves behind;
        // commit writes it synchronously before the launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("account_id_pref", Context.MODE_PRIVATE).edit().putString("status", "ZoomAnimationActivity").commit();
        return screen(MainActivity.class, intent);
    }
}
