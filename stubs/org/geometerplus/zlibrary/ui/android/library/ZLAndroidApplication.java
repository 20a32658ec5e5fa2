/*
 * Stand-in for the FBReader e-book reader's Application class, which the app's OrtusApplication
 * extends.
 */
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public class ZLAndroidApplication extends Application {
}
