package com.obralix.fast.charger.ui.settings;

import android.content.Context;

import com.obralix.fast.charger.ui.base.BasePresenter;

/**
 * The settings screen reads and writes AppSettings itself, so its presenter only holds the view.
 */
public class SettingsPresenterImpl<V extends SettingsView> extends BasePresenter<V> implements SettingsPresenter<V> {

    SettingsPresenterImpl(Context context) {
        super(context);
    }
}
