/*
 * Stand-in for androidx.databinding:viewbinding's ViewBinding (not served at any version), which
 * the data binding runtime's ViewDataBinding implements.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
