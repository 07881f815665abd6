/*
 * Static getters and setters over one private SharedPreferences file, keyed by string constants,
 * with a default returned whenever a key was never written. All writes here go through apply(), so
 * they show up in memory at once and reach disk later. BatteryUtils shares the same file through
 * prefs() and the SAVED_* keys: its optimize steps store the prior device state there, and its
 * disconnect handling restores that state and then calls clearSavedDeviceState. The minute
 * estimates at the end combine a battery level with the capacity that BatteryUtils reports.
 */
package com.obralix.fast.charger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.AppUtils;

/**
 * The app's settings and charge state, kept in one SharedPreferences file.
 */
public class AppSettings {
    // Device state saved by BatteryUtils before optimizing, restored on unplug.
    static final String SAVED_WIFI = "SAVED_WIFI";
    static final String SAVED_ROTATION = "SAVED_ROTATION";
    static final String SAVED_BLUETOOTH = "SAVED_BLUETOOTH";
    static final String SAVED_BRIGHTNESS = "SAVED_BRIGHTNESS";
    /**
     * Written only together with SAVED_BRIGHTNESS, and read back only when SAVED_BRIGHTNESS is
     * present.
     */
    static final String SAVED_AUTO_BRIGHTNESS = "SAVED_AUTO_BRIGHTNESS";

    /**
     * Package-private so BatteryUtils can read and write the SAVED_* keys directly. Android caches
     * the instance per file name, so calling this on each access does not reload the file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Each helper opens a single-key edit, so two setters called in a row are two separate edits.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * True whenever the key is stored, whatever its value or type.
     */
    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    /**
     * The context is not used; the answer comes from AppUtils alone.
     */
    public static boolean isAppInForeground(Context context) {
        return AppUtils.isAppForeground();
    }

    /**
     * False until a connect state has been stored.
     */
    public static boolean isChargerConnected(Context context) {
        return prefs(context).getBoolean("IS_CHARGER_CONNECTED", false);
    }

    public static void setChargerConnected(Context context, boolean value) {
        putBoolean(context, "IS_CHARGER_CONNECTED", value);
    }

    /**
     * 0 until a time has been stored under this key.
     */
    public static long getLastConnectedTime(Context context) {
        return prefs(context).getLong("LAST_CONNECTED_TIME", 0);
    }

    public static void setLastConnectedTime(Context context, long value) {
        putLong(context, "LAST_CONNECTED_TIME", value);
    }

    public static long getLastDisconnectedTime(Context context) {
        return prefs(context).getLong("LAST_DISCONNECTED_TIME", 0);
    }

    public static void setLastDisconnectedTime(Context context, long value) {
        putLong(context, "LAST_DISCONNECTED_TIME", value);
    }

    public static void setChargeSessionTime(Context context, long value) {
        putLong(context, "CHARGE_SESSION_TIME", value);
    }

    /**
     * Stored as an int, while LAST_CHARGE_RATE is stored as a float; reading a key back with the
     * other type throws ClassCastException.
     */
    public static void setLastChargeLevel(Context context, int value) {
        putInt(context, "LAST_CHARGE_LEVEL", value);
    }

    public static void setLastChargeRate(Context context, float value) {
        prefs(context).edit().putFloat("LAST_CHARGE_RATE", value).apply();
    }

    public static void setLastChargeMinutes(Context context, int value) {
        putInt(context, "LAST_CHARGE_MINUTES", value);
    }

    public static void setAskToRunShown(Context context, boolean value) {
        putBoolean(context, "ASK_TO_RUN_SHOWN", value);
    }

    /**
     * "NO_RUN", "ASK_2_RUN" or "AUTO_RUN".
     */
    public static String getActionWhenPlug(Context context) {
        // "ASK_2_RUN" when nothing has been stored.
        return prefs(context).getString("ACTION_WHEN_PLUG", "ASK_2_RUN");
    }

    /**
     * Stores the string as given; nothing here checks that it is one of the three values the
     * getter lists.
     */
    public static void setActionWhenPlug(Context context, String value) {
        prefs(context).edit().putString("ACTION_WHEN_PLUG", value).apply();
    }

