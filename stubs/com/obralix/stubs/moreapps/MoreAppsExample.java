// README example (not part of the app): starts the more-apps stand-in server at the address of the
// setting moreapps.base.url and prints what MoreAppsFetcher.getMoreApps() returns from it.
package com.obralix.stubs.moreapps;

import com.obralix.fast.charger.data.models.MoreApps;
import com.obralix.fast.charger.data.moreapps.MoreAppsFetcher;
import com.obralix.fast.charger.data.moreapps.MoreAppsRemote;
import com.obralix.fast.charger.data.remote.api.AppsApi;

import java.net.URI;
import java.nio.file.Paths;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoreAppsExample {
    public static void main(String[] args) throws Exception {
        String baseUrl = System.getProperty("moreapps.base.url", "http://127.0.0.1:8765/");
        try (MoreAppsServer server = new MoreAppsServer(URI.create(baseUrl).getPort(), Paths.get("stubs/more-apps.json"))) {
            server.start();
            AppsApi api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AppsApi.class);
            MoreApps moreApps = new MoreAppsFetcher(new MoreAppsRemote(api), api).getMoreApps().blockingFirst();
            for (MoreApps.App app : moreApps.apps) {
                System.out.println(app.name + " (" + app.packageName + "): " + app.link);
            }
        }
    }
}
