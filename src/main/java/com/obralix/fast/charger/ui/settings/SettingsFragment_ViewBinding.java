/*
 * Connects SettingsFragment's view fields and handlers to the views of a settings layout, and
 * releases them again. The constructor looks up each id in source and casts it to the field's
 * type. It assigns the fragment field where there is one and attaches a listener that forwards
 * clicks to the fragment's OnClick, or check changes to its onCheckedChanged. Every view that gets
 * a listener is also kept in a field here, because unbind needs it to detach that listener after
 * the fragment's fields are cleared. A binder can be unbound only once.
 */
package com.obralix.fast.charger.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.fastcharger.pro.R;

/**
 * Implements Unbinder, so whoever holds it can release every binding through one unbind call
 * without knowing which views were bound.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind; its being null is the only record
     * that unbinding has happened.
     */
    private SettingsFragment target;
    /**
     * Twenty fields, one for each view that receives a listener. They are typed View, so unbind
     * casts the nine checkable ones back to CompoundButton before detaching.
     */
    private View llPromotionAdsView;
    private View cbAutoExitAppView;
    private View cbAutoRestoreStateWhenUnplugChargerView;
    private View cbAlertWhenTheBatteryIsFullView;
    private View cbBatteryStatusBarView;
    private View swOptimizeMemoryView;
    private View swOptimizeBrightnessView;
    private View swOptimizeBluetoothView;
    private View swOptimizeRotationView;
    private View swOptimizeWifiView;
    private View frBuyProVersionView;
    private View moreAppView;
    private View temperatureUnitView;
    private View shareAppView;
    private View rateUsView;
    private View reportProblemView;
    private View temperatureWarningView;
    private View levelWarningView;
    private View promotionAdsButtonView;
    private View backView;

    /**
     * Requires source to contain every id below with a matching type, and target to be the
     * fragment whose fields are assigned. Lookups run in the written order; if one throws, the
     * fields and listeners set before it stay set, and no binder exists to undo them.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        // The target is kept so unbind can null the same fields later.
        this.target = target;

        // Each lookup is required. A missing id or a view of a different type fails here at bind
        // time, not later at first use.
        View view;
        // Found once as a plain View and then cast for the field; the same object gets the
        // listener and the binder field. The description names both the field and the method, so a
        // failure message points at each use.
        view = Utils.findRequiredView(source, R.id.ll_promotion_ads, "field 'llPromotionAds' and method 'OnClick'");
        // Throws, naming llPromotionAds in the message, if the view under ll_promotion_ads is not
        // a LinearLayout.
        target.llPromotionAds = Utils.castView(view, R.id.ll_promotion_ads, "field 'llPromotionAds'", LinearLayout.class);
        llPromotionAdsView = view;
        // The debouncing listener drops a second click that comes in quick succession, so a double
        // tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven click views call this same method; the view passed in is the only
                // thing that tells them apart.
                target.OnClick(p0);
            }
        });
        // findRequiredViewAsType finds and casts in one step. These four text views get no
        // listener, so the binder keeps no field for them and unbind clears only the fragment's
        // fields.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvVersion'", TextView.class);
        target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
        target.tvLevelWarning = Utils.findRequiredViewAsType(source, R.id.tv_level_warning, "field 'tvLevelWarning'", TextView.class);
        target.tvTemperatureWarning = Utils.findRequiredViewAsType(source, R.id.tv_temperature_warning, "field 'tvTemperatureWarning'", TextView.class);
        // From here, nine check views are bound the same way, four checkboxes and then five
        // switches, each forwarding to the fragment's one onCheckedChanged.
        view = Utils.findRequiredView(source, R.id.cb_auto_exit_app, "field 'cbAutoExitApp' and method 'onCheckedChanged'");
        target.cbAutoExitApp = Utils.castView(view, R.id.cb_auto_exit_app, "field 'cbAutoExitApp'", AppCompatCheckBox.class);
        cbAutoExitAppView = view;
        // Attached before the fragment sets the initial states, so those setChecked calls also
        // reach onCheckedChanged.
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // p0 is the button that was toggled and p1 its new checked state; the button is
                // the only argument that tells the nine sources apart.
                target.onCheckedChanged(p0, p1);
            }
        });
        // Cast to AppCompatCheckBox for the fragment field, while the listener is set through
        // CompoundButton, which that type extends.
        view = Utils.findRequiredView(source, R.id.cb_auto_restore_state_when_unplug_charger, "field 'cbAutoRestoreStateWhenUnplugCharger' and method 'onCheckedChanged'");
        target.cbAutoRestoreStateWhenUnplugCharger = Utils.castView(view, R.id.cb_auto_restore_state_when_unplug_charger, "field 'cbAutoRestoreStateWhenUnplugCharger'", AppCompatCheckBox.class);
        cbAutoRestoreStateWhenUnplugChargerView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_alert_when_the_battery_is_full, "field 'cbAlertWhenTheBatteryIsFull' and method 'onCheckedChanged'");
        target.cbAlertWhenTheBatteryIsFull = Utils.castView(view, R.id.cb_alert_when_the_battery_is_full, "field 'cbAlertWhenTheBatteryIsFull'", AppCompatCheckBox.class);
        cbAlertWhenTheBatteryIsFullView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_battery_status_bar, "field 'cbBatteryStatusBar' and method 'onCheckedChanged'");
        target.cbBatteryStatusBar = Utils.castView(view, R.id.cb_battery_status_bar, "field 'cbBatteryStatusBar'", AppCompatCheckBox.class);
        cbBatteryStatusBarView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // SwitchCompat also extends CompoundButton, so the switches take the same listener type
        // and handler as the checkboxes above.
        view = Utils.findRequiredView(source, R.id.sw_optimize_memory, "field 'swOptimizeMemory' and method 'onCheckedChanged'");
        target.swOptimizeMemory = Utils.castView(view, R.id.sw_optimize_memory, "field 'swOptimizeMemory'", SwitchCompat.class);
        swOptimizeMemoryView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_optimize_brightness, "field 'swOptimizeBrightness' and method 'onCheckedChanged'");
        target.swOptimizeBrightness = Utils.castView(view, R.id.sw_optimize_brightness, "field 'swOptimizeBrightness'", SwitchCompat.class);
        swOptimizeBrightnessView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_optimize_bluetooth, "field 'swOptimizeBluetooth' and method 'onCheckedChanged'");
        target.swOptimizeBluetooth = Utils.castView(view, R.id.sw_optimize_bluetooth, "field 'swOptimizeBluetooth'", SwitchCompat.class);
        swOptimizeBluetoothView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_optimize_rotation, "field 'swOptimizeRotation' and method 'onCheckedChanged'");
        target.swOptimizeRotation = Utils.castView(view, R.id.sw_optimize_rotation, "field 'swOptimizeRotation'", SwitchCompat.class);
        swOptimizeRotationView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_optimize_wifi, "field 'swOptimizeWifi' and method 'onCheckedChanged'");
        target.swOptimizeWifi = Utils.castView(view, R.id.sw_optimize_wifi, "field 'swOptimizeWifi'", SwitchCompat.class);
        swOptimizeWifiView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The plug-action radio group and its three buttons are bound as fields only. No listener
        // is attached here, and unbind only nulls these four fields.
        target.rgActionWhenPlug = Utils.findRequiredViewAsType(source, R.id.rg_action_when_plug, "field 'rgActionWhenPlug'", RadioGroup.class);
        target.rbAutoOptimize = Utils.findRequiredViewAsType(source, R.id.rb_auto_optimize, "field 'rbAutoOptimize'", RadioButton.class);
        target.rbDoNothing = Utils.findRequiredViewAsType(source, R.id.rb_do_nothing, "field 'rbDoNothing'", RadioButton.class);
        target.rbShowAskDialog = Utils.findRequiredViewAsType(source, R.id.rb_show_ask_dialog, "field 'rbShowAskDialog'", RadioButton.class);
        // Bound like ll_promotion_ads: a FrameLayout field on the fragment plus a debounced click
        // forwarded to OnClick.
        view = Utils.findRequiredView(source, R.id.fr_buy_pro_version, "field 'frBuyProVersion' and method 'OnClick'");
        target.frBuyProVersion = Utils.castView(view, R.id.fr_buy_pro_version, "field 'frBuyProVersion'", FrameLayout.class);
        frBuyProVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Views bound only for their clicks, with no field on the fragment.
        view = Utils.findRequiredView(source, R.id.ll_more_app, "method 'OnClick'");
        // The only reference to this view anywhere in the binder or the fragment fields; without
        // it unbind could not remove the listener.
        moreAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_temperature_unit, "method 'OnClick'");
        temperatureUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_app, "method 'OnClick'");
        shareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rate_us, "method 'OnClick'");
        rateUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_report_problem, "method 'OnClick'");
        reportProblemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_temperature_warning, "method 'OnClick'");
        temperatureWarningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_level_warning, "method 'OnClick'");
        levelWarningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The promotion button is a separate view from the ll_promotion_ads row, with its own
        // listener, though both end in the same OnClick.
        view = Utils.findRequiredView(source, R.id.iv_btn_promotion_ads, "method 'OnClick'");
        promotionAdsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Bound last, so the constructor has finished every assignment only once this listener is
        // attached.
        view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'OnClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    /**
     * Clears the nineteen fragment fields, then detaches all twenty listeners and drops the
     * binder's view references. Afterwards those fragment fields are null until a new binder
     * assigns them.
     */
    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the rest of the method can still reach
        // the fragment.
        SettingsFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any view is touched, so a second call fails at the check above even if
        // this one stops partway.
        this.target = null;

        // Only fields the constructor assigned on the fragment are cleared here. The nine
        // click-only views have no fragment field, so they appear only in the listener section
        // below.
        target.llPromotionAds = null;
        target.tvVersion = null;
        target.tvTemperatureUnit = null;
        target.tvLevelWarning = null;
        target.tvTemperatureWarning = null;
        target.cbAutoExitApp = null;
        target.cbAutoRestoreStateWhenUnplugCharger = null;
        target.cbAlertWhenTheBatteryIsFull = null;
        target.cbBatteryStatusBar = null;
        target.swOptimizeMemory = null;
        target.swOptimizeBrightness = null;
        target.swOptimizeBluetooth = null;
        target.swOptimizeRotation = null;
        target.swOptimizeWifi = null;
        target.rgActionWhenPlug = null;
        target.rbAutoOptimize = null;
        target.rbDoNothing = null;
        target.rbShowAskDialog = null;
        target.frBuyProVersion = null;

        // Each listener captures the fragment, so it is removed from its view before the reference
        // is dropped.
        llPromotionAdsView.setOnClickListener(null);
        llPromotionAdsView = null;
        ((CompoundButton) cbAutoExitAppView).setOnCheckedChangeListener(null);
        cbAutoExitAppView = null;
        ((CompoundButton) cbAutoRestoreStateWhenUnplugChargerView).setOnCheckedChangeListener(null);
        cbAutoRestoreStateWhenUnplugChargerView = null;
        ((CompoundButton) cbAlertWhenTheBatteryIsFullView).setOnCheckedChangeListener(null);
        cbAlertWhenTheBatteryIsFullView = null;
        ((CompoundButton) cbBatteryStatusBarView).setOnCheckedChangeListener(null);
        cbBatteryStatusBarView = null;
        ((CompoundButton) swOptimizeMemoryView).setOnCheckedChangeListener(null);
        swOptimizeMemoryView = null;
        ((CompoundButton) swOptimizeBrightnessView).setOnCheckedChangeListener(null);
        swOptimizeBrightnessView = null;
        ((CompoundButton) swOptimizeBluetoothView).setOnCheckedChangeListener(null);
        swOptimizeBluetoothView = null;
        ((CompoundButton) swOptimizeRotationView).setOnCheckedChangeListener(null);
        swOptimizeRotationView = null;
        ((CompoundButton) swOptimizeWifiView).setOnCheckedChangeListener(null);
        swOptimizeWifiView = null;
        // Click listeners need no cast, because setOnClickListener is declared on View itself.
        frBuyProVersionView.setOnClickListener(null);
        frBuyProVersionView = null;
        // The nine click-only views are released the same way; these binder fields were the only
        // references to them.
        moreAppView.setOnClickListener(null);
        moreAppView = null;
        temperatureUnitView.setOnClickListener(null);
        temperatureUnitView = null;
        shareAppView.setOnClickListener(null);
        shareAppView = null;
        rateUsView.setOnClickListener(null);
        rateUsView = null;
        reportProblemView.setOnClickListener(null);
        reportProblemView = null;
        temperatureWarningView.setOnClickListener(null);
        temperatureWarningView = null;
        levelWarningView.setOnClickListener(null);
        levelWarningView = null;
        promotionAdsButtonView.setOnClickListener(null);
        promotionAdsButtonView = null;
        // After this last release the binder holds no views and no fragment.
        backView.setOnClickListener(null);
        backView = null;
    }
}
