/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served).
 */
package com.google.firebase.remoteconfig;

/**
 * No builder here, unlike the library.
 */
public class FirebaseRemoteConfigSettings {
    private final boolean developerModeEnabled;

    FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }
}
