/*
 * Robolectric tests for the settings screen. The first test taps each switch, checkbox, radio
 * button and link row and checks the AppSettings value stored or the intent or service started.
 * The second test drives the temperature-unit list dialog and the two wheel dialogs. It uses wheel
 * to open a row's dialog, check the value it shows and set its switch and index, then ok to
 * confirm. Stored temperatures stay in Celsius whichever unit is shown.
 */
package com.obralix.fast.charger.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cncoderx.wheelview.Wheel3DView;
import com.obralix.fast.charger.ui.Screens;
import com.obralix.fast.charger.ui.home.HomeFragment;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fastcharger.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends Screens {

    /** The wheel dialog the row opens, with its switch set and its wheel at index. */
    private MaterialDialog wheel(SettingsFragment screen, int rowId, String shown, boolean on, int index) {
        // Clicking the row opens the dialog, which ShadowDialog then reports as the latest one.
        click(screen, rowId);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Wheel3DView wheel = (Wheel3DView) dialog.findViewById(R.id.wheel_value);
        assertEquals(shown, wheel.getCurrentItem().toString());
        ((Switch) dialog.findViewById(R.id.sw_OnOff)).setChecked(on);
        // The wheel clamps the index to its entries, so Integer.MAX_VALUE picks the last entry.
        wheel.setCurrentIndex(index);
        return dialog;
    }

    private static void ok(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles so work posted by the confirm button runs before the caller asserts.
        idle();
    }

    @Test
    public void settingsStoreEachChoiceAndOpenLinks() {
        MainActivity activity = launch();
        tap(top(activity), R.id.iv_btn_setting);
        SettingsFragment screen = (SettingsFragment) top(activity);
        // Each optimize switch starts on, so one click apiece leaves all of them off.
        for (int id : new int[]{R.id.sw_optimize_memory, R.id.sw_optimize_brightness, R.id.sw_optimize_bluetooth,
                R.id.sw_optimize_rotation, R.id.sw_optimize_wifi}) {
            click(screen, id);
        }
        assertFalse(AppSettings.isOptimizeMemory(app) || AppSettings.isOptimizeBrightness(app)
                || AppSettings.isOptimizeBluetooth(app) || AppSettings.isOptimizeRotation(app) || AppSettings.isOptimizeWifi(app));
        // One tap each turns auto exit on, which shouldExitOnDisconnect follows, and turns the
        // full-battery alert off.
        click(screen, R.id.cb_auto_exit_app);
        click(screen, R.id.cb_alert_when_the_battery_is_full);
        assertTrue(AppSettings.isAutoExitApp(app) && AppSettings.shouldExitOnDisconnect(app)
                && !AppSettings.isAlertWhenBatteryFull(app));

        // Cleared so the next two started services are the ones from these two taps.
        shadowOf(app).clearStartedServices();
        // Tapping twice stops the status-bar notification service and then starts it again, ending
        // enabled.
        click(screen, R.id.cb_battery_status_bar);
        click(screen, R.id.cb_battery_status_bar);
        String action = "com.obralix.fastcharger.pro.ACTION_%s_FOREGROUND_NOTIFICATION";
        assertEquals(String.format(action, "STOP"), shadowOf(app).getNextStartedService().getAction());
        assertEquals(String.format(action, "START"), shadowOf(app).getNextStartedService().getAction());
        assertTrue(AppSettings.isBatteryStatusBarEnabled(app));

        // Turning restore off drops the saved Wi-Fi state.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Wi-Fi is turned off through BatteryUtils so that a restore would have something to turn
        // back on. With restore off, the disconnect handler leaves it off.
        wifi.setWifiEnabled(true);
        BatteryUtils.turnOffInternet(app);
        click(screen, R.id.cb_auto_restore_state_when_unplug_charger);
        BatteryUtils.handleChargerDisconnected(app);
        assertFalse(AppSettings.isAutoRestoreState(app) || wifi.isWifiEnabled());

        // Each radio button stores its own action name: do nothing gives NO_RUN, auto optimize
        // gives AUTO_RUN and ask gives ASK_2_RUN.
        int[] radios = {R.id.rb_do_nothing, R.id.rb_auto_optimize, R.id.rb_show_ask_dialog};
        String[] actions = {"NO_RUN", "AUTO_RUN", "ASK_2_RUN"};
        for (int i = 0; i < radios.length; i++) {
            click(screen, radios[i]);
            assertEquals(actions[i], AppSettings.getActionWhenPlug(app));
        }
        assertEquals("Fast Charger version 1.0", text(screen, R.id.tv_app_version));

        List<String> opened = new ArrayList<>();
        // More apps, rate us and buy pro open VIEW intents, share goes through a chooser and
        // report problem uses SENDTO.
        for (int id : new int[]{R.id.ll_more_app, R.id.ll_share_app, R.id.ll_rate_us, R.id.ll_report_problem, R.id.fr_buy_pro_version}) {
            click(screen, id);
            opened.add(shadowOf(app).getNextStartedActivity().getAction());
        }
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_SENDTO,
                Intent.ACTION_VIEW), opened);
        tap(screen, R.id.iv_btn_promotion_ads);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        tap(screen, R.id.iv_btn_back);
        assertTrue(top(activity) instanceof HomeFragment);
    }

    @Test
    public void unitDialogAndWheelsKeepCelsius() {
        SettingsFragment screen = (SettingsFragment) openFromHome(launch(), R.id.iv_btn_setting);
        // The second list item selects Fahrenheit, stored as unit 1. The default warning of 45 °C
        // then shows as 45 × 9/5 + 32 = 113 °F.
        click(screen, R.id.ll_temperature_unit);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(1).performClick();
        idle();
        assertEquals(1, AppSettings.getTemperatureUnit(app));
        assertEquals("°F 113°F", text(screen, R.id.tv_temperature_unit) + " " + text(screen, R.id.tv_temperature_warning));

        // The Fahrenheit wheel spans 1 to 100 °C (34 to 212 °F) and stores Celsius.
        ok(wheel(screen, R.id.ll_temperature_warning, "113", true, Integer.MAX_VALUE));
        assertEquals(100, AppSettings.getTemperatureWarning(app));
        assertEquals("212°F", text(screen, R.id.tv_temperature_warning));
        // With the switch off, index 0 (34 °F, which is 1 °C) is stored negated as −1 and shown as
        // Off.
        ok(wheel(screen, R.id.ll_temperature_warning, "212", false, 0));
        assertEquals(-1, AppSettings.getTemperatureWarning(app));
        assertEquals(string(R.string.txt_off), text(screen, R.id.tv_temperature_warning));
        // Choosing the first list item goes back to Celsius, and the warning stays off.
        click(screen, R.id.ll_temperature_unit);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(0).performClick();
        idle();
        assertEquals(string(R.string.txt_off), text(screen, R.id.tv_temperature_warning));

        // The level wheel starts at 1, so index 29 is 30. Off stores it negated as −30, and the
        // next open shows "30" again.
        ok(wheel(screen, R.id.ll_level_warning, "20", false, 29));
        assertEquals(-30, AppSettings.getLevelWarning(app));
        // Switching on and choosing the last entry stores and shows 100 %.
        ok(wheel(screen, R.id.ll_level_warning, "30", true, Integer.MAX_VALUE));
        assertEquals(100, AppSettings.getLevelWarning(app));
        assertEquals("100 %", text(screen, R.id.tv_level_warning));
    }
}
