/*
 * Builds a one-entry parameter map and passes it to the injected remote source, returning that
 * source's Observable of more-apps data unchanged.
 */
package com.obralix.fast.charger.data.moreapps;

import io.reactivex.Observable;

import com.obralix.fast.charger.data.remote.api.AppsApi;
import com.obralix.fast.charger.data.models.MoreApps;

import java.util.HashMap;
import java.util.Map;

public class MoreAppsFetcher {
    private MoreAppsRemote remote;
    private AppsApi api;

    public MoreAppsFetcher(MoreAppsRemote remote, AppsApi api) {
        this.remote = remote;
        this.api = api;
    }

    public Observable<MoreApps> getMoreApps() {
        // A new map is built on each call, so separate calls share no parameter state.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        return remote.getMoreApps(map);
    }
}
