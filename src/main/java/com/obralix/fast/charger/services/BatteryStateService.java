/*
 * Keeps the battery receiver running inside a foreground service. onCreate registers
 * BatteryChargeStateReceiver and a locale receiver that forwards changes to EventBus, and
 * onDestroy removes both and asks for the service to start again. Each start command may cancel or
 * refresh the battery notification. On Android O and later it also promotes the service to the
 * foreground, using a low-importance channel that it recreates every time.
 */
package com.obralix.fast.charger.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.obralix.fast.charger.events.EventType;
import com.obralix.fast.charger.receivers.BatteryChargeStateReceiver;
import com.obralix.fast.charger.utils.MyNotificationManager;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fastcharger.pro.R;

import org.greenrobot.eventbus.EventBus;

public class BatteryStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BatteryChargeStateReceiver.register(this);
        registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        if (AppSettings.isBatteryStatusBarEnabled(this)) {
            // Asks for an immediate status-bar refresh when that notification is enabled.
            sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(localeReceiver);
        BatteryChargeStateReceiver.unregister(this);
        // Requests a new start as this instance is destroyed, so the next instance's onCreate
        // registers the receiver again.
        ContextCompat.startForegroundService(this, new Intent(this, BatteryStateService.class));
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.obralix.fastcharger.pro.ACTION_STOP_FOREGROUND_NOTIFICATION")) {
                MyNotificationManager.cancelBatteryNotification(this);
            } else if (intent.getAction().equals("com.obralix.fastcharger.pro.ACTION_START_FOREGROUND_NOTIFICATION")) {
                sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
            }
        }
        // On Android O and later a service started with startForegroundService must call
        // startForeground, so this runs on every start command whatever the action is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(10002, new Notification.Builder(getBaseContext(), createForegroundChannel(getApplicationContext()))
                    .setSmallIcon(R.drawable.app_icon_black_white)
                    .setContentTitle(getString(R.string.txt_running))
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setContentText(getString(R.string.txt_should_keep)).build());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts LOCALE_CHANGED on the default EventBus. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(EventType.LOCALE_CHANGED);
        }
    };

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String createForegroundChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Remove the previous foreground notification channel
        try {
            notificationManager.deleteNotificationChannel("com.obralix.fastcharger.pro.services.BatteryStateService.Foreground");
        } catch (Exception e) {
        }
        // The user-visible name of the channel.
        CharSequence name = "FastCharger_Foreground";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel("com.obralix.fastcharger.pro.services.BatteryStateService.Foreground", name, importance);
        // The persistent notification makes no vibration and no sound.
        mChannel.enableVibration(false);
        mChannel.setVibrationPattern(null);
        mChannel.setSound(null, null);
        notificationManager.createNotificationChannel(mChannel);
        return "com.obralix.fastcharger.pro.services.BatteryStateService.Foreground";
    }
}