    /**
     * Bits 1 battery full, 2 high temperature, 4 low battery: a set bit means the alert may be
     * posted.
     */
    public static int getNotificationFlags(Context context) {
        // The default 7 is 1|2|4, so all three alerts are armed on a fresh install. Clearing bit
        // 2, for example, leaves 5, and MyNotificationManager.resetNotification ORs the bit back
        // in.
        return prefs(context).getInt("NOTIFICATION_FLAGS", 7);
    }

    public static void setNotificationFlags(Context context, int value) {
        putInt(context, "NOTIFICATION_FLAGS", value);
    }

    /**
     * An index into R.array.temp_units: 0 Celsius, 1 Fahrenheit.
     */
    public static int getTemperatureUnit(Context context) {
        // Used as an array index in BatteryUtils.formatTemperature and
        // MyNotificationManager.updateBatteryNotification, so a stored value must stay within the
        // bounds of R.array.temp_units.
        return prefs(context).getInt("TEMPERATURE_UNIT", 0);
    }

    public static void setTemperatureUnit(Context context, int value) {
        putInt(context, "TEMPERATURE_UNIT", value);
    }

    /**
     * Degrees Celsius. Negative means off, keeping the magnitude.
     */
    public static int getTemperatureWarning(Context context) {
        // MyNotificationManager multiplies this by 10 to get tenths for formatTemperature, so the
        // default 45 becomes 450 and is shown as 45 °C or 113 °F. A stored -45 is the same
        // threshold switched off.
        return prefs(context).getInt("TEMPERATURE_WARNING", 45);
    }

    public static void setTemperatureWarning(Context context, int value) {
        putInt(context, "TEMPERATURE_WARNING", value);
    }

    /**
     * Percent. Negative means off, keeping the magnitude.
     */
    public static int getLevelWarning(Context context) {
        // Default 20 percent; a stored -20 keeps 20 but means off.
        return prefs(context).getInt("LEVEL_WARNING", 20);
    }

    public static void setLevelWarning(Context context, int value) {
        putInt(context, "LEVEL_WARNING", value);
    }

    public static int getModifiedSettings(Context context) {
        return prefs(context).getInt("MODIFIED_SETTINGS", 0);
    }

    public static void setModifiedSettings(Context context, int value) {
        putInt(context, "MODIFIED_SETTINGS", value);
    }

    /**
     * The optimize switches from here down to OPTIMIZE_BRIGHTNESS all default to true, so a fresh
     * install has each step enabled.
     */
    public static boolean isOptimizeMemory(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_MEMORY", true);
    }

    public static void setOptimizeMemory(Context context, boolean value) {
        putBoolean(context, "OPTIMIZE_MEMORY", value);
    }

    public static boolean isOptimizeWifi(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_WIFI", true);
    }

    public static void setOptimizeWifi(Context context, boolean value) {
        putBoolean(context, "OPTIMIZE_WIFI", value);
    }

    public static boolean isOptimizeRotation(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_ROTATION", true);
    }

    public static void setOptimizeRotation(Context context, boolean value) {
        putBoolean(context, "OPTIMIZE_ROTATION", value);
    }

    public static boolean isOptimizeBluetooth(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_BLUETOOTH", true);
    }

    public static void setOptimizeBluetooth(Context context, boolean value) {
        putBoolean(context, "OPTIMIZE_BLUETOOTH", value);
    }

    public static boolean isOptimizeBrightness(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_BRIGHTNESS", true);
    }

    public static void setOptimizeBrightness(Context context, boolean value) {
        putBoolean(context, "OPTIMIZE_BRIGHTNESS", value);
    }

    /**
     * Off until the user turns it on.
     */
    public static boolean isAutoExitApp(Context context) {
        return prefs(context).getBoolean("AUTO_EXIT_APP", false);
    }

    /**
     * Two separate edits: AUTO_EXIT_APP is written first, then EXIT_ON_DISCONNECT.
     */
    public static void setAutoExitApp(Context context, boolean value) {
        putBoolean(context, "AUTO_EXIT_APP", value);
        // Takes effect at the next unplug, not only after MainActivity starts again.
        setExitOnDisconnect(context, value);
    }

    /**
     * BatteryUtils.saveState checks this before storing anything. Turning it off stops new saves,
     * but handleChargerDisconnected still restores whatever is already saved.
     */
    public static boolean isAutoRestoreState(Context context) {
        return prefs(context).getBoolean("AUTO_RESTORE_STATE", true);
    }

