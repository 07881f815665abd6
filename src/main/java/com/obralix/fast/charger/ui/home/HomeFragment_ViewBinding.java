/*
 * Connects HomeFragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each id in the source view and stores the result directly in the matching
 * fragment field. unbind nulls the same fields so the fragment no longer holds views after
 * teardown. Each instance can be unbound only once.
 */
package com.obralix.fast.charger.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obralix.fast.charger.ui.custom.ColorArcProgressBar;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fastcharger.pro.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields this binder fills. Setting it to null marks the bindings as
     * cleared.
     */
    private HomeFragment target;

    /**
     * source must be the inflated fragment_home layout, or an ancestor of it, that contains every
     * id below.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the requested type. The quoted
        // field name is used in that error message.
        target.csbBatteryLevel = Utils.findRequiredViewAsType(source, R.id.csb_battery_level, "field 'csbBatteryLevel'", ColorArcProgressBar.class);
        target.btnOptimize = Utils.findRequiredViewAsType(source, R.id.btn_optimize, "field 'btnOptimize'", Button.class);
        target.ivPromotionAds = Utils.findRequiredViewAsType(source, R.id.iv_btn_promotion_ads, "field 'ivPromotionAds'", ImageView.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", RelativeLayout.class);
        target.ivBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_battery_state, "field 'ivBatteryState'", ImageView.class);
        target.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'tvBatteryLevel'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleTime = Utils.findRequiredViewAsType(source, R.id.tv_title_time, "field 'tvTitleTime'", TextView.class);
        target.tvHourValue = Utils.findRequiredViewAsType(source, R.id.tv_hour_value, "field 'tvHourValue'", CountAnimationTextView.class);
        target.tvMinuteValue = Utils.findRequiredViewAsType(source, R.id.tv_minute_value, "field 'tvMinuteValue'", CountAnimationTextView.class);
        target.tvHourText = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHourText'", TextView.class);
        target.tvMinuteText = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinuteText'", TextView.class);
        // llShowTime is declared as a plain View, so this lookup only checks that the id exists
        // and does no type conversion.
        target.llShowTime = Utils.findRequiredView(source, R.id.ll_show_time, "field 'llShowTime'");
        target.ivBtnSetting = Utils.findRequiredViewAsType(source, R.id.iv_btn_setting, "field 'ivBtnSetting'", ImageView.class);
        target.pbTemperature = Utils.findRequiredViewAsType(source, R.id.pb_temperature, "field 'pbTemperature'", ColorArcProgressBar.class);
        target.pbVoltage = Utils.findRequiredViewAsType(source, R.id.pb_voltage, "field 'pbVoltage'", ColorArcProgressBar.class);
        target.pbCapacity = Utils.findRequiredViewAsType(source, R.id.pb_capacity, "field 'pbCapacity'", ColorArcProgressBar.class);
        target.btnBatteryInfo = Utils.findRequiredViewAsType(source, R.id.btn_battery_info, "field 'btnBatteryInfo'", TextView.class);
        target.lavBubble = Utils.findRequiredViewAsType(source, R.id.lav_bubble, "field 'lavBubble'", LottieAnimationView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local before nulling the field, so the null-out below still works on
        // the fragment after this binder forgets it.
        HomeFragment target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field assigned in the constructor, so the fragment holds no references
        // to the destroyed layout.
        target.csbBatteryLevel = null;
        target.btnOptimize = null;
        target.ivPromotionAds = null;
        target.ivBattery = null;
        target.ivBatteryState = null;
        target.tvBatteryLevel = null;
        target.tvTitle = null;
        target.tvTitleTime = null;
        target.tvHourValue = null;
        target.tvMinuteValue = null;
        target.tvHourText = null;
        target.tvMinuteText = null;
        target.llShowTime = null;
        target.ivBtnSetting = null;
        target.pbTemperature = null;
        target.pbVoltage = null;
        target.pbCapacity = null;
        target.btnBatteryInfo = null;
        target.lavBubble = null;
        target.tvTemperature = null;
        target.tvVoltage = null;
        target.tvCapacity = null;
    }
}
