/*
 * Adapts the EasyPermissions library to the PermissionProvider interface. It passes the stored
 * Context to each permission check, request and result callback, so callers depend only on the
 * interface.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.support.annotation.NonNull;

import pub.devrel.easypermissions.EasyPermissions;

public class EasyPermissionProvider implements PermissionProvider {
    /**
     * Passed unchanged to every EasyPermissions call.
     */
    private Context context;

    public EasyPermissionProvider(Context context) {
        this.context = context;
    }

    public boolean hasPermission(@NonNull String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public void requestPermissions(String rationale, int requestCode, @NonNull String... perms) {
        EasyPermissions.requestPermissions(context, rationale, requestCode, perms);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, context);
    }

}
