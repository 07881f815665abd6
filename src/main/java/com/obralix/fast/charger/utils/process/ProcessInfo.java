/*
 * Holds one running process's name, importance value and package list, set once by the constructor
 * and read through final fields.
 */
package com.obralix.fast.charger.utils.process;

public class ProcessInfo {
    public final String processName;
    public final int importance;
    public final String[] pkgList;

    public ProcessInfo(String processName, int importance, String[] pkgList) {
        this.processName = processName;
        this.importance = importance;
        this.pkgList = pkgList;
    }
}
