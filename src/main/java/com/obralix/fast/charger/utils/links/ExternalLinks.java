package com.obralix.fast.charger.utils.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.obralix.fastcharger.pro.R;

/**
 * Store, share and mail links, built from the package name.
 */
public class ExternalLinks {

    /**
     * The other apps of the publisher, named by the second part of the package name ("obralix").
     */
    public static void moreApps(Context context) {
        String publisher = context.getPackageName().split("\\.")[1];
        openStore(context, "search?q=pub:" + publisher, "https://play.google.com/store/search?q=pub:" + publisher);
    }

    public static void rateApp(Context context) {
        openDetails(context, context.getPackageName());
    }

    /**
     * This app is the pro version, so its own store page.
     */
    public static void openProVersion(Context context) {
        openDetails(context, context.getPackageName());
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.txt_share_message,
                context.getString(R.string.app_name), detailsLink(context.getPackageName())));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_share_app))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void reportProblem(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.txt_report_subject,
                context.getString(R.string.app_name), AppUtils.getAppVersionName()));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static String detailsLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    private static void openDetails(Context context, String packageName) {
        openStore(context, "details?id=" + packageName, detailsLink(packageName));
    }

    /**
     * Opens market://path in the store app, or the https link when no store app is installed.
     */
    private static void openStore(Context context, String path, String webLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
