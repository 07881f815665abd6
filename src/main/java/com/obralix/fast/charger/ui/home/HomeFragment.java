/*
 * Shows the current battery state on the home screen: charge level, temperature, voltage,
 * capacity, estimated time left, and a pulsing charging indicator. onCreateView binds the inflated
 * layout to the view fields, then wires clicks to settings, battery info and the optimizer through
 * the host MainActivity. Readings arrive only through showBatteryInfo, which the presenter calls
 * with each received BatteryInfo. onResume sends an update-request broadcast. Between calls the
 * fragment keeps the running alpha animator and the last hour and minute values, so each update
 * animates from the previous figures.
 */
package com.obralix.fast.charger.ui.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.view.animation.core.AnimatorBuilder;
import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.StringUtils;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseFragment;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.custom.ColorArcProgressBar;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fast.charger.ui.info.BatteryInfoFragment;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.ui.settings.SettingsFragment;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fast.charger.utils.SafeClickListener;
import com.obralix.fastcharger.pro.R;

public class HomeFragment extends BaseFragment<HomePresenterContract> implements HomeView {

    @BindView(R.id.csb_battery_level)
    ColorArcProgressBar csbBatteryLevel;
    @BindView(R.id.btn_optimize)
    Button btnOptimize;
    @BindView(R.id.iv_btn_promotion_ads)
    ImageView ivPromotionAds;
    @BindView(R.id.iv_battery)
    RelativeLayout ivBattery;
    @BindView(R.id.iv_battery_state)
    ImageView ivBatteryState;
    @BindView(R.id.tv_battery_level)
    TextView tvBatteryLevel;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_title_time)
    TextView tvTitleTime;
    @BindView(R.id.tv_hour_value)
    CountAnimationTextView tvHourValue;
    @BindView(R.id.tv_minute_value)
    CountAnimationTextView tvMinuteValue;
    @BindView(R.id.tv_hour)
    TextView tvHourText;
    @BindView(R.id.tv_minute)
    TextView tvMinuteText;
    @BindView(R.id.ll_show_time)
    View llShowTime;

    @BindView(R.id.iv_btn_setting)
    ImageView ivBtnSetting;

    @BindView(R.id.pb_temperature)
    ColorArcProgressBar pbTemperature;
    @BindView(R.id.pb_voltage)
    ColorArcProgressBar pbVoltage;
    @BindView(R.id.pb_capacity)
    ColorArcProgressBar pbCapacity;
    @BindView(R.id.btn_battery_info)
    TextView btnBatteryInfo;
    @BindView(R.id.lav_bubble)
    LottieAnimationView lavBubble;

    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    private final int requestCode = 911;
    /**
     * Last hour value shown. The next countAnimation starts from here, so the first reading after
     * creation counts up from 0.
     */
    private int prevHourLeft = 0;
    private int prevMinuteLeft = 0;
    /**
     * Charging pulse animator. It is non-null only while the latest reading was charging or full,
     * and it is cancelled before being replaced or when the view is torn down.
     */
    private AnimatorBuilder batteryAnimator;

    public static HomeFragment newInstance() {

        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets the same context the fragment uses for settings and broadcasts.
        return new HomePresenter<>(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills every @BindView field from the inflated view. Each view access below depends on
        // this running first.
        ButterKnife.bind(this, view);

        // Marks the labels as selected, which a marquee ellipsize in the layout needs before it
        // will scroll.
        tvTemperature.setSelected(true);
        tvVoltage.setSelected(true);
        tvCapacity.setSelected(true);

        // The capacity arc's maximum comes from the same capacity figure that showBatteryInfo
        // scales by level, so the arc fill equals level divided by 100.
        pbCapacity.setMaxValues((float) BatteryUtils.getBatteryCapacity(context));

        // Plays the Lottie bubble at double speed.
        lavBubble.setSpeed(2f);

        tvTitle.setSelected(true);

        // Each navigation listener casts the host to MainActivity, so this fragment must be hosted
        // by MainActivity or a click throws ClassCastException.
        ivBtnSetting.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                ((MainActivity) getBaseActivity()).openFragment(SettingsFragment.newInstance(), true);
            }
        });
        btnOptimize.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openOptimizer();
            }
        });
        btnBatteryInfo.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ((MainActivity) getBaseActivity()).openFragment(BatteryInfoFragment.newInstance(), true);
            }
        });
        ivPromotionAds.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onPromotionAdsClicked();
            }
        });
        // Starts hidden. On each resume, updatePromotionAdsView receives this image.
        ivPromotionAds.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void openOptimizer() {
        ((MainActivity) getBaseActivity()).openOptimizeScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePromotionAdsView(ivPromotionAds);
        // Sends the update-request action from the app context on every resume. Readings still
        // reach the screen only through the presenter's receiver for the
        // ACTION_BATTERY_CHANGED_SEND action.
        context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the infinite pulse so it does not keep running on views that are being destroyed,
        // and clears the reference so a later reading builds a new one.
        if (batteryAnimator != null) {
            batteryAnimator.cancel();
            batteryAnimator = null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBatteryInfo(BatteryInfo batteryInfo) {

        // The stored temperature unit is an index into temp_units. The same index picks the arc's
        // maximum below: index 0 uses 100, and any other index converts 100 Celsius to Fahrenheit.
        pbTemperature.setUnit(StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTemperatureUnit(context)]);
        pbTemperature.setMaxValues(AppSettings.getTemperatureUnit(context) != 0 ? BatteryUtils.celsiusToFahrenheit(100f) : 100f);
        pbTemperature.setCurrentValues(batteryInfo.getTemperature());
        tvBatteryLevel.setText(String.format("%d", batteryInfo.level) + "%");
        csbBatteryLevel.setCurrentValues(batteryInfo.level);
        // Divides the voltage by 1000 for the arc, e.g. a reading of 4200 becomes 4.2.
        pbVoltage.setCurrentValues(batteryInfo.voltage / 1000f);
        // Charge percentage applied to the full capacity, e.g. level 50 of 4000 gives 2000.
        pbCapacity.setCurrentValues(Math.round(batteryInfo.level * BatteryUtils.getBatteryCapacity(context) / 100.0));

        // A full battery counts as charging, so it still pulses and shows the bubble.
        boolean isCharging = batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING
                || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL;
        if (isCharging) {
            lavBubble.setVisibility(View.VISIBLE);
            // Cancels the previous pulse before building a new one. Otherwise every charging
            // update would stack another infinite animator on the same two views.
            if (batteryAnimator != null) {
                batteryAnimator.cancel();
            }
            // Fades the state icon and level text between half and full opacity over one second,
            // reversing forever. The start and stop callbacks show and hide the state icon.
            batteryAnimator = AnimatorBuilder.animate(ivBatteryState, tvBatteryLevel)
                    .alpha(0.5f, 1.0f)
                    .repeatCount(ValueAnimator.INFINITE)
                    .repeatMode(ValueAnimator.REVERSE)
                    .onStart(this::showBubble)
                    .onStop(this::hideBubble)
                    .duration(1000L)
                    .start();

            // At 100 percent no time is estimated, so the title reads full and the hours and
            // minutes row is hidden.
            if (batteryInfo.level == 100) {
                tvTitleTime.setText(R.string.battery_full);
                llShowTime.setVisibility(View.GONE);
            } else {
                tvTitleTime.setText(R.string.lb_charging_left);
                llShowTime.setVisibility(View.VISIBLE);
            }
        } else {
            // When not charging, the state icon and bubble are hidden without waiting for the
            // animator's stop callback.
            ivBatteryState.setVisibility(View.INVISIBLE);
            lavBubble.setVisibility(View.INVISIBLE);
            if (batteryAnimator != null) {
                batteryAnimator.cancel();
                batteryAnimator = null;
                // Restores the level text to full opacity, because the cancelled pulse may have
                // stopped mid-fade.
                tvBatteryLevel.setAlpha(1.0f);
            }
            tvTitleTime.setText(R.string.lb_time_left);
            llShowTime.setVisibility(View.VISIBLE);
        }

        // The level picks one of six battery images and a colour: below 15 is red, below 60 is
        // orange, and the rest are green. For example, level 45 gives image_battery_3 with the
        // orange icon, and level 9 gives image_battery_0 with red.
        if (batteryInfo.level < 10) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_0);
            ivBatteryState.setImageResource(R.drawable.img_battery_red);
        } else if (batteryInfo.level < 15) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_1);
            ivBatteryState.setImageResource(R.drawable.img_battery_red);
        } else if (batteryInfo.level < 40) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_2);
            ivBatteryState.setImageResource(R.drawable.img_battery_orange);
        } else if (batteryInfo.level < 60) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_3);
            ivBatteryState.setImageResource(R.drawable.img_battery_orange);
        } else if (batteryInfo.level < 90) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_4);
            ivBatteryState.setImageResource(R.drawable.img_battery_green);
        } else {
            ivBattery.setBackgroundResource(R.drawable.image_battery_5);
            ivBatteryState.setImageResource(R.drawable.img_battery_green);
        }

        // Counts from the previously shown hours to the new value. A new AccelerateInterpolator is
        // set on each update.
        tvHourValue.setInterpolator(new AccelerateInterpolator()).countAnimation(prevHourLeft, batteryInfo.hourleft);
        // Only values above 1 take the plural label, so both 0 and 1 show the singular.
        if (batteryInfo.hourleft > 1)
            tvHourText.setText(getString(R.string.lbl_hours));
        else
            tvHourText.setText(getString(R.string.lbl_hour));
        tvMinuteValue.setInterpolator(new AccelerateInterpolator()).countAnimation(prevMinuteLeft, batteryInfo.minleft);
        // Saved after both animations start, so the next update counts from these values.
        prevHourLeft = batteryInfo.hourleft;
        prevMinuteLeft = batteryInfo.minleft;
        if (batteryInfo.minleft > 1)
            tvMinuteText.setText(getString(R.string.lbl_minutes));
        else
            tvMinuteText.setText(getString(R.string.lbl_minute));

    }

    /**
     * Start callback of the charging pulse. It reveals the state icon that non-charging readings
     * hide.
     */
    private void showBubble() {
        ivBatteryState.setVisibility(View.VISIBLE);
    }

    private void hideBubble() {
        ivBatteryState.setVisibility(View.INVISIBLE);
    }

}
