/*
 * Feeds HomeView with battery readings and optimizer requests. A broadcast receiver, registered in
 * onStart and unregistered in onStop, unpacks the BatteryInfo parcel and passes it to
 * showBatteryInfo. An EventBus subscription, active between attachView and detachView, turns
 * START_OPTIMIZE events into openOptimizer calls. Both paths do nothing when no view is attached.
 */
package com.obralix.fast.charger.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;
import com.obralix.fast.charger.events.EventType;
import com.obralix.fast.charger.events.MessageEvent;

public class HomePresenter<V extends HomeView> extends BasePresenter<V> implements HomePresenterContract<V> {

    /**
     * Acts only on the update action, and only when a view is attached, so readings that arrive
     * after detach are dropped.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.obralix.fastcharger.pro.ACTION_BATTERY_CHANGED_SEND") && isViewAttached()) {
                BatteryInfo batteryInfo = intent
                        .getParcelableExtra("BATTERY_INFO_KEY");
                getMvpView().showBatteryInfo(batteryInfo);
            }
        }
    };
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler();
    /**
     * The constructor is package-private, so only classes in this package, such as HomeFragment,
     * create the presenter.
     */
    HomePresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must pair with onStart, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter batteryChangeFilter = new IntentFilter("com.obralix.fastcharger.pro.ACTION_BATTERY_CHANGED_SEND");
        context.registerReceiver(batteryReceiver, batteryChangeFilter);
    }

    /**
     * Delivered on the main thread, so the view can open the optimizer screen directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.type == EventType.START_OPTIMIZE && isViewAttached()) {
            getMvpView().openOptimizer();
        }
    }

}
