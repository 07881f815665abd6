package com.obralix.fast.charger.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.obralix.fast.charger.BaseApplication;

public class BatteryUtils {

    /**
     * The sticky ACTION_BATTERY_CHANGED, or null before the system has sent one.
     */
    public static Intent getBatteryIntent() {
        return BaseApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The battery capacity in mAh, from the platform's power profile.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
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
        return System.currentTimeMillis() - AppSettings.getLastOptimizeTime(context) < 5 * 60 * 1000;
    }

    public static void turnOffInternet(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        saveState(context, AppSettings.SAVED_WIFI, wifiManager.isWifiEnabled() ? 1 : 0);
        wifiManager.setWifiEnabled(false);
    }

    public static void disableAutoRotate(Context context) {
        saveState(context, AppSettings.SAVED_ROTATION,
                Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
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
        saveState(context, AppSettings.SAVED_BRIGHTNESS, BatteryUtils2.getBrightness(context));
        saveState(context, AppSettings.SAVED_AUTO_BRIGHTNESS, BatteryUtils2.isAutoBrightness(context) ? 1 : 0);
        BatteryUtils2.setBrightness(context, 25);
    }

    /**
     * Saved only when auto restore is on. A value already saved is kept, so optimizing twice in
     * one charge still restores the state from before the first time.
     */
    private static void saveState(Context context, String key, int value) {
        SharedPreferences prefs = AppSettings.prefs(context);
        if (AppSettings.isAutoRestoreState(context) && !prefs.contains(key)) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /**
     * Restores what the optimize steps saved, then clears it.
     */
    public static void handleChargerDisconnected(Context context) {
        SharedPreferences prefs = AppSettings.prefs(context);
        if (prefs.contains(AppSettings.SAVED_WIFI)) {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .setWifiEnabled(prefs.getInt(AppSettings.SAVED_WIFI, 0) == 1);
        }
        if (prefs.contains(AppSettings.SAVED_ROTATION)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                    prefs.getInt(AppSettings.SAVED_ROTATION, 0));
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (prefs.contains(AppSettings.SAVED_BLUETOOTH) && adapter != null) {
            if (prefs.getInt(AppSettings.SAVED_BLUETOOTH, 0) == 1) adapter.enable();
            else adapter.disable();
        }
        if (prefs.contains(AppSettings.SAVED_BRIGHTNESS)) {
            BatteryUtils2.setBrightness(context, prefs.getInt(AppSettings.SAVED_BRIGHTNESS, 100));
            BatteryUtils2.setAutoBrightness(context, prefs.getInt(AppSettings.SAVED_AUTO_BRIGHTNESS, 0) == 1);
        }
        AppSettings.clearSavedDeviceState(context);
    }
}
