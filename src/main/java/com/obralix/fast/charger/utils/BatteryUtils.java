/*
 * Reads battery data and device settings, and carries out the charge-optimize steps. Each step
 * that turns something off first hands the current state to saveState, which writes it into
 * AppSettings' file under a SAVED_* key, and only then changes the setting.
 * handleChargerDisconnected restores each setting whose key exists and then clears the keys, which
 * opens saving again for the next charge. The remaining helpers convert temperatures and
 * brightness percentages, query radios and modes, and show toasts.
 */
package com.obralix.fast.charger.utils;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.obralix.fast.charger.BaseApplication;
import com.obralix.fastcharger.pro.R;

public class BatteryUtils {

    /**
     * The sticky ACTION_BATTERY_CHANGED, or null before the system has sent one.
     */
    public static Intent getBatteryIntent() {
        // Registering a null receiver registers nothing and just returns the current sticky
        // broadcast. It goes through the application instance, so no caller context is needed.
        return BaseApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The battery capacity in mAh, from the platform's power profile.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            // Builds the platform's internal PowerProfile by reflection. Any failure along the
            // way, including a result that is not a Double, lands in the catch and returns 0.
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
            // invoke returns a boxed Double, which this cast unboxes.
            return (double) powerProfile.getClass().getMethod("getBatteryCapacity").invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True when the last optimize started within 5 minutes.
     */
    public static boolean isRecentlyOptimized(Context context) {
        // 5*60*1000 = 300000 ms, measured from LAST_OPTIMIZE_TIME.
        return System.currentTimeMillis() - AppSettings.getLastOptimizeTime(context) < 5 * 60 * 1000;
    }

    public static void turnOffInternet(Context context) {
        // Taken from the application context, since a WifiManager from an activity context can
        // leak it on older Android versions.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Saving comes before the change, so the stored value is the state from before Wi-Fi was
        // turned off.
        saveState(context, AppSettings.SAVED_WIFI, wifiManager.isWifiEnabled() ? 1 : 0);
        wifiManager.setWifiEnabled(false);
    }

    public static void disableAutoRotate(Context context) {
        saveState(context, AppSettings.SAVED_ROTATION,
                Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        // Writing Settings.System needs the write-settings permission.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void turnOffBluetooth(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter means the device has no Bluetooth.
        if (adapter == null) return;
        saveState(context, AppSettings.SAVED_BLUETOOTH, adapter.isEnabled() ? 1 : 0);
        adapter.disable();
    }

    public static void reduceBrightness(Context context) {
        // Both brightness values are saved before setBrightness runs, because setBrightness turns
        // auto mode off. Saving afterwards would always record auto as off.
        saveState(context, AppSettings.SAVED_BRIGHTNESS, getBrightness(context));
        saveState(context, AppSettings.SAVED_AUTO_BRIGHTNESS, isAutoBrightness(context) ? 1 : 0);
        // 25 percent becomes round(63.75) = 64 out of 255.
        setBrightness(context, 25);
    }

    /**
     * Saved only when auto restore is on. A value already saved is kept, so optimizing twice in
     * one charge still restores the state from before the first time.
     */
    private static void saveState(Context context, String key, int value) {
        SharedPreferences prefs = AppSettings.prefs(context);
        // With auto restore off nothing is stored, so handleChargerDisconnected later finds no
        // keys and changes nothing.
        if (AppSettings.isAutoRestoreState(context) && !prefs.contains(key)) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /**
     * Restores what the optimize steps saved, then clears it.
     */
    public static void handleChargerDisconnected(Context context) {
        SharedPreferences prefs = AppSettings.prefs(context);
        // Each setting is touched only if its key exists, so steps that were skipped during
        // optimizing are left as they are.
        if (prefs.contains(AppSettings.SAVED_WIFI)) {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .setWifiEnabled(prefs.getInt(AppSettings.SAVED_WIFI, 0) == 1);
        }
        if (prefs.contains(AppSettings.SAVED_ROTATION)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                    prefs.getInt(AppSettings.SAVED_ROTATION, 0));
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The saved value is ignored when the device reports no adapter.
        if (prefs.contains(AppSettings.SAVED_BLUETOOTH) && adapter != null) {
            if (prefs.getInt(AppSettings.SAVED_BLUETOOTH, 0) == 1) adapter.enable();
            else adapter.disable();
        }
        if (prefs.contains(AppSettings.SAVED_BRIGHTNESS)) {
            // The default 100 is used only if the key is present but unreadable as an int.
            // setBrightness forces manual mode, so auto mode has to be restored on the next line,
            // after it; the reverse order would leave auto off.
            setBrightness(context, prefs.getInt(AppSettings.SAVED_BRIGHTNESS, 100));
            setAutoBrightness(context, prefs.getInt(AppSettings.SAVED_AUTO_BRIGHTNESS, 0) == 1);
        }
        // Clears after restoring, so the next charge saves a fresh state.
        AppSettings.clearSavedDeviceState(context);
    }

    public static int celsiusToFahrenheit(float celsius) {
        // 30.5 °C gives 30.5*9/5+32 = 86.9, which rounds to 87.
        return Math.round(celsius * 9 / 5 + 32);
    }

    public static int fahrenheitToCelsius(int fahrenheit) {
        // (fahrenheit-32)*5 is computed in int, and the division by 9f is done in float: 113 gives
        // 405/9 = 45, and 100 gives 340/9 = 37.78, which rounds to 38.
        return Math.round((fahrenheit - 32) * 5 / 9f);
    }

    /**
     * Whole degrees in the chosen unit with its label, e.g. 450 gives "45°C" or "113°F".
     */
    public static String formatTemperature(int tenths) {
        // Uses the application instance, because no context is passed in.
        Context context = BaseApplication.getInstance();
        // Rounds the converted value half up, so 305 tenths in Fahrenheit, 86.9, shows as 87.
        return Math.round(TemperatureUtils.convertTemperature(tenths))
                + context.getResources().getStringArray(R.array.temp_units)[AppSettings.getTemperatureUnit(context)];
    }

    public static int getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isCharging(Context context) {
        // From M on, BatteryManager answers directly; before M, the sticky intent's status is read
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).isCharging();
        }
        int status = getBatteryIntent().getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery on the charger also counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * The screen brightness as a percent of 255.
     */
    public static int getBrightness(Context context) {
        // The raw value runs from 0 to 255, and a missing value reads as 255, which is 100
        // percent. For example, 128 gives 12800/255 = 50.2, which rounds to 50.
        return Math.round(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255f);
    }

    /**
     * Switches auto brightness off and sets the brightness to a percent of 255.
     */
    public static void setBrightness(Context context, int percent) {
        // Manual mode comes first, because in automatic mode the system sets the level itself.
        setAutoBrightness(context, false);
        // 50 percent gives round(127.5) = 128, which getBrightness reads back as 50.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.round(percent * 255 / 100f));
    }

    public static boolean isAutoBrightness(Context context) {
        // An unset mode counts as manual, so this returns false.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void setAutoBrightness(Context context, boolean auto) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * In milliseconds.
     */
    public static int getScreenTimeout(Context context) {
        // 30000 ms when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    public static void setScreenTimeout(Context context, int millis) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }

    public static int getRingerMode(Context context) {
        // Returns one of AudioManager's RINGER_MODE_* constants.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public static void setRingerMode(Context context, int mode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    /**
     * From Android M on, leaving silent mode needs notification policy access.
     */
    public static boolean canChangeRingerMode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
        }
        // Before M there is no policy-access check, so changing the mode is always allowed.
        return true;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isGpsEnabled(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isMobileDataEnabled(Context context) {
        // The global "mobile_data" key is read by name; a missing value counts as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    /**
     * Toast needs a thread with a Looper, normally the main thread.
     */
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showTextToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
