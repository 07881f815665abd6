package com.obralix.fast.charger.utils;

import com.obralix.fast.charger.BaseApplication;

public class TemperatureUtils {

    /**
     * Tenths of a degree Celsius, as the battery reports them, to degrees in the chosen unit; e.g.
     * 305 gives 30.5 in Celsius and 86.9 in Fahrenheit.
     */
    public static float convertTemperature(int tenths) {
        float celsius = tenths / 10f;
        if (AppSettings.getTemperatureUnit(BaseApplication.getInstance()) == 1) {
            return celsius * 9 / 5 + 32;
        }
        return celsius;
    }
}
