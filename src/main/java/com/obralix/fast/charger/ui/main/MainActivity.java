package com.obralix.fast.charger.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obralix.fast.charger.events.EventType;
import com.obralix.fast.charger.events.MessageEvent;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.home.HomeFragment;
import com.obralix.fast.charger.ui.optimize.OptimizeFragment;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fastcharger.pro.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the home screen; every other screen is added over it. Started with ACTION_POWER_CONNECTED
 * (auto-run or the ask-to-run dialog) it asks the home presenter to open the optimize screen.
 */
public class MainActivity extends AppCompatActivity {

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ContextCompat.startForegroundService(this, new Intent(this, BatteryStateService.class));
        // The charger receiver sends ACTION_EXIT_APP on the next unplug while this flag is set.
        AppSettings.setExitOnDisconnect(this, AppSettings.isAutoExitApp(this));
        registerReceiver(exitReceiver, new IntentFilter("com.obralix.fastcharger.pro.ACTION_EXIT_APP"));
        if (savedInstanceState == null) {
            // Run now, so the home presenter is attached before the intent is handled.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, HomeFragment.newInstance())
                    .commitNow();
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            EventBus.getDefault().post(new MessageEvent(EventType.START_OPTIMIZE));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /**
     * Adds the fragment over the current one, which stays in place below it.
     */
    public void openFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void openOptimizeScreen() {
        openFragment(OptimizeFragment.newInstance(), true);
    }
}
