/*
 * Holds the app's declared permission name strings as constants in a nested permission class.
 */
package com.alterio.android.aiparent;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sampleco.aiparent.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.sampleco.aiparent.permission.MIPUSH_RECEIVE";
    }
}
