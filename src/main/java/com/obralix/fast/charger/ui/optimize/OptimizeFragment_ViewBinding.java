/*
 * Wires OptimizeFragment to its inflated layout with ButterKnife. The constructor looks up each
 * view in source by id, casts it to the fragment field's type and stores it on the fragment. It
 * also gives nine views a click listener that forwards to the fragment's onViewClicked. Those nine
 * views are kept in this object's own fields so unbind can later remove their listeners. unbind is
 * the reverse step: it nulls every view field on the fragment, clears the listeners, and may run
 * only once per binding.
 */
package com.obralix.fast.charger.ui.optimize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fastcharger.pro.R;

public class OptimizeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the binding as already cleared.
   */
  private OptimizeFragment fragment;

  /**
   * This and the next eight fields keep only the views that got a click listener, so unbind can
   * detach those listeners; the other looked-up views are not kept here.
   */
  private View wifiView;

  private View mobileView;

  private View bluetoothView;

  private View syncView;

  private View soundView;

  private View brightView;

  private View delayView;

  private View gpsView;

  private View fragmentContainerView;

  /**
   * source is the root of the inflated layout. Every lookup is a required one, so a missing id
   * throws, and the message names the field or method string passed with it.
   * findRequiredViewAsType and castView also throw when the view is not of the requested class.
   */
  public OptimizeFragment_ViewBinding(final OptimizeFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    fragment.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", LottieAnimationView.class);
    fragment.llOptimizedScreen = Utils.findRequiredView(source, R.id.ll_optimized_screen, "field 'llOptimizedScreen'");
    fragment.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour_value, "field 'tvHour'", CountAnimationTextView.class);
    fragment.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute_value, "field 'tvMinute'", CountAnimationTextView.class);
    fragment.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    fragment.frEmptyBanner = Utils.findRequiredViewAsType(source, R.id.fr_empty_banner, "field 'frEmptyBanner'", FrameLayout.class);
    fragment.tvTitleState = Utils.findRequiredViewAsType(source, R.id.tv_title_state, "field 'tvTitleState'", RainbowTextView.class);
    fragment.ivScanAlert = Utils.findRequiredViewAsType(source, R.id.iv_scan_alert, "field 'ivScanAlert'", ImageView.class);
    fragment.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_btn_back, "field 'ivBack'", ImageView.class);
    fragment.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    fragment.tvScanStatus = Utils.findRequiredViewAsType(source, R.id.tv_scan_status, "field 'tvScanStatus'", TextView.class);
    fragment.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Clickable views are first found untyped so the same view object can be cast into the
    // fragment field, stored for unbind and given the listener; this four-step pattern repeats for
    // each clickable view below.
    view = Utils.findRequiredView(source, R.id.iv_wifi, "field 'ivWifi' and method 'onViewClicked'");
    fragment.ivWifi = Utils.castView(view, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    wifiView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second tap
    // on any of these views before the first has been dispatched is dropped. Each listener passes
    // the clicked view to the same onViewClicked, so one handler serves all nine views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mobile, "field 'ivMobile' and method 'onViewClicked'");
    fragment.ivMobile = Utils.castView(view, R.id.iv_mobile, "field 'ivMobile'", ImageView.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    fragment.ivBluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sync, "field 'ivSync' and method 'onViewClicked'");
    fragment.ivSync = Utils.castView(view, R.id.iv_sync, "field 'ivSync'", ImageView.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
    fragment.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bright, "field 'ivBright' and method 'onViewClicked'");
    fragment.ivBright = Utils.castView(view, R.id.iv_bright, "field 'ivBright'", ImageView.class);
    brightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // iv_delay is cast to TextView, unlike the other toggle icons, so the layout must declare a
    // TextView or a subclass under that id.
    view = Utils.findRequiredView(source, R.id.iv_delay, "field 'ivDelay' and method 'onViewClicked'");
    fragment.ivDelay = Utils.castView(view, R.id.iv_delay, "field 'ivDelay'", TextView.class);
    delayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gps, "field 'ivGps' and method 'onViewClicked'");
    fragment.ivGps = Utils.castView(view, R.id.iv_gps, "field 'ivGps'", ImageView.class);
    gpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.ivScanDone = Utils.findRequiredViewAsType(source, R.id.iv_done, "field 'ivScanDone'", ImageView.class);
    fragment.tvOptimized = Utils.findRequiredViewAsType(source, R.id.tv_optimized, "field 'tvOptimized'", TextView.class);
    fragment.tvHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'tvHours'", TextView.class);
    fragment.tvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tvMinutes'", TextView.class);
    fragment.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    fragment.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    fragment.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    fragment.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tvSync'", TextView.class);
    fragment.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
    fragment.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
    fragment.tvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tvTimeout'", TextView.class);
    fragment.tvGps = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tvGps'", TextView.class);
    // fragment_container gets a click listener but no fragment field, so the only reference kept
    // to it is fragmentContainerView.
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'onViewClicked'");
    fragmentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // Each star lookup is required and throws rather than returning null, so the filtered list
    // always holds four views, in order iv_star1 to iv_star4.
    fragment.ivStars = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_star1, "field 'ivStars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_star2, "field 'ivStars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_star3, "field 'ivStars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_star4, "field 'ivStars'", ImageView.class));
  }

  /**
   * Must follow the constructor exactly once; a second call finds fragment already null and
   * throws. Because fragment is cleared before any other step, any later call fails at once even
   * if a step below throws.
   */
  @Override
  public void unbind() {
    OptimizeFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Nulling these fields means the fragment no longer holds its views once the layout is gone,
    // while the fragment object itself may live on.
    target.ivScan = null;
    target.llOptimizedScreen = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.ivBattery = null;
    target.frEmptyBanner = null;
    target.tvTitleState = null;
    target.ivScanAlert = null;
    target.ivBack = null;
    target.ivClose = null;
    target.tvScanStatus = null;
    target.appBar = null;
    target.tvTitle = null;
    target.ivWifi = null;
    target.ivMobile = null;
    target.ivBluetooth = null;
    target.ivSync = null;
    target.ivSound = null;
    target.ivBright = null;
    target.ivDelay = null;
    target.ivGps = null;
    target.ivScanDone = null;
    target.tvOptimized = null;
    target.tvHours = null;
    target.tvMinutes = null;
    target.tvWifi = null;
    target.tvMobile = null;
    target.tvBluetooth = null;
    target.tvSync = null;
    target.tvSound = null;
    target.tvBrightness = null;
    target.tvTimeout = null;
    target.tvGps = null;
    target.ivStars = null;

    // Removing the listeners breaks the path from each view back to the fragment through the
    // anonymous listener, which captured fragment as a final parameter.
    wifiView.setOnClickListener(null);
    wifiView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    soundView.setOnClickListener(null);
    soundView = null;
    brightView.setOnClickListener(null);
    brightView = null;
    delayView.setOnClickListener(null);
    delayView = null;
    gpsView.setOnClickListener(null);
    gpsView = null;
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
  }
}
