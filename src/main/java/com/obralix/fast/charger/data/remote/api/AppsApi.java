/*
 * One GET to the relative path more-apps; each map entry becomes a query parameter, and the answer
 * is parsed into MoreApps.
 */
package com.obralix.fast.charger.data.remote.api;

import com.obralix.fast.charger.data.models.MoreApps;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the more-apps server.
 */
public interface AppsApi {
    @GET("more-apps")
    Observable<MoreApps> getMoreApps(@QueryMap Map<String, String> params);
}
