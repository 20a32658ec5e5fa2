/*
 * Stand-in for the FBReader e-book reader's crash handler: it logs the crash, with the screen it
 * was installed from, and hands it on to the system's handler.
 */
package org.geometerplus.zlibrary.ui.android.library;

import android.content.Context;
import android.util.Log;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Thread.UncaughtExceptionHandler SYSTEM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    private final String myScreen;

    public UncaughtExceptionHandler(Context context) {
        myScreen = context.getClass().getName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("UncaughtException", "Crash in " + thread.getName() + " (from " + myScreen + ")", exception);
        if (SYSTEM_HANDLER != null) {
            SYSTEM_HANDLER.uncaughtException(thread, exception);
        }
    }
}
