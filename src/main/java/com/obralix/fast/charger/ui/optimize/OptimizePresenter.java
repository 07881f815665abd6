/*
 * Feeds the optimize screen with battery and device-state updates while a view is attached.
 * attachView starts four sources in order: a receiver for the app's own battery-info broadcast,
 * and a receiver for Bluetooth, ringer, Wi-Fi, sync and location-provider changes. It then adds an
 * EventBus subscription for text messages and a once-a-second poll of battery level and charging
 * state; detachView stops all of them. Work that starts on a Timer thread is handed to handler
 * before it touches the view. Several paths send ACTION_BATTERY_NEED_UPDATE to ask for fresh
 * battery data.
 */
package com.obralix.fast.charger.ui.optimize;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.logging.DebugLog;
import com.obralix.fast.charger.events.EventType;
import com.obralix.fast.charger.events.MessageEvent;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.utils.BatteryUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptimizePresenter<V extends OptimizeView> extends BasePresenter<V> implements MvpPresenter<V> {

  private int batteryLevel;
  private boolean isCharging;
  private Timer batteryTimer;
  private Timer elapsedTimer;
  /**
   * Bound to the looper of the thread that constructs the presenter; Timer tasks post through it
   * so view calls leave the timer threads.
   */
  private Handler handler = new Handler();
  int elapsedSeconds = 0;

  /**
   * Seeding batteryLevel and isCharging here means the first poll reports only a real change, not
   * the starting values.
   */
  OptimizePresenter(Context context) {
    super(context);
    batteryLevel = BatteryUtils.getBatteryLevel(context);
    isCharging = BatteryUtils.isCharging(context);
    batteryTimer = new Timer();
    elapsedTimer = new Timer();
  }

  @Override
  public void attachView(V mvpView) {
    super.attachView(mvpView);
    registerBatteryReceiver();
    registerStateReceivers();
    EventBus.getDefault().register(this);
    scheduleStatusPolling();
  }

  @Override
  public void detachView() {
    super.detachView();
    // Both receivers are registered in attachView. Unregistering one that is not registered
    // throws, so detachView must follow an attachView.
    context.unregisterReceiver(batteryReceiver);
    context.unregisterReceiver(stateReceiver);
    // A cancelled Timer rejects new tasks, and both timers are created only in the constructor.
    // After detachView this presenter cannot schedule polling or the elapsed count again, so a new
    // attach needs a fresh presenter.
    batteryTimer.cancel();
    elapsedTimer.cancel();
    EventBus.getDefault().unregister(this);
  }

  private void registerBatteryReceiver() {
    IntentFilter intentFilter = new IntentFilter("com.obralix.fastcharger.pro.ACTION_BATTERY_CHANGED_SEND");
    context.registerReceiver(batteryReceiver, intentFilter);
  }

  private void registerStateReceivers() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
    intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

    context.registerReceiver(stateReceiver, intentFilter);
  }

  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The view is called without checking isViewAttached, so this receiver is valid only while
      // registered, between attachView and detachView.
      if (intent.getAction()
          .equals("com.obralix.fastcharger.pro.ACTION_BATTERY_CHANGED_SEND")) {
        final BatteryInfo info = intent.getParcelableExtra(
            "BATTERY_INFO_KEY");
        getMvpView().showBatteryInfo(info);
      }
    }
  };
  private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null || intent.getAction() == null) {
        return;
      }
      DebugLog.log("Action: " + intent.getAction()); // For debug
      if (isViewAttached()) {
        // Skip transitional Bluetooth states
        if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
          // A missing extra defaults to ERROR, which is not a transitional state, so such a
          // broadcast is still passed on.
          final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
          if (state==BluetoothAdapter.STATE_TURNING_ON||state==BluetoothAdapter.STATE_TURNING_OFF){
            return;
          }

        }
        // Skip transitional Wi-Fi connection states
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
          final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
          if (info != null && (NetworkInfo.State.DISCONNECTING.equals(info.getState()) ||
                  NetworkInfo.State.CONNECTING.equals(info.getState()))) {
            return;
          }
        }
        // Only settled states reach this point, and a null NetworkInfo also passes. The app is
        // asked for fresh battery data before the view is told which action changed.
        OptimizePresenter.this.context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
        getMvpView().onActionReceived(intent.getAction());
      }
    }
  };

  private void scheduleStatusPolling() {
    batteryTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        int newBatteryLevel = BatteryUtils.getBatteryLevel(context);
        boolean newChargingState = BatteryUtils.isCharging(context);
        // Runs on the Timer thread every 1000 ms after a first delay of 1000 ms. For example, with
        // 80 stored and 81 read, 81 is stored, onBatteryLevelChanged is posted and an update
        // broadcast goes out. If level and plug state both change in one tick, the view gets two
        // posted calls and two broadcasts are sent.
        if (newBatteryLevel != batteryLevel && isViewAttached()) {
          batteryLevel = newBatteryLevel;
          handler.post(this::notifyBatteryLevelChanged);
          context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
        }
        if (isCharging != newChargingState && isViewAttached()) {
          isCharging = newChargingState;
          handler.post(this::notifyPlugStateChanged);
          context.sendBroadcast(new Intent("com.obralix.fastcharger.pro.ACTION_BATTERY_NEED_UPDATE"));
        }
      }

      private void notifyBatteryLevelChanged() {
        getMvpView().onBatteryLevelChanged();
      }

      private void notifyPlugStateChanged() {
        getMvpView().onPlugStateChanged();
      }
    }, 1000, 1000);
  }

  @Override
  public void startElapsedTimer() {
    // Counts only while a view is attached. Each count goes through handler, so updateElapsedTime
    // runs on the view's thread and not on the timer thread.
    elapsedTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        handler.post(() -> {
          if(isViewAttached()){
            // elapsedSeconds is never reset and each call schedules another task, so calling
            // startElapsedTimer twice makes the count rise by two per second.
            elapsedSeconds++;
            getMvpView().updateElapsedTime(elapsedSeconds);
          }
        });
      }
    },1000,1000);
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    // Delivered on the main thread; only SEND_MESSAGE events are shown, and only the first entry
    // of values is used, turned into text with String.valueOf.
    if (event.type == EventType.SEND_MESSAGE) {
      if(!isViewAttached()) return;
      getMvpView().showMessage(String.valueOf(event.values[0]));
    }
  }
}
