/*
 * Stand-in for the FBReader e-book reader's PopupPanel: a popup of the reader, shown in its window
 * view once the reader has created one.
 */
package org.geometerplus.android.fbreader;

import android.view.View;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class PopupPanel {
    protected final FBReaderApp Application;
    protected View myWindow;

    protected PopupPanel(FBReaderApp application) {
        Application = application;
    }
}
