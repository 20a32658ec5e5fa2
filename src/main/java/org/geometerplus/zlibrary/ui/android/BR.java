package org.geometerplus.zlibrary.ui.android;

/**
 * Ids of the variables that the app's data-bound layouts declare.
 */
public class BR {
    public static final int _all = 0;
    public static final int annotation = 1;
    public static final int book = 2;
    public static final int bookmark = 3;
    public static final int highlight = 4;
    public static final int viewModel = 5;
}
