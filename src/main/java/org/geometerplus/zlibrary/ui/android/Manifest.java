/*
 * Holds a permission name string as a constant for use in code.
 */
package org.geometerplus.zlibrary.ui.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cynovio.ortus.lsgh.permission.C2D_MESSAGE";
    }
}
