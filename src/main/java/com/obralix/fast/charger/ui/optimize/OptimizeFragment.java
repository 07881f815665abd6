/*
 * Runs a battery optimization screen. On creation it either starts a staged scan with animations,
 * or, when BatteryUtils reports a recent optimization, shows the finished screen straight away.
 * updateElapsedTime maps step indexes to actions: killing background packages, cutting internet,
 * rotation, bluetooth and brightness, swapping images, and finally revealing the optimized screen.
 * A row of toggle icons reflects and changes system settings. onActionReceived, onPlugStateChanged
 * and onBatteryLevelChanged repaint the icons from live state, while click handlers change a
 * setting and often disable the icon until the matching refresh enables it again. Shared state is
 * the AppSettings optimizing flag, raised on creation and cleared when the scan ends or the
 * fragment is destroyed, plus isResumed, which gates process killing.
 */
package com.obralix.fast.charger.ui.optimize;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.events.EventType;
import com.obralix.fast.charger.events.MessageEvent;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseFragment;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatteryUtils;
import com.obralix.fast.charger.utils.process.ProcessInfo;
import com.obralix.fast.charger.utils.process.ProcessScanner;
import com.obralix.fastcharger.pro.R;

import java.util.List;

import androidx.core.content.ContextCompat;
import com.view.animation.core.AnimatorBuilder;
import com.logging.DebugLog;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements OptimizeView so the presenter can push battery info, status text, step indexes and
 * system state actions into this screen. Every view field below is usable only after
 * ButterKnife.bind in onCreateView.
 */
