/*
 * Shows the app's settings screen and keeps its widgets in step with the values persisted through
 * AppSettings. onCreateView binds the views with ButterKnife and loads every stored value into
 * them. The listeners, together with the ButterKnife-bound onCheckedChanged and OnClick methods,
 * then write each change straight back. Temperature and battery-level warnings are edited in a
 * shared wheel dialog built by showWheelDialog. A positive stored warning means enabled; a negated
 * value means disabled but remembers the last number. After each warning or unit change a
 * battery-update broadcast is sent, and the one tracked dialog is dismissed when the view is
 * destroyed.
 */
package com.obralix.fast.charger.ui.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cncoderx.wheelview.Wheel3DView;
import com.obralix.fast.charger.FeatureFlags;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.base.BaseFragment;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fast.charger.utils.MyNotificationManager;
import com.obralix.fast.charger.utils.links.ExternalLinks;
import com.obralix.fastcharger.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends BaseFragment<SettingsPresenter> implements SettingsView {

    @BindView(R.id.ll_promotion_ads)
    LinearLayout llPromotionAds;
    @BindView(R.id.tv_app_version)
    TextView tvVersion;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.tv_level_warning)
    TextView tvLevelWarning;
    @BindView(R.id.tv_temperature_warning)
    TextView tvTemperatureWarning;
    @BindView(R.id.cb_auto_exit_app)
    AppCompatCheckBox cbAutoExitApp;
    @BindView(R.id.cb_auto_restore_state_when_unplug_charger)
    AppCompatCheckBox cbAutoRestoreStateWhenUnplugCharger;
    @BindView(R.id.cb_alert_when_the_battery_is_full)
    AppCompatCheckBox cbAlertWhenTheBatteryIsFull;
    @BindView(R.id.cb_battery_status_bar)
    AppCompatCheckBox cbBatteryStatusBar;
    @BindView(R.id.sw_optimize_memory)
    SwitchCompat swOptimizeMemory;
    @BindView(R.id.sw_optimize_brightness)
    SwitchCompat swOptimizeBrightness;
    @BindView(R.id.sw_optimize_bluetooth)
    SwitchCompat swOptimizeBluetooth;
    @BindView(R.id.sw_optimize_rotation)
    SwitchCompat swOptimizeRotation;
    @BindView(R.id.sw_optimize_wifi)
    SwitchCompat swOptimizeWifi;

    @BindView(R.id.rg_action_when_plug)
    RadioGroup rgActionWhenPlug;

    @BindView(R.id.rb_auto_optimize)
    RadioButton rbAutoOptimize;

    @BindView(R.id.rb_do_nothing)
    RadioButton rbDoNothing;

    @BindView(R.id.rb_show_ask_dialog)
    RadioButton rbShowAskDialog;

    /**
     * Holds only the most recently shown dialog, whether from the unit picker or from
     * showWheelDialog; onDestroyView relies on it to close whatever is still open.
     */
    private MaterialDialog dialog;
    @BindView(R.id.fr_buy_pro_version)
    FrameLayout frBuyProVersion;


    /**
     * Attaches an empty argument Bundle, so the fragment needs no parameters to be created.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Builds the presenter with the context inherited from BaseFragment.
        return new SettingsPresenterImpl<>(context);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Must run before anything below, because updateLayoutDirection and every setText or
        // setChecked call use the bound fields, which are null until this binding.
        ButterKnife.bind(this, view);
        updateLayoutDirection();

        // A positive stored level is shown as a percentage, so 80 becomes "80%". Zero or a
        // negative value, which is how a switched-off warning is stored, shows the off label
        // instead.
        tvLevelWarning.setText(AppSettings.getLevelWarning(context) > 0 ? String.format("%d%%", AppSettings.getLevelWarning(context)) : getString(R.string.txt_off));
        // The stored temperature is multiplied by 10 before BatteryUtils.formatTemperature, so a
        // stored 45 is passed as 450. The stored value is on the unit-0 scale, because Fahrenheit
        // picks are converted with fahrenheitToCelsius before saving.
        tvTemperatureWarning.setText(AppSettings.getTemperatureWarning(context) > 0 ? BatteryUtils.formatTemperature(AppSettings.getTemperatureWarning(context) * 10) : getString(R.string.txt_off));
        // The stored unit is an index into the temp_units array; elsewhere index 1 is the one that
        // triggers Fahrenheit conversion.
        tvTemperatureUnit.setText(StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTemperatureUnit(context)]);

        swOptimizeMemory.setChecked(AppSettings.isOptimizeMemory(context));
        swOptimizeBrightness.setChecked(AppSettings.isOptimizeBrightness(context));
        swOptimizeBluetooth.setChecked(AppSettings.isOptimizeBluetooth(context));
        swOptimizeRotation.setChecked(AppSettings.isOptimizeRotation(context));
        swOptimizeWifi.setChecked(AppSettings.isOptimizeWifi(context));

        cbAutoExitApp.setChecked(AppSettings.isAutoExitApp(context));
        cbAutoRestoreStateWhenUnplugCharger.setChecked(AppSettings.isAutoRestoreState(context));
        cbAlertWhenTheBatteryIsFull.setChecked(AppSettings.isAlertWhenBatteryFull(context));
        cbBatteryStatusBar.setChecked(AppSettings.isBatteryStatusBarEnabled(context));

        // Any stored string other than NO_RUN or ASK_2_RUN, including an unknown one, selects auto
        // optimize. This check runs before the listener is attached, so restoring the selection
        // does not write it back.
        rgActionWhenPlug.check(AppSettings.getActionWhenPlug(context).equals("NO_RUN") ? R.id.rb_do_nothing
                : (AppSettings.getActionWhenPlug(context).equals("ASK_2_RUN") ? R.id.rb_show_ask_dialog : R.id.rb_auto_optimize));
        rgActionWhenPlug.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_do_nothing:
                    AppSettings.setActionWhenPlug(context, "NO_RUN");
                    break;
                case R.id.rb_show_ask_dialog:
                    AppSettings.setActionWhenPlug(context, "ASK_2_RUN");
                    break;
                case R.id.rb_auto_optimize:
                    AppSettings.setActionWhenPlug(context, "AUTO_RUN");
                    break;
                // Ignores any other id, leaving the stored action unchanged.
                default:
                    break;
            }
        });

        // Builds the text as app name, version label and version name separated by spaces.
        tvVersion.setText(String.format("%s %s %s", AppUtils.getAppName(), getString(R.string.lbl_version), AppUtils.getAppVersionName()));
        llPromotionAds.setVisibility(View.INVISIBLE);// always hide the ads promotion
        // While this flag holds, the buy-pro card is set to GONE, so it takes no space in the
        // layout.
        if (FeatureFlags.alwaysTrue) {
            frBuyProVersion.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutDirection();
    }

    private void updateLayoutDirection() {
        // Chooses LTR only when the default locale lays out right-to-left and its language matches
        // the system configuration's language. In every other case, including an English default,
        // the radio buttons and checkboxes get RTL; the switches are never changed here.
        boolean locale_is_rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        if (locale_is_rtl && Locale.getDefault().getLanguage()
                .equals(Resources.getSystem().getConfiguration().locale.getLanguage())) {
            rbDoNothing.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rbShowAskDialog.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rbAutoOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            cbAutoExitApp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            cbAutoRestoreStateWhenUnplugCharger.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            cbAlertWhenTheBatteryIsFull.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            cbBatteryStatusBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            rbDoNothing.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rbShowAskDialog.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rbAutoOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            cbAutoExitApp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cbAutoRestoreStateWhenUnplugCharger.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cbAlertWhenTheBatteryIsFull.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cbBatteryStatusBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only when the view is first created.
        refreshPromotionAds(llPromotionAds);
    }

    /**
     * ButterKnife attaches this listener during bind, so the setChecked calls in onCreateView also
     * reach it for any stored value that is true. That rewrites the same value and, for the
     * status-bar box, sends the start action to the service.
     */
    @OnCheckedChanged({R.id.sw_optimize_memory, R.id.sw_optimize_brightness, R.id.sw_optimize_bluetooth,
            R.id.sw_optimize_rotation, R.id.sw_optimize_wifi, R.id.cb_auto_exit_app,
            R.id.cb_auto_restore_state_when_unplug_charger, R.id.cb_alert_when_the_battery_is_full, R.id.cb_battery_status_bar})
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        switch (cb.getId()) {
            case R.id.sw_optimize_memory:
                AppSettings.setOptimizeMemory(context, isChecked);
                break;
            case R.id.sw_optimize_brightness:
                AppSettings.setOptimizeBrightness(context, isChecked);
                break;
            case R.id.sw_optimize_rotation:
                AppSettings.setOptimizeRotation(context, isChecked);
                break;
            case R.id.sw_optimize_bluetooth:
                AppSettings.setOptimizeBluetooth(context, isChecked);
                break;
            case R.id.sw_optimize_wifi:
                AppSettings.setOptimizeWifi(context, isChecked);
                break;
            case R.id.cb_auto_exit_app:
                AppSettings.setAutoExitApp(context, isChecked);
                break;
            case R.id.cb_auto_restore_state_when_unplug_charger:
                AppSettings.setAutoRestoreState(context, isChecked);
                // Turning auto-restore off also clears the saved device state, so no earlier
                // snapshot is kept.
                if (!isChecked) AppSettings.clearSavedDeviceState(context);
                break;
            case R.id.cb_alert_when_the_battery_is_full:
                AppSettings.setAlertWhenBatteryFull(context, isChecked);
                break;
            case R.id.cb_battery_status_bar:
                AppSettings.setBatteryStatusBarEnabled(context, isChecked);
                // Both directions go through startForegroundService; only the action string
                // differs, and BatteryStateService decides from it whether to show or remove its
                // notification.
                Intent intent = new Intent(context, BatteryStateService.class);
                if (isChecked) {
                    intent.setAction("com.obralix.fastcharger.pro.ACTION_START_FOREGROUND_NOTIFICATION");
                } else {
                    intent.setAction("com.obralix.fastcharger.pro.ACTION_STOP_FOREGROUND_NOTIFICATION");
                }
                ContextCompat.startForegroundService(context, intent);
                break;
        }
    }

    @OnClick({R.id.ll_more_app, R.id.ll_temperature_unit, R.id.ll_share_app, R.id.ll_rate_us,
            R.id.ll_promotion_ads, R.id.ll_report_problem, R.id.ll_temperature_warning, R.id.ll_level_warning,
            R.id.iv_btn_promotion_ads, R.id.fr_buy_pro_version, R.id.iv_btn_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_app:
                ExternalLinks.moreApps(context);
                break;
            case R.id.ll_share_app:
                ExternalLinks.shareApp(context);
                break;
            case R.id.ll_report_problem:
                ExternalLinks.reportProblem(context);
                break;
            case R.id.fr_buy_pro_version:
                ExternalLinks.openProVersion(context);
                break;
            case R.id.ll_rate_us:
                ExternalLinks.rateApp(context);
                break;
            // The promotion row and its icon button share one handler.
            case R.id.ll_promotion_ads:
            case R.id.iv_btn_promotion_ads:
                showPromotionAds();
                break;
            case R.id.ll_temperature_unit:
                // The single-choice list preselects the stored unit index; picking an item
                // triggers the callback below.
                dialog = new MaterialDialog.Builder(context)
                        .items(StringUtils.getStringArray(R.array.temp_units))
                        .itemsCallbackSingleChoice(AppSettings.getTemperatureUnit(context), (dialog, itemView, which, text) -> {
                            AppSettings.setTemperatureUnit(context, which);
                            tvTemperatureUnit.setText(StringUtils.getStringArray(R.array.temp_units)[which]);
                            // Only the display unit changed, so the stored warning value is
                            // reformatted in the new unit without being altered.
                            tvTemperatureWarning.setText(AppSettings.getTemperatureWarning(context) > 0 ? BatteryUtils.formatTemperature(AppSettings.getTemperatureWarning(context) * 10) : getString(R.string.txt_off));
                            MyNotificationManager.resetNotification(context, 2);
                            // ORs bit 2 into the modified-settings mask, so an existing mask of 4
                            // becomes 6; the level path uses bit 4 the same way.
                            AppSettings.setModifiedSettings(context, 2 | AppSettings.getModifiedSettings(context));
                            context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
                            return false;
                        })
                        .show();
                // The window exists only after show(), so the 260 dp width is applied afterwards.
                dialog.getWindow().setLayout(SizeUtils.dp2px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.ll_temperature_warning:
                // Passes the unit label and whether the warning is on. Math.abs recovers the
                // remembered number even when a switched-off value is stored negated.
                showWheelDialog(StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTemperatureUnit(context)], AppSettings.getTemperatureWarning(context) > 0
                        , Math.abs(AppSettings.getTemperatureWarning(context)), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                MyNotificationManager.resetNotification(context, 2);
                                AppSettings.setModifiedSettings(context, 2 | AppSettings.getModifiedSettings(context));
                                Switch sw_OnOff = (Switch) dialog.findViewById(R.id.sw_OnOff);
                                Wheel3DView wheel_value = (Wheel3DView) dialog.findViewById(R.id.wheel_value);
                                // The wheel entries are plain integer strings built in
                                // showWheelDialog, which is why parseInt can read the selected
                                // item directly.
                                int num = Integer.parseInt(wheel_value.getCurrentItem().toString());
                                if (sw_OnOff.isChecked()) {
                                    // With unit 1 the picked number is converted by
                                    // fahrenheitToCelsius before saving, so the stored value stays
                                    // on one scale. The label below still shows the number exactly
                                    // as picked.
                                    AppSettings.setTemperatureWarning(context, AppSettings.getTemperatureUnit(context) == 1 ? BatteryUtils.fahrenheitToCelsius(num) : num);
                                    tvTemperatureWarning.setText(String.valueOf(num) + StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTemperatureUnit(context)]);
                                } else {
                                    // Switching off stores the negated value, so off at 45 saves
                                    // -45. Next time the dialog opens with the switch off and the
                                    // wheel on 45.
                                    AppSettings.setTemperatureWarning(context, AppSettings.getTemperatureUnit(context) == 1 ? -BatteryUtils.fahrenheitToCelsius(num) : -num);
                                    tvTemperatureWarning.setText(R.string.txt_off);
                                }
                                context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
                            }
                        });
                break;
            case R.id.ll_level_warning:
                showWheelDialog("%", AppSettings.getLevelWarning(context) > 0
                        , Math.abs(AppSettings.getLevelWarning(context)), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Uses bit 4 both for resetting the notification and for the
                                // modified-settings mask, separate from the temperature path's 2.
                                MyNotificationManager.resetNotification(context, 4);
                                AppSettings.setModifiedSettings(context, 4 | AppSettings.getModifiedSettings(context));
                                Switch sw_OnOff = (Switch) dialog.findViewById(R.id.sw_OnOff);
                                Wheel3DView wheel_value = (Wheel3DView) dialog.findViewById(R.id.wheel_value);
                                int level = Integer.parseInt(wheel_value.getCurrentItem().toString());
                                if (sw_OnOff.isChecked()) {
                                    AppSettings.setLevelWarning(context, level);
                                    tvLevelWarning.setText(String.format("%d", level) + " %");
                                } else {
                                    // As with temperature, a negative level keeps the last chosen
                                    // percentage while marking the warning off.
                                    AppSettings.setLevelWarning(context, -level);
                                    tvLevelWarning.setText(R.string.txt_off);
                                }
                                context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
                            }
                        });
                break;
            case R.id.iv_btn_back:
                getBaseActivity().onBackPressed();
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void showWheelDialog(String value, boolean isCheck, float currentValue, MaterialDialog.SingleButtonCallback positiveCallback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null, false);
        Switch sw_OnOff = contentView.findViewById(R.id.sw_OnOff);
        View fake_view = contentView.findViewById(R.id.fake_view);

        TextView tvMessage = contentView.findViewById(R.id.tv_message);
        tvMessage.setText(String.format("%s (%s)", getString(R.string.txt_select_value), value));
        // Setting a click listener makes the cover clickable, so it absorbs touches aimed at the
        // wheel beneath it even though the handler does nothing.
        fake_view.setOnClickListener(v -> SettingsFragment.onFakeViewClick(v));

        final Wheel3DView wheel_value = contentView.findViewById(R.id.wheel_value);
        // The listener is registered before setChecked, so the initial state can show or hide the
        // cover.
        sw_OnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setViewHidden(fake_view, buttonView, isChecked);
        });
        sw_OnOff.setChecked(isCheck);
        List<String> array = new ArrayList<>();
        // Fahrenheit is detected by comparing the label with temp_units[1]. The "%" label
        // therefore always takes the plain 1 to 100 branch.
        if (value.equals(StringUtils.getStringArray(R.array.temp_units)[1])) {
            int indexSelected = 0, indexTmp = 0;
            // Entries run from the converted value of 1 to the converted value of 100. The entry
            // equal to the converted currentValue is preselected, and the index stays 0 when none
            // matches.
            for (int i = BatteryUtils.celsiusToFahrenheit(1.0f); i <= BatteryUtils.celsiusToFahrenheit(100); i++) {
                array.add(String.format("%d", i));
                if (i == BatteryUtils.celsiusToFahrenheit(currentValue)) {
                    indexSelected = indexTmp;
                }
                indexTmp++;
            }
            wheel_value.setEntries(array);
            wheel_value.setCurrentIndex(indexSelected);
        } else {
            for (int i = 1; i <= 100; i++) {
                array.add(String.format("%d", i));
            }
            wheel_value.setEntries(array);
            // Entries are 1 to 100, so value n sits at index n-1; a level of 80 selects index 79,
            // which shows "80".
            wheel_value.setCurrentIndex(Math.round(currentValue - 1));
        }
        // The dialog is stored in the shared field so onDestroyView can dismiss it. Cancel has no
        // callback and leaves settings untouched.
        dialog = new MaterialDialog.Builder(context)
                .customView(contentView, false)
                .positiveText(R.string.action_ok)
                .onPositive(positiveCallback)
                .negativeText(R.string.action_cancel)
                .show();
        dialog.getWindow().setLayout(SizeUtils.dp2px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // the fake view covers the wheel while the warning is switched off
    private static void setViewHidden(View view, CompoundButton buttonView, boolean isChecked) {
        view.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    /**
     * Intentionally empty; its only role is to make the cover view clickable.
     */
    private static void onFakeViewClick(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the tracked dialog if it is still visible, so its window does not outlive the
        // fragment's view. Earlier dialogs replaced in the field are not tracked.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

}
