/*
 * Stand-in for the FBReader e-book reader's settings screen; it has only the about page, which
 * shows the app's name and version.
 */
package org.geometerplus.android.fbreader.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class PreferenceActivity extends Activity {

    public static void launchAboutScreenFrom(Activity activity) {
        activity.startActivity(new Intent(activity, PreferenceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        TextView about = new TextView(this);
        about.setPadding(32, 32, 32, 32);
        about.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\nVersion " + version);
        setContentView(about);
    }
}
