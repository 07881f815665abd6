/*
 * Tracks battery state from system broadcasts in one static BatteryInfo that every instance
 * shares, and reacts to charger connect and disconnect with sounds, settings writes, notifications
 * and optional activity launches. register creates a single dynamic receiver, whose constructor
 * seeds the info from the current battery intent, and then sends the internal NEED_UPDATE action.
 * Each ACTION_BATTERY_CHANGED rebuilds the info and sends NEED_UPDATE again. The NEED_UPDATE
 * handler broadcasts the info to listeners and refreshes the threshold and status-bar
 * notifications. Notification flag bits stored in AppSettings work as one-shot arms: bit 1 for the
 * full-battery alert, bit 2 for high temperature and bit 4 for low battery. Connect and disconnect
 * set these bits, and showing a notification clears its bit.
 */
package com.obralix.fast.charger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.BatteryManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.gms.ads.AdActivity;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.asktorun.FloatActivity;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.MyNotificationManager;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.TemperatureUtils;
import com.obralix.fastcharger.pro.R;

public class BatteryChargeStateReceiver extends BroadcastReceiver {
    /**
     * Set by register and cleared by unregister. A second register call replaces it.
     */
    private static BatteryChargeStateReceiver registeredReceiver;

    /**
     * Static, so every instance reads and writes the same snapshot.
     */
    private static BatteryInfo batteryInfo = new BatteryInfo();

    /**
     * Leaves the shared batteryInfo untouched.
     */
    public BatteryChargeStateReceiver() {
    }

    /**
     * Seeds the shared batteryInfo from the current battery intent, so NEED_UPDATE has data before
     * the first ACTION_BATTERY_CHANGED arrives.
     */
    public BatteryChargeStateReceiver(Context context) {
        Intent intent = BatteryUtils.getBatteryIntent();
        updateBatteryInfo(context, intent);
    }

