/*
 * Holds one custom permission name string for this application's package.
 */
package com.velnonia.realestate;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.velnonia.realestate.permission.C2D_MESSAGE";
    }
}
