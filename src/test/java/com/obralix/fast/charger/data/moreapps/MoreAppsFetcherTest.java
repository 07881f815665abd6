/*
 * Runs MoreAppsFetcher against a local HTTP server that serves a JSON file, through a real
 * Retrofit AppsApi, and checks the app list it emits.
 */
package com.obralix.fast.charger.data.moreapps;

import static org.junit.Assert.assertEquals;

import com.obralix.fast.charger.data.models.MoreApps;
import com.obralix.fast.charger.data.remote.api.AppsApi;
import com.obralix.stubs.moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** MoreAppsFetcher against the more-apps stand-in server serving stubs/more-apps.json. */
public class MoreAppsFetcherTest {
    private MoreAppsServer server;
    private AppsApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; getPort below reports the one it got.
        server = new MoreAppsServer(0, Paths.get("stubs/more-apps.json"));
        server.start();
        // The base URL ends in a slash, as Retrofit requires, and the RxJava2 adapter lets AppsApi
        // methods return Rx types.
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getPort() + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AppsApi.class);
    }

    @After
    public void tearDown() {
        // Closing after each test frees the port before the next setUp starts a new server.
        server.close();
    }

    @Test
    public void getMoreApps_listsTheOtherApps() {
        // blockingFirst waits for the first emitted MoreApps, so the network call has finished
        // before the assertions run.
        MoreApps moreApps = new MoreAppsFetcher(new MoreAppsRemote(api), api).getMoreApps().blockingFirst();

        // The file also lists this app under YOUR_APP_ID, the app_id the fetcher sends.
        List<String> packages = new ArrayList<>();
        for (MoreApps.App app : moreApps.apps) {
            packages.add(app.packageName);
        }
        assertEquals(Arrays.asList("com.example.flashlight", "com.example.cpucooler"), packages);
        assertEquals("Flashlight", moreApps.apps.get(0).name);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.flashlight", moreApps.apps.get(0).link);
    }
}
