/*
 * Robolectric tests for the optimize screen opened from the home screen. The first test lets a
 * full scan run on its real-time timer. A Messages subscriber on the default EventBus records each
 * step's text and thread, then the test checks the device settings the steps changed and reopens
 * the screen to find the scan skipped. The other two tests store a fresh last-optimize time
 * through openRecent, so the screen opens already finished, then tap its toggle icons and check
 * the settings, started intents and drawn state each tap leaves. The Wi-Fi and Bluetooth fields
 * are used by the first two tests.
 */
package com.obralix.fast.charger.ui.optimize;

import static android.media.AudioManager.*;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralix.fast.charger.events.EventType;
import com.obralix.fast.charger.events.MessageEvent;
import com.obralix.fast.charger.ui.Screens;
import com.obralix.fast.charger.ui.home.HomeFragment;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fastcharger.pro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptimizeFragmentTest extends Screens {
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    /**
     * Records the text of each SEND_MESSAGE event and whether it arrived on the main looper. Both
     * lists are synchronized because the first test expects one step to post from another thread.
     */
    public static class Messages {
        final List<String> texts = Collections.synchronizedList(new ArrayList<>());
        final List<Boolean> onMain = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            // Other event types are dropped, so the lists hold only step messages and can be
            // compared whole.
            if (event.type != EventType.SEND_MESSAGE) return;
            // String.valueOf turns a null first value into "null" rather than throwing.
            texts.add(String.valueOf(event.values[0]));
            // On a thread without a looper, myLooper() is null, so this records false instead of
            // failing.
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    /** After a recent run the screen opens without the scan. */
    private OptimizeFragment openRecent() {
        // The current clock is stored, so any check of the time since the last run sees almost
        // none.
        AppSettings.setLastOptimizeTime(app, System.currentTimeMillis());
        return (OptimizeFragment) openFromHome(launch(), R.id.btn_optimize);
    }

    @Test
    public void runPlaysScanRunsEachStepThenRecentVisitSkipsIt() throws Exception {
        // Every setting a step changes starts on or high, so each step has something to undo.
        wifi.setWifiEnabled(true);
        bluetooth.enable();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        BatteryUtils.setBrightness(app, 100);
        RunningAppProcessInfo other = new RunningAppProcessInfo("com.example.other", 2, new String[]{"com.example.other"});
        // A cached process from another package is the one the kill step is expected to name in
        // its message.
        other.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(other));
        Messages messages = new Messages();
        // Registered before the screen opens, so the first step's message is not missed.
        EventBus.getDefault().register(messages);

        MainActivity activity = launch();
        // Taken before opening, so the elapsed-time bounds cover the whole scan.
        long started = System.currentTimeMillis();
        OptimizeFragment run = (OptimizeFragment) openFromHome(activity, R.id.btn_optimize);
        assertEquals(string(R.string.txt_scanning), text(run, R.id.tv_scan_status));
        // The steps come from the presenter's timer, once a second in real time.
        View finished = view(run, R.id.ll_optimized_screen);
        // Polls every 50 ms and idles the main looper so posted steps run. It stops when the
        // finished view shows or after 12 s, so a stalled scan cannot hang the test.
        while (finished.getVisibility() != View.VISIBLE && System.currentTimeMillis() - started < 12000) {
            Thread.sleep(50);
            idle();
        }
        // More than 7 s must pass, so the steps have to be spread out in time rather than run all
        // at once.
        assertTrue(System.currentTimeMillis() - started > 7000);
        // Unregistered before reopening, so later events cannot add to the lists compared below.
        EventBus.getDefault().unregister(messages);
        // Each step's message is shown; the last one stays.
        assertEquals(string(R.string.txt_reduce_brightness), text(run, R.id.tv_scan_status));
        // Expected order: kill, internet, rotation, Bluetooth, brightness. Only the kill message
        // carries a newline and the process name.
        assertEquals(Arrays.asList(string(R.string.txt_killing_process) + "\ncom.example.other",
                string(R.string.txt_turn_off_internet), string(R.string.txt_disable_rotate),
                string(R.string.txt_turn_off_bluetooth), string(R.string.txt_reduce_brightness)),
                messages.texts);
        // Only the process kill has its own thread; the other steps run on the main thread.
        assertEquals(Arrays.asList(false, true, true, true, true), messages.onMain);
        assertFalse(wifi.isWifiEnabled() || bluetooth.isEnabled());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        // The brightness step brought the level from 100 down to 25.
        assertEquals(25, BatteryUtils.getBrightness(app));

        tap(run, R.id.iv_btn_back);
        assertTrue(top(activity) instanceof HomeFragment);
        // Idling 2 s lets pending work finish. The finished run then counts as recent, so the
        // second open shows the finished view at once.
        idleFor(2000);
        OptimizeFragment again = (OptimizeFragment) openFromHome(activity, R.id.btn_optimize);
        assertEquals(View.VISIBLE, view(again, R.id.ll_optimized_screen).getVisibility());
        // A discharging reading at 50 % redraws the time left. For example, 135 minutes is
        // expected to show hours "2" and minutes "15".
        send(reading(50, BATTERY_STATUS_DISCHARGING, 0, 0));
        int minutes = AppSettings.getDischargeMinutesLeft(app, 50);
        assertEquals(minutes / 60 + " " + minutes % 60,
                text(again, R.id.tv_hour_value) + " " + text(again, R.id.tv_minute_value));
    }

    @Test
    public void togglesFlipTheirSettingAndRedrawOnBroadcast() {
        wifi.setWifiEnabled(true);
        bluetooth.enable();
        // Sync starts off, so one tap is expected to turn it on.
        ContentResolver.setMasterSyncAutomatically(false);
        OptimizeFragment screen = openRecent();

        click(screen, R.id.iv_wifi);
        assertFalse(wifi.isWifiEnabled());
        // After switching Wi-Fi off, the icon stays disabled until a network-state broadcast
        // arrives.
        assertFalse(view(screen, R.id.iv_wifi).isEnabled());
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
        // The broadcast re-enables the icon and redraws it unselected, matching Wi-Fi being off.
        assertTrue(view(screen, R.id.iv_wifi).isEnabled());
        assertFalse(view(screen, R.id.iv_wifi).isSelected());

        click(screen, R.id.iv_bluetooth);
        assertFalse(bluetooth.isEnabled());
        click(screen, R.id.iv_sync);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTrue(view(screen, R.id.iv_sync).isSelected());

        // GPS and mobile data are not switched directly; their taps open system settings screens
        // instead.
        click(screen, R.id.iv_gps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        click(screen, R.id.iv_mobile);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // With no SIM card, the mobile tap is expected to show a toast instead.
        shadowOf(app.getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        click(screen, R.id.iv_mobile);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(string(R.string.txt_no_sim_card), toast.getText().toString());
    }

    @Test
    public void brightnessSoundAndTimeoutCycle() {
        BatteryUtils.setAutoBrightness(app, true);
        BatteryUtils.setScreenTimeout(app, 15000);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(RINGER_MODE_NORMAL);
        // Notification policy access is granted so the sound toggle is allowed to set the ringer
        // to silent.
        shadowOf(app.getSystemService(NotificationManager.class))
                .setNotificationPolicyAccessGranted(true);
        OptimizeFragment screen = openRecent();

        ImageView bright = view(screen, R.id.iv_bright);
        // Brightness cycles from auto to 80, 50 and 25 %. Each manual level turns auto off and
        // shows its own icon.
        int[] percents = {80, 50, 25};
        int[] icons = {R.drawable.toggle_brightness_max, R.drawable.toggle_brightness_half, R.drawable.toggle_brightness_dark};
        for (int i = 0; i < percents.length; i++) {
            click(screen, R.id.iv_bright);
            assertFalse(BatteryUtils.isAutoBrightness(app));
            assertEquals(percents[i], BatteryUtils.getBrightness(app));
            assertTrue(shows(bright.getDrawable(), icons[i]));
        }
        // A fourth tap goes back to automatic brightness.
        click(screen, R.id.iv_bright);
        assertTrue(BatteryUtils.isAutoBrightness(app));
        assertTrue(shows(bright.getDrawable(), R.drawable.toggle_brightness_auto));

        // Starting from normal, the ringer cycles silent, vibrate, normal.
        for (int mode : new int[]{RINGER_MODE_SILENT, RINGER_MODE_VIBRATE, RINGER_MODE_NORMAL}) {
            click(screen, R.id.iv_sound);
            assertEquals(mode, audio.getRingerMode());
        }

        // Starting from 15 s, each tap moves to the next timeout. After 30 minutes it wraps back
        // to 15 s, and the icon's text shows a short label.
        int[] seconds = {30, 60, 120, 300, 600, 1800, 15};
        String[] labels = {"30s", "1m", "2m", "5m", "10m", "30m", "15s"};
        for (int i = 0; i < seconds.length; i++) {
            click(screen, R.id.iv_delay);
            assertEquals(seconds[i] * 1000, BatteryUtils.getScreenTimeout(app));
            assertEquals(labels[i], text(screen, R.id.iv_delay));
        }
        // 45 s is not one of the cycle's values; the next tap falls back to 15 s.
        BatteryUtils.setScreenTimeout(app, 45000);
        click(screen, R.id.iv_delay);
        assertEquals(15000, BatteryUtils.getScreenTimeout(app));
        // Taken before closing: once the fragment is detached, requireActivity throws
        // IllegalStateException.
        MainActivity activity = (MainActivity) screen.requireActivity();
        tap(screen, R.id.iv_close);
        assertTrue(top(activity) instanceof HomeFragment);
    }
}
