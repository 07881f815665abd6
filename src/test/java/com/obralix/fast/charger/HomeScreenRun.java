/*
 * Sends one battery reading as a sticky broadcast, starts MainActivity and the battery service it
 * asks for, and runs the main looper. It then prints the level text, the texts the temperature and
 * voltage gauges draw, and the time-left row. The gauges paint their values on a canvas instead of
 * holding them in TextViews, so drawnText captures them by intercepting drawText calls.
 */
package com.obralix.fast.charger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fastcharger.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command, kept out of the test run: launches MainActivity as the launcher
 * would, feeds it one battery reading and prints what the home screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRun {

    /**
     * The reading is sent sticky before anything registers for it, so the receiver gets it at
     * registration without needing a later broadcast.
     */
    @Test
    public void run() {
        // One reading: 45 of 50 (90%), charging on AC, 36.5 °C, 4.2 V.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 365)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // setup() takes the activity through create, start and resume, which is when it requests
        // the service picked up below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The service the activity starts registers the battery receiver, which reads the reading.
        Robolectric.buildService(com.obralix.fast.charger.services.BatteryStateService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // Five seconds of main-looper time lets delayed work, such as the count animations, finish
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

        System.out.println("Level: " + text(activity, R.id.tv_battery_level));
        System.out.println("Temperature: " + String.join(" ", drawnText(activity.findViewById(R.id.pb_temperature))));
        System.out.println("Voltage: " + String.join(" ", drawnText(activity.findViewById(R.id.pb_voltage))));
        System.out.println(text(activity, R.id.tv_title_time) + ": "
                + text(activity, R.id.tv_hour_value) + " " + text(activity, R.id.tv_hour) + " "
                + text(activity, R.id.tv_minute_value) + " " + text(activity, R.id.tv_minute));
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a custom view draws, caught from its onDraw. */
    private static List<String> drawnText(View view) {
        List<String> texts = new ArrayList<>();
        // Laying out at 300×300 gives the view a size before draw, which it would otherwise lack.
        view.layout(0, 0, 300, 300);
        view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only this drawText overload is caught; text drawn through other overloads is not
                // recorded.
                texts.add(text);
            }
        });
        return texts;
    }
}
