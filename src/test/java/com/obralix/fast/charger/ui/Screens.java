/*
 * Base class for Robolectric UI tests: start builds and resumes activities and remembers their
 * controllers, and closeScreens tears each one down after every test. The static helpers find the
 * top fragment, click or tap its views and read texts, running the main looper after each action
 * so fragment transactions and posted work have happened before the next check. reading and send
 * build a BatteryInfo and deliver it the way the charge receiver broadcasts it.
 */
package com.obralix.fast.charger.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fastcharger.pro.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launches the app's screens for the UI tests and tears them down after each test. */
public abstract class Screens {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller start created, so closeScreens can end each activity.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs work the activity posted during startup before the test reads it.
        idle();
        return controller.get();
    }

    protected MainActivity launch() {
        // A null intent makes Robolectric use a default launch intent for the class.
        return start(MainActivity.class, null);
    }

    @After
    public void closeScreens() {
        // Each activity is paused, stopped and destroyed in the order it was started, then the
        // looper runs any work this causes.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        idle();
    }

    protected String string(int id) {
        return app.getString(id);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Fragment top(MainActivity activity) {
        // The fragment now in main_container, where the app shows its current screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    protected static Fragment openFromHome(MainActivity activity, int buttonId) {
        // click idles, so the fragment transaction the button starts has run before top is read
        // again.
        click(top(activity), buttonId);
        return top(activity);
    }

    protected static void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
        idle();
    }

    /** Taps the view's centre through its window, so that a view lying over it gets the tap first. */
    protected static void tap(Fragment fragment, int id) {
        View view = view(fragment, id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates, which dispatch from the root view expects.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and position, so the pair reads as a tap at the centre.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        idle();
    }

    protected static <T extends View> T view(Fragment fragment, int id) {
        // Unchecked cast: a wrong T fails with ClassCastException where the result is used.
        return (T) fragment.requireView().findViewById(id);
    }

    protected static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /** True when the drawable was loaded from the resource. */
    protected boolean shows(Drawable drawable, int resId) {
        // Drawables loaded from the same resource share constant state, so equal states mean the
        // same source.
        return drawable.getConstantState().equals(app.getDrawable(resId).getConstantState());
    }

    protected static BatteryInfo reading(int level, int status, int hourleft, int minleft) {
        BatteryInfo info = new BatteryInfo();
        info.level = level;
        info.status = status;
        info.health = BatteryManager.BATTERY_HEALTH_GOOD;
        info.plugged = BatteryManager.BATTERY_PLUGGED_USB;
        info.voltage = 4200;
        info.technology = "Li-ion";
        // 300 tenths, i.e. 30.0 °C.
        info.setTemperature(300);
        info.hourleft = hourleft;
        info.minleft = minleft;
        return info;
    }

    /** Sends a reading as the charge receiver does, then lets the count animations finish. */
    protected void send(BatteryInfo info) {
        app.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_CHANGED_SEND")
                .putExtra("BATTERY_INFO_KEY", info));
        idleFor(3000);
    }
}
