/*
 * Passes query parameters straight to the more-apps API and returns its Retrofit Observable as is,
 * so no request runs until something subscribes.
 */
package com.obralix.fast.charger.data.moreapps;

import com.obralix.fast.charger.data.models.MoreApps;
import com.obralix.fast.charger.data.remote.api.AppsApi;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Remote source of the more-apps list.
 */
public class MoreAppsRemote {
    private final AppsApi api;

    public MoreAppsRemote(AppsApi api) {
        this.api = api;
    }

    public Observable<MoreApps> getMoreApps(Map<String, String> params) {
        return api.getMoreApps(params);
    }
}
