/*
 * Carries one battery reading across process and broadcast boundaries as a Parcelable. The ten
 * public fields are written and read in one fixed order. The temperature stays in raw tenths, and
 * getTemperature converts it each time it is read.
 */
package com.obralix.fast.charger.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obralix.fast.charger.utils.TemperatureUtils;

/**
 * The battery snapshot sent with ACTION_BATTERY_CHANGED_SEND. The temperature is kept in tenths of
 * a degree Celsius, as the battery broadcast gives it.
 */
public class BatteryInfo implements Parcelable {
    public int scale;
    public int level;
    public int voltage;
    public int health;
    public int status;
    public int temperature;
    public int plugged;
    public int hourleft;
    public int minleft;
    public String technology;

    public BatteryInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one of the two methods but
     * not the other, or in a different position, shifts every later value.
     */
    protected BatteryInfo(Parcel in) {
        scale = in.readInt();
        level = in.readInt();
        voltage = in.readInt();
        health = in.readInt();
        status = in.readInt();
        temperature = in.readInt();
        plugged = in.readInt();
        hourleft = in.readInt();
        minleft = in.readInt();
        technology = in.readString();
    }

    /**
     * Takes raw tenths of a degree Celsius, e.g. 315 for 31.5 °C, and stores them as given.
     */
    public void setTemperature(int tenths) {
        temperature = tenths;
    }

    /**
     * The temperature in the unit chosen in the settings.
     */
    public float getTemperature() {
        // The stored value never changes here, so a unit changed in the settings shows up on the
        // next call.
        return TemperatureUtils.convertTemperature(temperature);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scale);
        dest.writeInt(level);
        dest.writeInt(voltage);
        dest.writeInt(health);
        dest.writeInt(status);
        dest.writeInt(temperature);
        dest.writeInt(plugged);
        dest.writeInt(hourleft);
        dest.writeInt(minleft);
        dest.writeString(technology);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * getParcelableExtra rebuilds a BatteryInfo from a parcel through this CREATOR.
     */
    public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };
}
