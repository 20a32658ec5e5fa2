/*
 * Stand-in for Firebase Crash Reporting (com.google.firebase:firebase-crash, not served): log lines
 * and reported throwables go to logcat under the tag "FirebaseCrash" instead of Google's servers.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