public class OptimizeFragment extends BaseFragment<OptimizePresenter> implements OptimizeView {
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_scan_alert)
    ImageView ivScanAlert;
    @BindView(R.id.iv_scan)
    LottieAnimationView ivScan;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_sound)
    TextView tvSound;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_minute_value)
    CountAnimationTextView tvMinute;
    @BindView(R.id.tv_hour_value)
    CountAnimationTextView tvHour;
    @BindView(R.id.tv_minutes)
    TextView tvMinutes;
    @BindView(R.id.tv_hours)
    TextView tvHours;
    @BindView(R.id.tv_optimized)
    TextView tvOptimized;
    @BindView(R.id.tv_sync)
    TextView tvSync;
    @BindView(R.id.tv_scan_status)
    TextView tvScanStatus;
    @BindView(R.id.iv_sync)
    ImageView ivSync;
    @BindView(R.id.iv_mobile)
    ImageView ivMobile;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.iv_bright)
    ImageView ivBright;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.tv_timeout)
    TextView tvTimeout;
    @BindView(R.id.iv_gps)
    ImageView ivGps;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_brightness)
    TextView tvBrightness;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.tv_gps)
    TextView tvGps;
    @BindView(R.id.iv_done)
    ImageView ivScanDone;
    @BindView(R.id.tv_title_state)
    RainbowTextView tvTitleState;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_btn_back)
    ImageView ivBack;
    @BindView(R.id.ll_optimized_screen)
    View llOptimizedScreen;
    /**
     * The four star images, revealed together with one shared fade-in at step 6.
     */
    @BindViews({R.id.iv_star1,
            R.id.iv_star2,
            R.id.iv_star3,
            R.id.iv_star4})
    List<ImageView> ivStars;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    /**
     * Despite the iv prefix this is a TextView. updateDelayText writes the short timeout label
     * into it, and clicking it cycles the screen timeout.
     */
    @BindView(R.id.iv_delay)
    TextView ivDelay;
    @BindView(R.id.fr_empty_banner)
    FrameLayout frEmptyBanner;

    /**
     * The hour and minute values last shown, used as the start of the next count animation in
     * showBatteryInfo, so the numbers roll from the previous estimate instead of from zero.
     */
    private int lastHours = 0;
    private int lastMinutes = 0;
    /**
     * Cleared in onPause and set in onResume. The process-killing thread reads it, so packages are
     * only killed while the screen is resumed, though their messages are posted either way.
     */
    private boolean isResumed = true;
    /**
     * Request codes passed to startActivityForResult, so onActivityResult knows which settings
     * screen returned and which icon to re-read.
     */
    private final int requestCodeMobile = 123;
    private final int requestCodeGps = 124;
    /**
     * Pulsing alpha animation on the scan alert icon. It is created only on the scan path, so it
     * stays null when the screen opens already optimized, and onDestroy checks for that.
     */
    private AnimatorBuilder scanAnimator;

    public OptimizeFragment() {
    }

    /**
     * Factory with an empty argument bundle; this class reads no arguments from it.
     */
    public static OptimizeFragment newInstance() {
        Bundle args = new Bundle();

        OptimizeFragment fragment = new OptimizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is built with the fragment's context.
        return new OptimizePresenter<>(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_optimize, container, false);
        // Binding has to happen before any view field is touched below.
        ButterKnife.bind(this, rootView);

        // Every toggle label starts in the selected state, and nothing in this class clears it.
        tvWifi.setSelected(true);
        tvMobile.setSelected(true);
        tvBluetooth.setSelected(true);
        tvSync.setSelected(true);
        tvSound.setSelected(true);
        tvBrightness.setSelected(true);
        tvTimeout.setSelected(true);
        tvGps.setSelected(true);
        // Plays the Lottie scan animation at double speed.
        ivScan.setSpeed(2.0f);
        ivBack.setOnClickListener(v -> onBackClicked(v));
        ivClose.setOnClickListener(v -> onCloseClicked(v));
        // The optimizing flag is raised before the branch. The already-optimized branch clears it
        // again at once, and onDestroy clears it on every path.
        AppSettings.setOptimizing(context, true);
        // Scan path: store the start and its timestamp, start the pulsing alert, play the Lottie
        // scan (whose start callback shows the scanning message), then ask the presenter to start
        // its elapsed timer.
        if (!BatteryUtils.isRecentlyOptimized(context)) {
            AppSettings.markOptimizeStarted(context);
            AppSettings.setLastOptimizeTime(context, System.currentTimeMillis());
            tvTitleState.setColors(Color.LTGRAY, Color.WHITE, Color.GREEN);
            // Alpha pulses between 0.3 and 1.0 over one second, reversing on each repeat, and runs
            // until cancelled in onDestroy.
            scanAnimator = AnimatorBuilder.animate(ivScanAlert).alpha(0.3f, 1.0f).repeatMode(ValueAnimator.REVERSE).repeatCount(ValueAnimator.INFINITE).duration(1000L).start();
            ivScan.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Only the start callback does anything; it sets the status line once when the
                    // scan animation begins.
                    showMessage(getString(R.string.txt_scanning));
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ivScan.playAnimation();

            presenter.startElapsedTimer();
        } else {
            // Already-optimized path: request a battery update broadcast, hide the app bar, and
            // show the finished screen directly, with the same done-icon spin used at the end of a
            // scan.
            context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));

            appBar.setAlpha(0);
            llOptimizedScreen.setVisibility(View.VISIBLE);
            // The done icon spins a full turn while fading from 0.3 to 1 over four seconds, and
            // the optimized label fades in over two seconds alongside it.
            AnimatorBuilder.animate(ivScanDone).rotation(0.0f, 360.0f).alpha(0.3f, 1.0f).duration(4000L)
                    .andAnimate(tvOptimized).fadeIn().duration(2000L).start();
            AppSettings.setOptimizing(context, false);
            // No scan steps run on this path, so every toggle icon is synced with current system
            // state here.
            notifyStateChanges();
        }

        return rootView;
    }

    /**
     * Both the back and close buttons leave the screen through the activity's back handling.
     */
    private void onBackClicked(View v) {
        getBaseActivity().onBackPressed();
    }

    private void onCloseClicked(View v) {
        getBaseActivity().onBackPressed();
    }

    /**
     * Replays five system actions through onActionReceived, so the bluetooth, ringer, wifi,
     * location and sync icons match current settings without waiting for real broadcasts. Mobile
     * data, brightness and timeout are covered by refreshAll instead.
     */
    private void notifyStateChanges() {
        onActionReceived(BluetoothAdapter.ACTION_STATE_CHANGED);
        onActionReceived(AudioManager.RINGER_MODE_CHANGED_ACTION);
        onActionReceived(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        onActionReceived(LocationManager.PROVIDERS_CHANGED_ACTION);
        onActionReceived("com.android.sync.SYNC_CONN_STATUS_CHANGED");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads mobile data, brightness and timeout on every return, since a settings screen
        // opened from here may have changed them.
        refreshAll();
        isResumed = true;
        showBannerAds(frEmptyBanner);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the optimizing flag even if the user left before step 8, and stops both
        // animations so they do not outlive the fragment.
        AppSettings.setOptimizing(context, false);
        ivScan.cancelAnimation();
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    /**
     * Performs one scan step per index: 1 kills background packages, 3 turns off internet, 4
     * disables auto-rotate, 5 turns off bluetooth and swaps the battery image, 6 shows the stars,
     * 7 lowers brightness and 8 reveals the result. Index 2 and any other value do nothing. Each
     * setting step acts only when its AppSettings option is on, and then posts a SEND_MESSAGE
     * event carrying a status text. View changes are posted to the application handler rather than
     * done inline.
     */
    @Override
    public void updateElapsedTime(int index) {
        if (index == 1 && AppSettings.isOptimizeMemory(context)) {
            // Scanning and killing run on a new thread. Each package's message goes out through
            // EventBus, so this thread never touches views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppSettings.markKillAppsStarted(context);
                    ActivityManager activityManager = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);

                    List<ProcessInfo> pids = ProcessScanner.getRunningProcesses(context);
                    if (pids != null && pids.size() > 0) {
                        for (ProcessInfo p : pids) {
                            // A process qualifies when its name does not start with the first
                            // listed prefix, does not contain this app's package, and its
                            // importance is above 150. A name containing the last listed substring
                            // qualifies regardless, because the || sits outside the grouped
                            // checks.
                            if ((p != null
                                    && !p.processName.startsWith("com.sec")
                                    && !p.processName.contains("com.obralix.fastcharger.pro")
                                    && p.importance > 150)
                                    || p.processName.contains("google")) {
                                if (p.pkgList != null) {
                                    for (String pkg : p.pkgList) {
                                        // Each package is tried on its own, so an exception is
                                        // logged and the loop moves on to the next package.
                                        try {
                                            DebugLog.log("killBackgroundProcesses: " + pkg);
                                            // While paused, the kill is skipped but the message is
                                            // still built and posted, so the status text keeps
                                            // changing.
                                            if (isResumed)
                                                activityManager.killBackgroundProcesses(pkg);
                                            String message = String.format("%s\n%s", context.getString(R.string.txt_killing_process), pkg);
                                            EventBus.getDefault().post(new MessageEvent(EventType.SEND_MESSAGE, message));
                                        } catch (Exception e) {
                                            DebugLog.logError(e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
        }
        if (index == 3) {
            if (AppSettings.isOptimizeWifi(context)) {
                BatteryUtils.turnOffInternet(context);
                EventBus.getDefault().post(new MessageEvent(EventType.SEND_MESSAGE, getString(R.string.txt_turn_off_internet)));
            }
        }
        if (index == 4) {
            if (AppSettings.isOptimizeRotation(context)) {
                BatteryUtils.disableAutoRotate(context);
                EventBus.getDefault().post(new MessageEvent(EventType.SEND_MESSAGE, getString(R.string.txt_disable_rotate)));
            }
        }
        if (index == 5) {
            if (AppSettings.isOptimizeBluetooth(context)) {
                BatteryUtils.turnOffBluetooth(context);
                EventBus.getDefault().post(new MessageEvent(EventType.SEND_MESSAGE, getString(R.string.txt_turn_off_bluetooth)));
            }
            // The battery image swap happens at step 5 whether or not the bluetooth option is on.
            BaseApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ivBattery.setImageResource(R.drawable.img_scan_battery2);
                }
            });
        }
        if (index == 6) {
            BaseApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // One animation object is shared by all four stars, so they fade in together
                    // over 500 ms with deceleration. fillAfter keeps them at full alpha when it
                    // ends.
                    Animation animation = new AlphaAnimation(0.f, 1.f);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    for (ImageView imgv : ivStars) {
                        imgv.setVisibility(View.VISIBLE);
                        imgv.startAnimation(animation);
                    }
                    animation.startNow();
                    ivBattery.setImageResource(R.drawable.img_scan_battery3);
                }
            });
        }
        if (index == 7) {
            if (AppSettings.isOptimizeBrightness(context)) {
                BatteryUtils.reduceBrightness(context);
                EventBus.getDefault().post(new MessageEvent(EventType.SEND_MESSAGE, getString(R.string.txt_reduce_brightness)));
            }
        }
        if (index == 8) {
            // Final step: request a battery update broadcast, cross-fade the app bar out and the
            // optimized screen in over 1.5 s, then spin the done icon and fade in the label. After
            // that it stops the Lottie scan, clears the optimizing flag and repaints every toggle
            // icon.
            BaseApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
                    llOptimizedScreen.setVisibility(View.VISIBLE);
                    AnimatorBuilder.animate(llOptimizedScreen).alpha(0.0f, 1.0f)
                            .andAnimate(appBar).alpha(1.0f, 0.0f).duration(1500L)
                            .thenAnimate(ivScanDone).rotation(0.0f, 360.0f).alpha(0.3f, 1.0f)
                            .duration(4000L).andAnimate(tvOptimized).fadeIn().duration(2000L).start();
                    ivScan.cancelAnimation();
                    AppSettings.setOptimizing(context, false);
                    notifyStateChanges();
                }
            });
        }
    }

    @Override
    public void showBatteryInfo(BatteryInfo info) {
        // Splits the discharge estimate for the current level into hours and minutes. For example,
        // 135 minutes gives 2 h 15 min, and both counters animate over two seconds from the values
        // shown before.
        int totalMinutes = AppSettings.getDischargeMinutesLeft(context, info.level);
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        tvHour.setAnimationDuration(2000L).countAnimation(lastHours, hours);
        tvMinute.setAnimationDuration(2000L).countAnimation(lastMinutes, minutes);
        lastHours = hours;
        lastMinutes = minutes;
        // The plural label is used only above one, so 0 and 1 both take the singular. For example,
        // 1 h 0 min shows "hour" and "minute".
        if (hours > 1) {
            tvHours.setText(getString(R.string.lbl_hours));
        } else {
            tvHours.setText(getString(R.string.lbl_hour));
        }
        if (minutes > 1) {
            tvMinutes.setText(getString(R.string.lbl_minutes));
        } else {
            tvMinutes.setText(getString(R.string.lbl_minute));
        }
        // Each battery update also refreshes the mobile data, brightness and timeout icons.
        refreshAll();
    }

    @Override
    public void showMessage(String msg) {
        tvScanStatus.setText(msg);
    }

    /**
     * One handler for all toggle icons. fragment_container is bound too but has no case, so clicks
     * on it do nothing.
     */
    @OnClick({R.id.iv_bright,
            R.id.iv_sound,
            R.id.iv_bluetooth,
            R.id.fragment_container,
            R.id.iv_delay,
            R.id.iv_sync,
            R.id.iv_mobile,
            R.id.iv_gps,
            R.id.iv_wifi})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // Toggles whose state changes through a system action (bluetooth, ringer, sync, wifi)
        // disable their view after the request. The matching case in onActionReceived enables it
        // again.
        switch (view.getId()) {
            case R.id.iv_mobile:
                // Needs a ready SIM card; without one, only a short toast appears.
                if (PhoneUtils.isSimCardReady()) {
                    try {
                        Intent intent;
                        // The first switch folds any manufacturer not listed into "default", so
                        // the second switch only ever sees the five listed names or "default". The
                        // match is case-sensitive against Build.MANUFACTURER.
                        String manufacturer = Build.MANUFACTURER;
                        switch (manufacturer) {
                            case "samsung":
                            case "LENOVO":
                            case "HTC":
                            case "Xiaomi":
                            case "Sony":
                                break;
                            default:
                                manufacturer = "default";
                        }

                        switch (manufacturer) {
                            case "LENOVO":
                                intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, requestCodeMobile);
                                break;
                            case "HTC":
                                intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, requestCodeMobile);
                                break;
                            case "samsung":
                            case "Sony":
                                // From Android 9 the data usage settings action is used. Earlier
                                // releases target the data usage summary activity in the settings
                                // app by class name. If any start here throws, the catch below
                                // opens the general settings screen with the same request code.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    intent = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
                                    startActivityForResult(intent, requestCodeMobile);
                                } else {
                                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, requestCodeMobile);
                                }
                                break;
                            case "Xiaomi":
                                intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                                startActivityForResult(intent, requestCodeMobile);
                                break;
                            default:
                                intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, requestCodeMobile);
                                break;
                        }
                    } catch (Exception e) {
                        Intent newIntent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(newIntent, requestCodeMobile);
                    }
                    // Open mobile network setting
                } else {
                    ToastUtils.showShort(R.string.txt_no_sim_card);
                }


                break;
            case R.id.iv_gps:
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, requestCodeGps);
                } catch (AndroidRuntimeException ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.iv_bluetooth:
                // With no adapter nothing happens and the view stays enabled. The toast names the
                // state being switched to, before enable or disable is requested.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (bluetoothAdapter.isEnabled()) {
                        BatteryUtils.showToast(context, R.string.lbl_turn_off_bluetooth);
                        bluetoothAdapter.disable();
                    } else {
                        BatteryUtils.showToast(context, R.string.lbl_turn_on_bluetooth);
                        bluetoothAdapter.enable();
                    }
                    view.setEnabled(false);
                }
                break;
            case R.id.iv_bright:
                // Brightness cycles auto → 80 → 50 → 25 → auto, and the thresholds 70 and 40 pick
                // the step from the current level. For example, a manual level of 55 is above 40
                // but not above 70, so it becomes 25 with the dark icon. These icons agree with
                // the mapping in onBatteryLevelChanged for the new values.
                if (BatteryUtils.isAutoBrightness(context)) {
                    BatteryUtils.setBrightness(context, 80);
                    ivBright.setImageResource(R.drawable.toggle_brightness_max);
                    BatteryUtils.showToast(context, R.string.lbl_max_brightness);
                } else if (BatteryUtils.getBrightness(context) > 70) {
                    BatteryUtils.setBrightness(context, 50);
                    ivBright.setImageResource(R.drawable.toggle_brightness_half);
                    BatteryUtils.showToast(context, R.string.lbl_half_brightness);
                } else if (BatteryUtils.getBrightness(context) > 40) {
                    BatteryUtils.setBrightness(context, 25);
                    ivBright.setImageResource(R.drawable.toggle_brightness_dark);
                    BatteryUtils.showToast(context, R.string.lbl_low_brightness);
                } else {
                    BatteryUtils.setAutoBrightness(context, true);
                    ivBright.setImageResource(R.drawable.toggle_brightness_auto);
                    BatteryUtils.showToast(context, R.string.lbl_auto_brightness);
                }
                break;
            case R.id.iv_delay:
                // The timeout is in milliseconds and cycles 15 s → 30 s → 1 → 2 → 5 → 10 → 30 min
                // → 15 s. Any value outside the cycle resets to 15 s. timeout is set to the new value
                // in seconds for updateTimeoutText.
                int timeout = BatteryUtils.getScreenTimeout(context);
                switch (timeout) {
                    case 15 * 1000:
                        BatteryUtils.setScreenTimeout(context, 30 * 1000);
                        timeout = 30;
                        break;
                    case 30 * 1000:
                        BatteryUtils.setScreenTimeout(context, 60 * 1000);
                        timeout = 60;
                        break;
                    case 60 * 1000:
                        BatteryUtils.setScreenTimeout(context, 120 * 1000);
                        timeout = 120;
                        break;
                    case 120 * 1000:
                        BatteryUtils.setScreenTimeout(context, 300 * 1000);
                        timeout = 300;
                        break;
                    case 300 * 1000:
                        BatteryUtils.setScreenTimeout(context, 600 * 1000);
                        timeout = 600;
                        break;
                    case 600 * 1000:
                        BatteryUtils.setScreenTimeout(context, 1800 * 1000);
                        timeout = 1800;
                        break;
                    case 1800 * 1000:
                        BatteryUtils.setScreenTimeout(context, 15 * 1000);
                        timeout = 15;
                        break;
                    default:
                        timeout = 15;
                        BatteryUtils.setScreenTimeout(context, 15 * 1000);
                }
                // For example, 60000 ms becomes 120000 ms and the toast reads the timeout label
                // then "2 minutes". refreshAll then rewrites the short label on the delay view.
                updateTimeoutText(timeout);
                refreshAll();
                break;
            case R.id.iv_sound:
                // Cycles silent → vibrate → normal → silent. When the ringer mode can't be
                // changed, nothing happens and the view stays enabled. Otherwise the view is
                // disabled until RINGER_MODE_CHANGED_ACTION re-enables it.
                if (BatteryUtils.canChangeRingerMode(context)) {
                    switch (BatteryUtils.getRingerMode(context)) {
                        case AudioManager.RINGER_MODE_SILENT:
                            BatteryUtils.setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
                            ivSound.setSelected(true);
                            ivSound.setImageResource(R.drawable.toggle_vibration);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                            BatteryUtils.showToast(context, R.string.lbl_vibrate);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            BatteryUtils.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
                            ivSound.setSelected(true);
                            ivSound.setImageResource(R.drawable.toggle_sound);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                            BatteryUtils.showToast(context, R.string.lbl_sound);
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            BatteryUtils.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
                            ivSound.setSelected(false);
                            ivSound.setImageResource(R.drawable.toggle_silence);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                            BatteryUtils.showToast(context, R.string.lbl_mute);
                            break;

                    }
                    view.setEnabled(false);
                }
                break;
            case R.id.iv_sync:
                // The toast and icon are set from the state before the change, showing the state
                // being switched to. The master sync setting is then flipped by reading it again
                // and writing the opposite.
                if (!ContentResolver.getMasterSyncAutomatically()) {
                    BatteryUtils.showToast(context, R.string.lbl_turn_on_synchronize);
                    ivSync.setSelected(true);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    BatteryUtils.showToast(context, R.string.lbl_turn_off_synchronize);
                    ivSync.setSelected(false);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ContentResolver.setMasterSyncAutomatically(!ContentResolver
                        .getMasterSyncAutomatically());
                view.setEnabled(false);
                break;
            case R.id.iv_wifi:
                // Toggles wifi from its current state, with a toast naming the new state. The icon
                // is repainted later by the NETWORK_STATE_CHANGED_ACTION case in onActionReceived.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    BatteryUtils.showToast(context, R.string.lbl_turn_on_wifi);
                } else {
                    BatteryUtils.showToast(context, R.string.lbl_turn_off_wifi);
                }
                wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
                view.setEnabled(false);
                break;
        }
    }

    /**
     * Builds the toast text from seconds. Below 60 it reads as seconds, for example "30 seconds".
     * From 60 up it uses whole minutes by integer division, so 120 gives "2 minutes" and 60 gives
     * "1 minute".
     */
    private void updateTimeoutText(int seconds) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.lbl_screen_timeout)).append(" ");
        if (seconds >= 60) {
            int minutes = seconds / 60;
            sb.append(minutes).append(" ");
            if (minutes > 1) {
                sb.append(getString(R.string.lbl_minutes).toLowerCase());
            } else {
                sb.append(getString(R.string.lbl_minute).toLowerCase());
            }
        } else {
            sb.append(seconds).append(" ");
            sb.append(getString(R.string.lbl_seconds).toLowerCase());
        }

        BatteryUtils.showTextToast(context, sb.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; only the request code decides which icon is re-read after a
        // settings screen returns.
        if (requestCode == requestCodeGps) {
            onActionReceived(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        if (requestCode == requestCodeMobile) {
            onPlugStateChanged();
        }
    }

    /**
     * Repaints the icons that no replayed state action covers: mobile data, brightness and the
     * short timeout label.
     */
    public void refreshAll() {
        onPlugStateChanged();
        onBatteryLevelChanged();
        updateDelayText();
    }

    @Override
    public void onActionReceived(String action) {
        switch (action) {
            case "com.android.sync.SYNC_CONN_STATUS_CHANGED":
                if (ContentResolver.getMasterSyncAutomatically()) {
                    ivSync.setSelected(true);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivSync.setSelected(false);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivSync.setEnabled(true);
                break;
            case LocationManager.PROVIDERS_CHANGED_ACTION:
                if (BatteryUtils.isGpsEnabled(context)) {
                    ivGps.setSelected(true);
                    ivGps.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivGps.setSelected(false);
                    ivGps.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivGps.setEnabled(true);
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                if (BatteryUtils.isWifiEnabled(context)) {
                    ivWifi.setSelected(true);
                    ivWifi.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivWifi.setSelected(false);
                    ivWifi.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivWifi.setEnabled(true);
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                if (BatteryUtils.isBluetoothEnabled(context)) {
                    ivBluetooth.setSelected(true);
                    ivBluetooth.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivBluetooth.setSelected(false);
                    ivBluetooth.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivBluetooth.setEnabled(true);
                break;
            case AudioManager.RINGER_MODE_CHANGED_ACTION:
                // Three separate checks rather than else-if. A ringer mode outside these three
                // leaves the icon as it was, but it is still re-enabled.
                if (BatteryUtils.getRingerMode(context) == AudioManager.RINGER_MODE_SILENT) {
                    ivSound.setSelected(false);
                    ivSound.setImageResource(R.drawable.toggle_silence);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                if (BatteryUtils.getRingerMode(context) == AudioManager.RINGER_MODE_VIBRATE) {
                    ivSound.setSelected(true);
                    ivSound.setImageResource(R.drawable.toggle_vibration);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                if (BatteryUtils.getRingerMode(context) == AudioManager.RINGER_MODE_NORMAL) {
                    ivSound.setSelected(true);
                    ivSound.setImageResource(R.drawable.toggle_sound);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                ivSound.setEnabled(true);
                break;
        }
    }

    @Override
    public void onPlugStateChanged() {
        if (BatteryUtils.isMobileDataEnabled(context)) {
            ivMobile.setSelected(true);
            ivMobile.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            ivMobile.setSelected(false);
            ivMobile.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
        }
    }

    @SuppressLint("DefaultLocale")
    public void updateDelayText() {
        // The timeout in milliseconds becomes whole seconds. Values under a minute show as
        // seconds, for example "30s"; longer ones show whole minutes, for example 300000 ms as
        // "5m".
        int delayTime = BatteryUtils.getScreenTimeout(context) / 1000;
        ivDelay.setSelected(true);
        if (delayTime < 60) {
            ivDelay.setText(String.format("%ds", delayTime));
        } else {
            ivDelay.setText(String.format("%dm", delayTime / 60));
        }
    }

    @Override
    public void onBatteryLevelChanged() {
        ivBright.setSelected(true);
        if (BatteryUtils.isAutoBrightness(context)) {
            ivBright.setImageResource(R.drawable.toggle_brightness_auto);
        } else if (BatteryUtils.getBrightness(context) > 70) {
            ivBright.setImageResource(R.drawable.toggle_brightness_max);
        } else if (BatteryUtils.getBrightness(context) > 40) {
            ivBright.setImageResource(R.drawable.toggle_brightness_half);
        } else {
            ivBright.setImageResource(R.drawable.toggle_brightness_dark);
        }
    }


}