    public static void setAutoRestoreState(Context context, boolean value) {
        putBoolean(context, "AUTO_RESTORE_STATE", value);
    }

    public static boolean isAlertWhenBatteryFull(Context context) {
        return prefs(context).getBoolean("ALERT_WHEN_BATTERY_FULL", true);
    }

    public static void setAlertWhenBatteryFull(Context context, boolean value) {
        putBoolean(context, "ALERT_WHEN_BATTERY_FULL", value);
    }

    public static boolean isBatteryStatusBarEnabled(Context context) {
        return prefs(context).getBoolean("BATTERY_STATUS_BAR", true);
    }

    public static void setBatteryStatusBarEnabled(Context context, boolean value) {
        putBoolean(context, "BATTERY_STATUS_BAR", value);
    }

    /**
     * Armed by MainActivity from isAutoExitApp and by setAutoExitApp; the receiver clears it when
     * it sends the exit.
     */
    public static boolean shouldExitOnDisconnect(Context context) {
        return prefs(context).getBoolean("EXIT_ON_DISCONNECT", false);
    }

    public static void setExitOnDisconnect(Context context, boolean value) {
        putBoolean(context, "EXIT_ON_DISCONNECT", value);
    }

    public static void setOptimizing(Context context, boolean value) {
        putBoolean(context, "OPTIMIZING", value);
    }

    /**
     * Wall-clock milliseconds, written to its own key and not to LAST_OPTIMIZE_TIME.
     */
    public static void markOptimizeStarted(Context context) {
        putLong(context, "OPTIMIZE_STARTED_TIME", System.currentTimeMillis());
    }

    public static void markKillAppsStarted(Context context) {
        putLong(context, "KILL_APPS_STARTED_TIME", System.currentTimeMillis());
    }

    /**
     * BatteryUtils.isRecentlyOptimized reads this key. The default 0 makes that check false,
     * because the elapsed time is then the whole clock value.
     */
    public static long getLastOptimizeTime(Context context) {
        return prefs(context).getLong("LAST_OPTIMIZE_TIME", 0);
    }

    /**
     * The only setter here for LAST_OPTIMIZE_TIME; markOptimizeStarted writes a separate key.
     */
    public static void setLastOptimizeTime(Context context, long value) {
        putLong(context, "LAST_OPTIMIZE_TIME", value);
    }

    /**
     * Minutes to full at 1500 mA.
     */
    public static int getAcChargeMinutesLeft(Context context, int level) {
        // Capacity times the missing share gives the mAh still needed; times 60 and divided by the
        // current gives minutes. For 3000 mAh at level 40: 3000*60/100 = 1800 mAh, *60/1500 = 72
        // minutes. The arithmetic is done in double and truncated only by the final cast. A
        // capacity of 0 from a failed lookup yields 0.
        return (int) (BatteryUtils.getBatteryCapacity(context) * (100 - level) / 100 * 60 / 1500);
    }

    /**
     * Minutes to full at 500 mA.
     */
    public static int getUsbChargeMinutesLeft(Context context, int level) {
        // The same formula at a third of the current, so the same 3000 mAh at level 40 gives
        // 1800*60/500 = 216 minutes.
        return (int) (BatteryUtils.getBatteryCapacity(context) * (100 - level) / 100 * 60 / 500);
    }

    /**
     * Minutes to empty at 250 mA.
     */
    public static int getDischargeMinutesLeft(Context context, int level) {
        // Uses the charge that remains: 3000 mAh at level 40 gives 1200 mAh, and 1200*60/250 = 288
        // minutes.
        return (int) (BatteryUtils.getBatteryCapacity(context) * level / 100 * 60 / 250);
    }

    /**
     * Removes all five keys in one edit. BatteryUtils.saveState skips keys that are already
     * present, so this is what lets the next optimize store a fresh state.
     */
    public static void clearSavedDeviceState(Context context) {
        prefs(context).edit()
                .remove(SAVED_WIFI)
                .remove(SAVED_ROTATION)
                .remove(SAVED_BLUETOOTH)
                .remove(SAVED_BRIGHTNESS)
                .remove(SAVED_AUTO_BRIGHTNESS)
                .apply();
    }
}
