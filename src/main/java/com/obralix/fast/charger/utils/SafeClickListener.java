package com.obralix.fast.charger.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops clicks that come within a second of the last one taken.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClickTime = -1000;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
