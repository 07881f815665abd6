/*
 * Turns the ActivityManager's running-process report into a list of ProcessInfo objects, copying
 * the name, importance and packages of each entry.
 */
package com.obralix.fast.charger.utils.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProcessScanner {

    /**
     * The running processes ActivityManager reports; since Android L that is only this app's own.
     */
    public static List<ProcessInfo> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessInfo> list = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the empty list made above is then returned, so
        // callers never receive null.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                list.add(new ProcessInfo(p.processName, p.importance, p.pkgList));
            }
        }
        return list;
    }
}
