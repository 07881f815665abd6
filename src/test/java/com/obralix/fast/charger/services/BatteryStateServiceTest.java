/*
 * Tests BatteryStateService under Robolectric: after create it relays battery broadcasts as
 * BatteryInfo snapshots and keeps a status-bar notification current, and startCommand puts it in
 * the foreground. Start and stop actions show or remove the status-bar notification, and a locale
 * change posts an EventBus event. Each test drives the service controller through its lifecycle
 * and reads the shadow NotificationManager and application.
 */
package com.obralix.fast.charger.services;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.events.EventType;
import com.obralix.fast.charger.receivers.BatteryChargeStateReceiver;
import com.obralix.fast.charger.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryStateServiceTest {
    static final String P = "com.obralix.fastcharger.pro.";
    final Application app = RuntimeEnvironment.getApplication();
    final List<Object> events = new ArrayList<>();
    final List<BatteryInfo> sent = new ArrayList<>();
    /**
     * A new controller per test, since JUnit makes a new instance for each test method.
     */
    final ServiceController<BatteryStateService> service = Robolectric.buildService(BatteryStateService.class);

    @Subscribe
    public void onEvent(EventType type) {
        events.add(type);
    }

    @After
    public void tearDown() {
        BatteryChargeStateReceiver.unregister(app);
        // Only foregroundServiceLifecycle registers with EventBus, so unregistering is guarded.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void battery(int level, int status, int tenths) {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100)
                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, BATTERY_PLUGGED_AC).putExtra(EXTRA_TEMPERATURE, tenths));
    }

    Notification statusBar() {
        // Null when the status-bar notification is not posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
    }

    String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void foregroundServiceLifecycle() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getParcelableExtra("BATTERY_INFO_KEY"));
            }
        }, new IntentFilter(P + "ACTION_BATTERY_CHANGED_SEND"));
        EventBus.getDefault().register(this);

        // Snapshots reach the listener only after create, and they stop after destroy, as the end
        // of this test checks.
        service.create();
        battery(70, BATTERY_STATUS_DISCHARGING, 300);
        assertEquals(70, sent.get(sent.size() - 1).level);

        service.startCommand(0, 1);
        // startCommand moves the service to the foreground under id 10002, an id other than the
        // status-bar notification's.
        assertEquals(10002, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(EventType.LOCALE_CHANGED, events.get(0));

        service.destroy();
        // Destroying the service starts it again.
        assertEquals(BatteryStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        sent.clear();
        battery(60, BATTERY_STATUS_DISCHARGING, 300);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void statusBarNotification() {
        service.create();
        battery(60, BATTERY_STATUS_CHARGING, 305);
        // The expected time comes from the same AppSettings helper, so the test checks the
        // formatting, not the estimate.
        int minutes = AppSettings.getAcChargeMinutesLeft(app, 60);
        assertEquals("Battery 60% · 30.5°C " + minutes / 60 + " h " + minutes % 60 + " min to full", text(statusBar()));

        service.startCommand(0, 1);
        // Start ids 2 and 3 follow the first command; the stop action removes the status-bar
        // notification, and the start action reposts it once the looper runs.
        service.withIntent(new Intent(P + "ACTION_STOP_FOREGROUND_NOTIFICATION")).startCommand(0, 2);
        assertNull(statusBar());
        service.withIntent(new Intent(P + "ACTION_START_FOREGROUND_NOTIFICATION")).startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(statusBar());

        AppSettings.setTemperatureUnit(app, 1);
        // A locale change re-renders the notification: 30.5 °C in Fahrenheit is 30.5 × 9/5 + 32 =
        // 86.9.
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(text(statusBar()).contains("86.9°F"));

        // With the status bar disabled, a stop removes the notification and later readings do not
        // bring it back.
        AppSettings.setBatteryStatusBarEnabled(app, false);
        service.withIntent(new Intent(P + "ACTION_STOP_FOREGROUND_NOTIFICATION")).startCommand(0, 4);
        battery(61, BATTERY_STATUS_CHARGING, 305);
        assertNull(statusBar());
    }
}
