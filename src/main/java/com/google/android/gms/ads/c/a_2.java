/*
 * Holds seven int constants with consecutive values in a nested class. There are no methods or
 * state, so other code only reads them.
 */
package com.google.android.gms.ads.c;

public final class a_2 {

    public static final class a_3 {
        public static final int s1 = 2131689640;
        public static final int s2 = 2131689641;
        public static final int s3 = 2131689642;
        public static final int s4 = 2131689643;
        public static final int s5 = 2131689644;
        public static final int s6 = 2131689645;
        public static final int s7 = 2131689646;
    }
}
