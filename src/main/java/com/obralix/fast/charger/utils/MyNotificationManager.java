/*
 * Builds and posts the app's notifications. Three one-shot alerts go on a high-importance channel,
 * and one ongoing battery status notification goes on a low-importance channel. Both kinds pass
 * through builder, which sets the icon, the app-name title and a tap action that opens
 * MainActivity. Each instance registers the channels on Android O and later as it is created. The
 * static helpers cancel notifications by id, and resetNotification also re-arms an alert's bit in
 * AppSettings.
 */
package com.obralix.fast.charger.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fastcharger.pro.R;

/**
 * The alerts (ids 1 battery full, 2 high temperature, 4 low battery, the same numbers as their
 * AppSettings notification flag bits) and the ongoing status-bar battery notification.
 */
public class MyNotificationManager {
    /**
     * Kept apart from the alert ids 1, 2 and 4, so a status update never replaces an alert.
     */
    private static final int BATTERY_NOTIFICATION_ID = 10001;
    private static final String CHANNEL_ALERTS = "com.obralix.fastcharger.pro.ALERTS";
    private static final String CHANNEL_STATUS = "com.obralix.fastcharger.pro.STATUS";

    private final Context context;
    private final NotificationManager notificationManager;

    private MyNotificationManager(Context context) {
        // Only the application context is kept, which is what makes a fresh instance per
        // getInstance call cheap.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so repeating this on
            // each instance keeps any importance the user has changed.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ALERTS,
                    this.context.getString(R.string.txt_channel_alerts), NotificationManager.IMPORTANCE_HIGH));
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_STATUS,
                    this.context.getString(R.string.txt_channel_status), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Holds only the application context, so a new one per call is cheap.
     */
    public static MyNotificationManager getInstance(Context context) {
        return new MyNotificationManager(context);
    }

    public void showNotification(int id) {
        String text;
        // Any id other than 1, 2 or 4 returns without posting.
        switch (id) {
            case 1:
                text = context.getString(R.string.txt_battery_full_alert);
                break;
            case 2:
                // The warning is in degrees, and formatTemperature takes tenths: 45 becomes 450,
                // shown as 45 °C or 113 °F.
                text = context.getString(R.string.txt_high_temperature_alert,
                        BatteryUtils.formatTemperature(AppSettings.getTemperatureWarning(context) * 10));
                break;
            case 4:
                text = context.getString(R.string.txt_low_battery_alert, AppSettings.getLevelWarning(context));
                break;
            default:
                return;
        }
        // Posting under the alert's own id replaces an earlier alert of the same kind instead of
        // adding a second one.
        notificationManager.notify(id, builder(CHANNEL_ALERTS)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build());
    }

    /**
     * The temperature is already in the chosen unit; the time left is to full while charging and
     * to empty otherwise.
     */
    public void updateBatteryNotification(int level, float temperature, int hourleft, int minleft, boolean charging) {
        // The label is indexed by TEMPERATURE_UNIT, the same way formatTemperature does it.
        String unit = context.getResources().getStringArray(R.array.temp_units)[AppSettings.getTemperatureUnit(context)];
        // "%.1f" uses the default locale, so the decimal separator can be a comma, for example
        // 30,5.
        String title = context.getString(R.string.txt_battery_status, level, String.format("%.1f%s", temperature, unit));
        String text = context.getString(charging ? R.string.txt_time_to_full : R.string.txt_time_left, hourleft, minleft);
        // Ongoing keeps the notification from being swiped away, and onlyAlertOnce keeps the
        // frequent updates silent after the first post.
        notificationManager.notify(BATTERY_NOTIFICATION_ID, builder(CHANNEL_STATUS)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .build());
    }

    private NotificationCompat.Builder builder(String channelId) {
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 and the same intent give both channels one shared PendingIntent.
        // FLAG_IMMUTABLE is set because apps targeting Android 12 must state a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.app_icon_black_white)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(pendingIntent);
    }

    /**
     * Static, so cancelling creates no channels.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void cancelBatteryNotification(Context context) {
        cancelNotification(context, BATTERY_NOTIFICATION_ID);
    }

    /**
     * Cancels the alert and re-arms its flag bit, so it can be posted again under a changed
     * setting.
     */
    public static void resetNotification(Context context, int id) {
        cancelNotification(context, id);
        // ORs the id into the flags, so with flags 6 and id 1 the result is 7.
        AppSettings.setNotificationFlags(context, AppSettings.getNotificationFlags(context) | id);
    }
}
