/*
 * Abstracts permission checks, requests and result handling so that code can work through any
 * implementation, such as EasyPermissionProvider.
 */
package org.geometerplus.android.util;

import android.support.annotation.NonNull;

public interface PermissionProvider {
    boolean hasPermission(@NonNull String... perms);

    void requestPermissions(String rationale, int requestCode, @NonNull String... perms);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
