package com.obralix.fast.charger.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The more-apps server's answer: the publisher's other apps.
 */
public class MoreApps {
    public List<App> apps;

    public static class App {
        /** The id the server knows the app by, as sent in the app_id query parameter. */
        public String id;
        public String name;
        @SerializedName("package")
        public String packageName;
        /** Store page. */
        public String link;
    }
}
