/*
 * Tests BatteryChargeStateReceiver by sending battery and power intents, running the main looper,
 * and reading back what it changed: rebroadcast BatteryInfo snapshots, exit broadcasts,
 * AppSettings flags, alerts, the charging sound, and started services and activities. setUp
 * registers a listener for the receiver's broadcasts and then the receiver, and tearDown
 * unregisters the receiver so each test starts from a fresh registration.
 */
package com.obralix.fast.charger.receivers;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.asktorun.FloatActivity;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fast.charger.utils.MyNotificationManager;
import com.obralix.fastcharger.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BatteryChargeStateReceiverTest {
    /**
     * Prefix of the receiver's custom action names.
     */
    static final String P = "com.obralix.fastcharger.pro.";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each snapshot the receiver rebroadcast, oldest first.
     */
    final List<BatteryInfo> sent = new ArrayList<>();
    /**
     * Shadows of created MediaPlayers, in creation order.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Counts received intents without a BATTERY_INFO_KEY extra, which here means exit-app
     * broadcasts.
     */
    int exits;

    @Before
    public void setUp() {
        IntentFilter filter = new IntentFilter(P + "ACTION_BATTERY_CHANGED_SEND");
        filter.addAction(P + "ACTION_EXIT_APP");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One listener serves both actions; the extra decides whether a broadcast goes to
                // the list or to the counter.
                if (intent.hasExtra("BATTERY_INFO_KEY")) sent.add(intent.getParcelableExtra("BATTERY_INFO_KEY"));
                else exits++;
            }
        }, filter);
        // ShadowMediaPlayer needs media info registered for a data source; this registers the
        // charging sound's resource URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.charging),
                new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The static snapshot is seeded from the sticky battery intent on register.
        app.sendStickyBroadcast(batteryIntent(50, BATTERY_STATUS_DISCHARGING, 0, 300));
        BatteryChargeStateReceiver.register(app);
        idle();
    }

    @After
    public void tearDown() {
        BatteryChargeStateReceiver.unregister(app);
    }

    /**
     * Runs only tasks already due; the clock does not move, so delayed posts stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scale is 100, so level is the percentage; tenths is the temperature in tenths of a degree
     * Celsius, e.g. 305 is 30.5 °C.
     */
    static Intent batteryIntent(int level, int status, int plugged, int tenths) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100)
                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, plugged).putExtra(EXTRA_TEMPERATURE, tenths)
                .putExtra(EXTRA_VOLTAGE, 4100).putExtra(EXTRA_HEALTH, BATTERY_HEALTH_GOOD).putExtra(EXTRA_TECHNOLOGY, "Li-ion");
    }

    void battery(int level, int status, int plugged, int tenths) {
        app.sendBroadcast(batteryIntent(level, status, plugged, tenths));
        idle();
    }

    BatteryInfo last() {
        return sent.get(sent.size() - 1);
    }

    void plug(String action) {
        // Zeroing both times puts the last connect and disconnect far in the past, so the
        // receiver's debounce never drops this event.
        AppSettings.setLastConnectedTime(app, 0);
        AppSettings.setLastDisconnectedTime(app, 0);
        app.sendBroadcast(new Intent(action));
        idle();
    }

    Notification alert(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    Intent launched() {
        // The receiver starts activities after a delay, so one second is run off first; an
        // undelayed check finds nothing, as chargerConnected shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    /** utilcode counts the app as foreground until an activity has stopped. */
    static void toBackground() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
    }

    @Test
    public void batteryChangeSendsSnapshotWithTimeLeft() {
        double cap = BatteryUtils.getBatteryCapacity(app);
        app.sendBroadcast(batteryIntent(45, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB, 305).putExtra(EXTRA_SCALE, 50));
        idle();
        BatteryInfo info = last();
        assertEquals(90, info.level);
        assertEquals(BATTERY_STATUS_CHARGING, info.status);
        assertEquals(BATTERY_PLUGGED_USB, info.plugged);
        assertEquals(4100, info.voltage);
        assertEquals(305, info.temperature);
        assertEquals(BATTERY_HEALTH_GOOD, info.health);
        assertEquals("Li-ion", info.technology);
        // Expected minutes are the missing 10% of cap times 60 over 500 for USB; with cap 3000
        // that is 300 × 60 / 500 = 36, so 0 h 36 min.
        assertEquals((int) (cap * 10 / 100 * 60 / 500), info.hourleft * 60 + info.minleft);

        battery(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 305);
        // On AC the divisor is 1500: the missing 50% of cap times 60 over 1500.
        assertEquals((int) (cap * 50 / 100 * 60 / 1500), last().hourleft * 60 + last().minleft);

        battery(50, BATTERY_STATUS_DISCHARGING, 0, 305);
        // Discharging counts down to empty: the 50% still held, times 60, over 250.
        assertEquals((int) (cap * 50 / 100 * 60 / 250), last().hourleft * 60 + last().minleft);
    }

    @Test
    public void chargerConnected() {
        toBackground();
        battery(50, BATTERY_STATUS_DISCHARGING, 0, 300);
        // Alerts 2 and 4 are posted and the flags cleared, so the connect can be seen cancelling
        // them and setting bits 1 and 2.
        MyNotificationManager.getInstance(app).showNotification(2);
        MyNotificationManager.getInstance(app).showNotification(4);
        AppSettings.setNotificationFlags(app, 0);

        plug(Intent.ACTION_POWER_CONNECTED);
        assertEquals(R.raw.charging, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(AppSettings.isChargerConnected(app));
        assertEquals(1 | 2, AppSettings.getNotificationFlags(app));
        assertEquals(BatteryStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(alert(2));
        assertNull(alert(4));
        // Right after the connect nothing is launched yet; launched() advances a second and then
        // finds FloatActivity, the outcome with the launch setting left unset.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(FloatActivity.class.getName(), launched().getComponent().getClassName());

        // A second connect within 750 ms is ignored.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, players.size());
    }

    @Test
    public void launchRules() {
        // Each plug shows one setting's outcome: AUTO_RUN opens MainActivity with the
        // power-connected action, NO_RUN opens nothing, and ASK_2_RUN opens nothing at 100% or
        // while an activity is in the foreground.
        toBackground();
        battery(50, BATTERY_STATUS_DISCHARGING, 0, 300);
        AppSettings.setActionWhenPlug(app, "AUTO_RUN");
        plug(Intent.ACTION_POWER_CONNECTED);
        Intent main = launched();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_CONNECTED, main.getAction());

        AppSettings.setActionWhenPlug(app, "NO_RUN");
        plug(Intent.ACTION_POWER_CONNECTED);
        assertNull(launched());

        AppSettings.setActionWhenPlug(app, "ASK_2_RUN");
        battery(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 300);
        plug(Intent.ACTION_POWER_CONNECTED);
        assertNull(launched());

        battery(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 300);
        // A resumed activity puts the app in the foreground; it is stopped afterwards.
        ActivityController<Activity> foreground = Robolectric.buildActivity(Activity.class).setup();
        plug(Intent.ACTION_POWER_CONNECTED);
        assertNull(launched());
        foreground.pause().stop();
    }

    @Test
    public void chargerDisconnected() {
        toBackground();
        battery(50, BATTERY_STATUS_DISCHARGING, 0, 300);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned on and then off through BatteryUtils, so the disconnect can be seen
        // turning it back on.
        wifi.setWifiEnabled(true);
        BatteryUtils.turnOffInternet(app);
        assertFalse(wifi.isWifiEnabled());
        AppSettings.setChargerConnected(app, true);
        // A connect one minute ago lies outside the debounce window, so this disconnect is
        // handled.
        AppSettings.setLastConnectedTime(app, System.currentTimeMillis() - 60000);
        AppSettings.setExitOnDisconnect(app, true);
        AppSettings.setNotificationFlags(app, 0);
        MyNotificationManager.getInstance(app).showNotification(1);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Advancing 500 ms instead of calling idle() lets delayed posts run as well.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(AppSettings.isChargerConnected(app));
        assertEquals(2 | 4, AppSettings.getNotificationFlags(app));
        // Read straight from the app_settings preferences file; the disconnect sets it to -1.
        assertEquals(-1, app.getSharedPreferences("app_settings", 0).getInt("LAST_CHARGE_LEVEL", 0));
        assertNull(alert(1));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(1, exits);
        // The exit request is consumed, so the next disconnect sends no second exit broadcast, as
        // the last check shows.
        assertFalse(AppSettings.shouldExitOnDisconnect(app));

        plug(Intent.ACTION_POWER_DISCONNECTED);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, exits);
    }

    @Test
    public void disconnectWithinDebounceIsIgnored() {
        // Records a disconnect at the current time, so the immediate second one below falls inside
        // the debounce window.
        plug(Intent.ACTION_POWER_DISCONNECTED);
        AppSettings.setNotificationFlags(app, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertEquals(0, AppSettings.getNotificationFlags(app));
        // 800 ms ago is past the window, so this disconnect sets bits 2 and 4.
        AppSettings.setLastDisconnectedTime(app, System.currentTimeMillis() - 800);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertEquals(2 | 4, AppSettings.getNotificationFlags(app));
    }

    @Test
    public void alertsPostedOnceUntilRearmed() {
        AppSettings.setChargerConnected(app, true);
        // Full on AC at 46.0 °C posts alerts 1 and 2.
        battery(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC, 460);
        assertNotNull(alert(1));
        assertNotNull(alert(2));
        battery(10, BATTERY_STATUS_DISCHARGING, 0, 300);
        assertNotNull(alert(4));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Cancelling every notification does not rearm the alerts: a reading that would post 2 and
        // 4 posts nothing until resetNotification rearms one.
        battery(9, BATTERY_STATUS_DISCHARGING, 0, 470);
        assertNull(alert(4));
        assertNull(alert(2));
        // Rearms alert 4, so the same reading then posts it again.
        MyNotificationManager.resetNotification(app, 4);
        battery(9, BATTERY_STATUS_DISCHARGING, 0, 470);
        assertNotNull(alert(4));
    }

    @Test
    public void alertThresholdsAndOffState() {
        // 20% at 45.0 °C sets off neither alert; 19% while charging at 45.1 °C posts only the
        // temperature alert.
        battery(20, BATTERY_STATUS_DISCHARGING, 0, 450);
        assertNull(alert(4));
        assertNull(alert(2));
        battery(19, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 451);
        assertNull(alert(4));
        assertNotNull(alert(2));

        // Negative thresholds turn both warnings off: 5% at 60.0 °C then posts neither alert.
        AppSettings.setLevelWarning(app, -20);
        AppSettings.setTemperatureWarning(app, -45);
        MyNotificationManager.resetNotification(app, 2);
        battery(5, BATTERY_STATUS_DISCHARGING, 0, 600);
        assertNull(alert(4));
        assertNull(alert(2));
    }

    @Test
    public void timeLeftHoursCapAndOneMinuteFloor() {
        // The last 1% on AC is expected as 0 h 1 min.
        battery(99, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 300);
        assertEquals(0, last().hourleft);
        assertEquals(1, last().minleft);

        // Reflection sets the capacity in PowerProfile's static item map; the finally block puts
        // the old value back for later tests.
        HashMap<String, Double> items = ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.android.internal.os.PowerProfile"), "sPowerItemMap");
        Double saved = items.put("battery.capacity", 20000.0);
        try {
            // 20000 mAh over USB from 0%: 2400 minutes, hours capped at 25.
            battery(0, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB, 300);
            assertEquals(25, last().hourleft);
            assertEquals(0, last().minleft);
        } finally {
            items.put("battery.capacity", saved);
        }
    }
}
