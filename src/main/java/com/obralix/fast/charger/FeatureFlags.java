/*
 * Three boolean constants, each parsed from a fixed string when the class loads: one true and two
 * false.
 */
package com.obralix.fast.charger;

public final class FeatureFlags {
    public static final boolean alwaysTrue = Boolean.parseBoolean("true");
    public static final boolean alwaysFalse = Boolean.parseBoolean("false");
    public static final boolean testMode = Boolean.parseBoolean("false");
}