    /**
     * Registers one dynamic receiver for power, battery, locale, screen-on and refresh actions. Failures are
     * only logged.
     */
    public static void register(Context context) {
        try {
            //Register broadcast
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE");

            registeredReceiver = new BatteryChargeStateReceiver(context.getApplicationContext());

            // The registration belongs to the passed context, so unregister needs a context tied
            // to that same registration.
            context.registerReceiver(registeredReceiver, intentFilter);

            // Sent after registration so that this receiver handles it too and publishes the
            // seeded info at once.
            context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no receiver is registered. If the system call throws, the exception is
     * only logged and the field stays set.
     */
    public static void unregister(Context context) {
        try {
            if (registeredReceiver != null) {
                context.unregisterReceiver(registeredReceiver);
                registeredReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that are null or carry no action are ignored.
        if (intent == null || intent.getAction() == null) return;
        switch (intent.getAction()) {
            case Intent.ACTION_BATTERY_CHANGED:
                updateBatteryInfo(context, intent);
                break;
            case Intent.ACTION_POWER_CONNECTED:
                // Clear the saved session value once the last disconnection is more than 8 seconds old
                if (System.currentTimeMillis() - AppSettings.getLastDisconnectedTime(context) > 8000) {
                    // A reconnect within 8 seconds keeps the session value. For example, a
                    // disconnect 3000 ms ago leaves it as is, while one 9000 ms ago sets it to 0.
                    AppSettings.setChargeSessionTime(context, 0);
                }

                // the following condition prevents register multiple connection within 750 milliseconds
                if (AppSettings.isChargerConnected(context)
                        && System.currentTimeMillis() - AppSettings.getLastConnectedTime(context) < 750) {
                    return;
                }

                // Recorded before the rest of the work so that a duplicate arriving within the
                // next 750 ms is filtered out.
                AppSettings.setLastConnectedTime(context, System.currentTimeMillis());

                BatteryChargeStateReceiver.playSound(context, R.raw.charging);

                AppSettings.setChargerConnected(context, true);
                // Arms the full-battery alert (bit 1) and the high-temperature alert (bit 2) for
                // this charge.
                AppSettings
                        .setNotificationFlags(context, (AppSettings.getNotificationFlags(context) | 2) | 1);

                context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));

                // If the service is not running yet, its onCreate calls register.
                ContextCompat.startForegroundService(context, new Intent(context, BatteryStateService.class));

                // Clears the low-battery and high-temperature notifications left over from
                // discharging.
                MyNotificationManager.cancelNotification(context, 4);
                MyNotificationManager.cancelNotification(context, 2);

                // Nothing is launched when the last recorded level is already 100 percent.
                if (batteryInfo.level != 100) {
                    if (AppSettings.getActionWhenPlug(context)
                            .equals("ASK_2_RUN")) {
                        if (!AppSettings.isAppInForeground(context)) {
                            // The foreground check happens now, while the launch runs 1 second
                            // later on the application's handler.
                            BaseApplication.getInstance().getHandler().postDelayed(() -> launchFloatActivity(context), 1000);
                        }
                    } else if (AppSettings.getActionWhenPlug(context)
                            .equals("AUTO_RUN")) {
                        if (!AppSettings.isAppInForeground(context)) {
                            BaseApplication.getInstance().getHandler().postDelayed(() -> launchMainActivity(context), 1000);
                        }
                    }
                }
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                // the following condition prevents register multiple disconnection within 750 milliseconds
                if (AppSettings.contains(context, "IS_CHARGER_CONNECTED")
                        && !AppSettings.isChargerConnected(context)
                        && System.currentTimeMillis() - AppSettings.getLastDisconnectedTime(context) < 750) {
                    return;
                }

                // The next connect also reads this time to decide whether the session value
                // resets.
                AppSettings.setLastDisconnectedTime(context, System.currentTimeMillis());

                BatteryChargeStateReceiver.playSound(context, R.raw.charging);

                // Restoring the saved device state needs a recorded connect time, auto restore on,
                // and the app in the background.
                if (AppSettings.getLastConnectedTime(context) > 0 && AppSettings.isAutoRestoreState(context)
                        && !AppSettings.isAppInForeground(context)) {
                    BatteryUtils.handleChargerDisconnected(context);
                }

                AppSettings.setChargerConnected(context, false);
                // Arms the high-temperature alert (bit 2) and the low-battery alert (bit 4) for
                // the discharge.
                AppSettings
                        .setNotificationFlags(context, (AppSettings.getNotificationFlags(context) | 2) | 4);

                // All three values are set to -1, so figures from this charge do not carry into
                // the next one.
                AppSettings.setLastChargeLevel(context, -1);
                AppSettings.setLastChargeRate(context, -1.0F);
                AppSettings.setLastChargeMinutes(context, -1);

                // Removes notification 1, the full-battery alert that updateBatteryInfo shows.
                MyNotificationManager.cancelNotification(context, 1);
                context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
                // After 500 ms, a pending exit-on-disconnect request is used once: the flag is
                // cleared, the exit action is broadcast and AdActivity is finished.
                BaseApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppSettings.shouldExitOnDisconnect(context)) {
                            AppSettings.setExitOnDisconnect(context, false);
                            context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_EXIT_APP"));
                            ActivityUtils.finishActivity(AdActivity.class);
                        }
                    }
                }, 500);
                break;
            // Publishes the shared snapshot to listeners of the SEND action, then refreshes the
            // alerts. When the status bar is enabled it also updates that notification, which
            // counts both CHARGING and FULL status as charging.
            case "com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE":
                context
                        .sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_CHANGED_SEND")
                                .putExtra("BATTERY_INFO_KEY", batteryInfo));
                updateThresholdNotifications(context);
                if (AppSettings.isBatteryStatusBarEnabled(context)) {
                    MyNotificationManager.getInstance(context)
                            .updateBatteryNotification(batteryInfo.level,
                                    TemperatureUtils.convertTemperature(batteryInfo.temperature), batteryInfo.hourleft,
                                    batteryInfo.minleft, batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING
                                            || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL);
                }
                break;
            case Intent.ACTION_LOCALE_CHANGED:
                //update notification
                MyNotificationManager.cancelNotification(context, 4);
                MyNotificationManager.cancelNotification(context, 2);
                // The NEED_UPDATE sent next rebuilds the status-bar notification when it is
                // enabled.
                MyNotificationManager.cancelBatteryNotification(context);

                context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
                break;
            case Intent.ACTION_SCREEN_ON:
                // Refreshes listeners and notifications each time the screen turns on.
                context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
                break;
            default:
                break;
        }
    }

    /**
     * NEW_TASK allows starting from a non-activity context. SINGLE_TOP with CLEAR_TOP reuses an
     * existing instance instead of stacking a new one.
     */
    private static void launchFloatActivity(Context context) {
        Intent intentFloat = new Intent(context, FloatActivity.class);
        intentFloat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentFloat);
        AppSettings.setAskToRunShown(context, true);
    }

    private static void launchMainActivity(Context context) {
        Intent intentMain = new Intent(context, MainActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Puts the power-connected action on the intent so the started activity can read it.
        intentMain.setAction(Intent.ACTION_POWER_CONNECTED);

        context.startActivity(intentMain);
    }

    /**
     * Plays a raw sound once, and the player releases itself when it finishes. Nothing plays if
     * create returns null.
     */
    public static void playSound(Context context, int value) {
        MediaPlayer mp = MediaPlayer.create(context, value);
        if (mp != null) {
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }

    /**
     * Rebuilds the shared snapshot from a battery intent: level, raw fields, full-battery alert
     * state and time left. It then sends NEED_UPDATE so listeners get the new values. A null
     * intent changes nothing.
     */
    private void updateBatteryInfo(Context context, Intent intent) {
        if (intent == null) return;
        // Caps the hours shown based on capacity, with 12 as the default. For example, 3200 mAh
        // gives 20 and 4000 mAh gives 25.
        int maxhour = 12;
        double batteryCapMAh = BatteryUtils.getBatteryCapacity(context);
        if (batteryCapMAh > 3500) {
            maxhour = 25;
        } else if (batteryCapMAh > 3000) {
            maxhour = 20;
        } else if (batteryCapMAh > 2500) {
            maxhour = 15;
        }
        batteryInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Percent from the raw level and scale using integer division. For example, a level of 45
        // on a scale of 50 gives 90.
        batteryInfo.level = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100) / batteryInfo.scale;
        batteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        batteryInfo.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        batteryInfo.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
        // The full-battery alert stays armed (bit 1 set) unless status is charging or full at 100
        // percent, the charger is flagged connected and the alert is enabled. In that state it
        // fires once: bit 1 is cleared and notification 1 is shown. It fires again only after bit
        // 1 is set back.
        if (!(batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING ||
                batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL) ||
                batteryInfo.level != 100 ||
                !(AppSettings.isChargerConnected(context) && AppSettings.isAlertWhenBatteryFull(context))) {
            AppSettings.setNotificationFlags(context, (AppSettings.getNotificationFlags(context) | 1));
        } else {
            if ((AppSettings.getNotificationFlags(context) & 1) != 0) {
                AppSettings.setNotificationFlags(context,
                        (AppSettings.getNotificationFlags(context) & (~1)));

                MyNotificationManager
                        .getInstance(context).showNotification(1);
            }
        }
        if (batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING ||
                batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL) {
            batteryInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // USB charging uses the USB minute estimate, and any other plug type uses the AC
            // estimate.
            int totalminfull = (batteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_USB)
                    ? AppSettings.getUsbChargeMinutesLeft(context, batteryInfo.level)
                    : AppSettings.getAcChargeMinutesLeft(context, batteryInfo.level);
            // Only the charging hours are capped. For example, 1530 minutes with a cap of 20 gives
            // 25 hours capped to 20, plus 30 minutes.
            batteryInfo.hourleft = totalminfull / 60;
            if (batteryInfo.hourleft > maxhour) batteryInfo.hourleft = maxhour;
            batteryInfo.minleft = totalminfull % 60;
            // Shows at least 1 minute while charging below 100 percent, so the estimate never
            // reads zero before the battery is full.
            if (batteryInfo.minleft == 0 && batteryInfo.hourleft == 0 && batteryInfo.level != 100) {
                batteryInfo.minleft = 1;
            }
        } else {
            // The discharge time has no hour cap.
            int totalminfull = AppSettings.getDischargeMinutesLeft(context, batteryInfo.level);
            batteryInfo.hourleft = totalminfull / 60;
            batteryInfo.minleft = totalminfull % 60;
        }
        // Every update sends NEED_UPDATE, so battery changes reach listeners through the
        // NEED_UPDATE branch.
        context
                .sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
    }

    // Flag 4 keeps the low battery alert pending, flag 2 the high temperature alert
    private void updateThresholdNotifications(Context context) {
        // Low battery is checked only when not charging and flag 4 is armed. A negative
        // threshold disables it.
        if (batteryInfo.status != BatteryManager.BATTERY_STATUS_CHARGING &&
                batteryInfo.status != BatteryManager.BATTERY_STATUS_FULL &&
                (AppSettings.getNotificationFlags(context) & 4) != 0) {
            // Zero also disables this check. Below the threshold the alert fires once and bit 4 is
            // cleared, so later updates skip this block until a disconnect sets the bit again. At
            // or above the threshold the notification is cancelled.
            if (AppSettings.getLevelWarning(context) > 0
                    && batteryInfo.level < AppSettings.getLevelWarning(context)) {
                AppSettings.setNotificationFlags(context, AppSettings
                        .getNotificationFlags(context) & (~4));
                MyNotificationManager.getInstance(context).showNotification(4);
            } else MyNotificationManager.cancelNotification(context, 4);
        }
        // Unlike the low-battery check, this runs whether or not the device is charging. The
        // threshold is multiplied by 10 before the comparison, so a threshold of 45 fires above
        // 450.
        if ((AppSettings.getNotificationFlags(context) & 2) != 0) {
            if (AppSettings.getTemperatureWarning(context) > 0
                    && batteryInfo.temperature > AppSettings.getTemperatureWarning(context) * 10) {
                AppSettings.setNotificationFlags(context, AppSettings
                        .getNotificationFlags(context) & (~2));
                MyNotificationManager.getInstance(context).showNotification(2);
            } else MyNotificationManager.cancelNotification(context, 2);
        }
    }
}
