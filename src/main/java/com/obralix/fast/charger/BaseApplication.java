package com.obralix.fast.charger;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * A handler on the main looper, for work posted from receivers and background threads.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }
}
