/*
 * Robolectric tests of MainActivity and its screens, built on Screens. Launching shows
 * HomeFragment and starts BatteryStateService, and readings sent as receiver broadcasts fill the
 * home gauges and texts. Home buttons open the settings, battery-info and optimize screens,
 * FloatActivity decides whether MainActivity opens on the optimize screen, and unplugging closes
 * the app when auto-exit is set. Gauges are checked through drawn, which records what they paint.
 */
package com.obralix.fast.charger.ui.main;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.Screens;
import com.obralix.fast.charger.ui.asktorun.FloatActivity;
import com.obralix.fast.charger.ui.home.HomeFragment;
import com.obralix.fast.charger.ui.info.BatteryInfoFragment;
import com.obralix.fast.charger.ui.optimize.OptimizeFragment;
import com.obralix.fast.charger.ui.settings.SettingsFragment;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fastcharger.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Screens {

    /** The arc sweeps and texts a view draws. */
    private static List<Object> drawn(View view) {
        // Sweeps go in as Float and texts as String, in call order, in one list; the view is drawn
        // without layout onto a small bitmap because only the calls matter.
        List<Object> out = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                out.add(sweep);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    @Test
    public void startShowsHomeStartsServiceAndFillsReading() {
        Fragment home = top(launch());
        assertTrue(home instanceof HomeFragment);
        assertEquals(BatteryStateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        send(reading(50, BATTERY_STATUS_CHARGING, 2, 5));
        assertEquals("50%", text(home, R.id.tv_battery_level));
        // For 50%: the full 270° track, then 270 × 50 / 100 = 135° of progress, the value text and
        // an empty unit.
        assertEquals(Arrays.asList(270f, 135f, "50", ""), drawn(view(home, R.id.csb_battery_level)));
        // 30 °C on a 0 to 100 scale sweeps 270 × 0.3 = 81°.
        assertEquals(Arrays.asList(270f, 270f * (30f / 100f), "30", "°C"), drawn(view(home, R.id.pb_temperature)));
        // 4.2 V of 5 sweeps 270 × 0.84 = 226.8°.
        assertEquals(Arrays.asList(270f, 270f * (4.2f / 5f), "4.2", "V"), drawn(view(home, R.id.pb_voltage)));
        // Index 1 is the capacity progress sweep, half the track at 50%.
        assertEquals(135f, drawn(view(home, R.id.pb_capacity)).get(1));
        assertEquals(string(R.string.lb_charging_left), text(home, R.id.tv_title_time));
        assertEquals("2 5", text(home, R.id.tv_hour_value) + " " + text(home, R.id.tv_minute_value));

        AppSettings.setTemperatureUnit(app, 1);
        send(reading(50, BATTERY_STATUS_CHARGING, 2, 5));
        // In Fahrenheit 30 °C is 86 °F, drawn against a 212 maximum: 270 × 86 / 212 ≈ 109.5°.
        assertEquals(Arrays.asList(270f, 270f * (86f / 212f), "86", "°F"), drawn(view(home, R.id.pb_temperature)));
    }

    @Test
    public void homeButtonsOpenScreensAndBackReturns() {
        MainActivity activity = launch();
        Fragment home = top(activity);
        int[] buttons = {R.id.iv_btn_setting, R.id.btn_battery_info, R.id.btn_optimize};
        Class<?>[] screens = {SettingsFragment.class, BatteryInfoFragment.class, OptimizeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button replaces home, and back must pop to the same HomeFragment instance, not
            // a new one.
            assertTrue(screens[i].isInstance(openFromHome(activity, buttons[i])));
            activity.onBackPressed();
            idle();
            assertSame(home, top(activity));
        }
    }

    @Test
    public void batteryInfoShowsLatestReading() {
        Fragment info = openFromHome(launch(), R.id.btn_battery_info);
        send(reading(80, BATTERY_STATUS_CHARGING, 0, 40));
        int[] ids = {R.id.tv_info_level, R.id.tv_info_status, R.id.tv_info_health, R.id.tv_info_plugged,
                R.id.tv_info_voltage, R.id.tv_info_temperature, R.id.tv_info_technology};
        List<String> shown = new ArrayList<>();
        for (int id : ids) shown.add(text(info, id));
        // 300 tenths shows as 30°C, and the voltage is shown in millivolts as sent.
        assertEquals(Arrays.asList("80%", "Charging", "Good", "USB", "4200 mV", "30°C", "Li-ion"), shown);
    }

    @Test
    public void askToRunYesOpensOptimizeScreenNoCloses() {
        FloatActivity ask = start(FloatActivity.class, null);
        ask.findViewById(R.id.btn_yes).performClick();
        // Yes starts MainActivity with ACTION_POWER_CONNECTED, and starting it with that intent
        // opens the optimize screen.
        Intent next = shadowOf(ask).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_CONNECTED, next.getAction());
        assertTrue(ask.isFinishing());
        assertTrue(top(start(MainActivity.class, next)) instanceof OptimizeFragment);

        FloatActivity no = start(FloatActivity.class, null);
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
    }

    @Test
    public void autoExitClosesOnUnplug() {
        AppSettings.setAutoExitApp(app, true);
        MainActivity activity = launch();
        assertTrue(AppSettings.shouldExitOnDisconnect(app));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // One second of looper time lets the disconnect reach the activity and finish it.
        idleFor(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeLevelBandsTitlesAndPluralLabels() {
        Fragment home = top(launch());
        int[] levels = {9, 10, 14, 15, 39, 40, 59, 60, 89, 90};
        // Expected band for each level: under 10 is 0, 10–14 is 1, 15–39 is 2, 40–59 is 3, 60–89
        // is 4, 90 and up is 5.
        int[] bands = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5};
        // bands[i] / 2 picks red for bands 0–1, orange for 2–3 and green for 4–5; e.g. level 39 is
        // band 2, orange.
        int[] states = {R.drawable.img_battery_red, R.drawable.img_battery_orange, R.drawable.img_battery_green};
        for (int i = 0; i < levels.length; i++) {
            send(reading(levels[i], BATTERY_STATUS_DISCHARGING, 1, 1));
            // Looks up image_battery_<band> by name, e.g. image_battery_2 for level 39.
            int battery = app.getResources().getIdentifier("image_battery_" + bands[i], "drawable", app.getPackageName());
            assertTrue(shows(view(home, R.id.iv_battery).getBackground(), battery));
            assertTrue(shows(((ImageView) view(home, R.id.iv_battery_state)).getDrawable(), states[bands[i] / 2]));
        }
        // The last reading was 1 h 1 min while discharging, so the labels are singular under the
        // time-left title.
        assertEquals("Time left Hour Minute", text(home, R.id.tv_title_time) + " "
                + text(home, R.id.tv_hour) + " " + text(home, R.id.tv_minute));

        send(reading(60, BATTERY_STATUS_CHARGING, 2, 2));
        assertEquals("Hours Minutes", text(home, R.id.tv_hour) + " " + text(home, R.id.tv_minute));
        send(reading(100, BATTERY_STATUS_FULL, 0, 0));
        assertEquals("Battery full Hour Minute", text(home, R.id.tv_title_time) + " "
                + text(home, R.id.tv_hour) + " " + text(home, R.id.tv_minute));
        // At full the time row is hidden.
        assertEquals(View.GONE, view(home, R.id.ll_show_time).getVisibility());
    }
}
