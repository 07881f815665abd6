/*
 * Shows the latest battery snapshot received in BatteryInfo broadcasts. The receiver is registered
 * in onStart and unregistered in onStop. Each onResume broadcasts ACTION_BATTERY_NEED_UPDATE to
 * ask for a snapshot. Every snapshot that arrives is formatted into seven text views, with status,
 * health and plug type turned into entries of string arrays.
 */
package com.obralix.fast.charger.ui.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fastcharger.pro.R;

import java.util.Locale;

/**
 * Details of the latest battery reading, redrawn on every ACTION_BATTERY_CHANGED_SEND while
 * started.
 */
public class BatteryInfoFragment extends Fragment {

    private TextView tvLevel;
    private TextView tvStatus;
    private TextView tvHealth;
    private TextView tvPlugged;
    private TextView tvVoltage;
    private TextView tvTemperature;
    private TextView tvTechnology;

    /**
     * A single instance held in a field, so onStop unregisters the same object that onStart
     * registered.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender must put the snapshot under this same key.
            showBatteryInfo(intent.getParcelableExtra("BATTERY_INFO_KEY"));
        }
    };

    /**
     * The arguments bundle is empty; the screen needs no input.
     */
    public static BatteryInfoFragment newInstance() {
        Bundle args = new Bundle();
        BatteryInfoFragment fragment = new BatteryInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_info, container, false);
        tvLevel = view.findViewById(R.id.tv_info_level);
        tvStatus = view.findViewById(R.id.tv_info_status);
        tvHealth = view.findViewById(R.id.tv_info_health);
        tvPlugged = view.findViewById(R.id.tv_info_plugged);
        tvVoltage = view.findViewById(R.id.tv_info_voltage);
        tvTemperature = view.findViewById(R.id.tv_info_temperature);
        tvTechnology = view.findViewById(R.id.tv_info_technology);
        // Back goes through the activity's own back handling.
        view.findViewById(R.id.iv_btn_back).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so the receiver is already listening when the update
        // request goes out.
        requireContext().registerReceiver(batteryReceiver,
                new IntentFilter("com.obralix.fastcharger.pro.ACTION_BATTERY_CHANGED_SEND"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, including a return from another screen, so the view is refreshed
        // each time it comes back.
        requireContext().sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart. Unregistering a receiver that is not registered
        // throws, so the two must stay in matching lifecycle calls.
        requireContext().unregisterReceiver(batteryReceiver);
    }

    /**
     * Fills every text view from one snapshot. For example, a status of charging with plugged 4
     * gives 2 trailing zeros plus 1, which is plugged entry 3.
     */
    private void showBatteryInfo(BatteryInfo info) {
        // "%d%%" prints the level followed by a literal percent sign, e.g. 85 becomes "85%".
        tvLevel.setText(String.format(Locale.getDefault(), "%d%%", info.level));
        tvStatus.setText(pick(R.array.battery_status, info.status));
        tvHealth.setText(pick(R.array.battery_health, info.health));
        // The receiver only refreshes plugged while charging, so otherwise it shows the battery.
        boolean charging = info.status == BatteryManager.BATTERY_STATUS_CHARGING
                || info.status == BatteryManager.BATTERY_STATUS_FULL;
        // plugged is one BATTERY_PLUGGED_* bit (1 AC, 2 USB, 4 wireless, 8 dock): entries 1 to 4.
        tvPlugged.setText(pick(R.array.battery_plugged,
                charging && info.plugged > 0 ? Integer.numberOfTrailingZeros(info.plugged) + 1 : 0));
        // The voltage is shown as the raw integer with an mV suffix.
        tvVoltage.setText(String.format(Locale.getDefault(), "%d mV", info.voltage));
        // Passes the raw tenths field, not the value getTemperature converts.
        tvTemperature.setText(BatteryUtils.formatTemperature(info.temperature));
        tvTechnology.setText(info.technology);
    }

    /**
     * The entry at index, or the first entry ("Unknown") for a value the array does not cover,
     * such as the receiver's -1 for a missing extra.
     */
    private String pick(int arrayId, int index) {
        // The array is loaded again on each call, so it follows the current resources.
        String[] items = getResources().getStringArray(arrayId);
        // The bounds check covers both negative values and values beyond the array's end.
        return index >= 0 && index < items.length ? items[index] : items[0];
    }
}
