/*
 * Keeps a popup panel's window clear of a text selection. move reads the selection's top and
 * bottom, the parent's height and the window's own height, picks one vertical RelativeLayout rule
 * and swaps in fresh layout params. The popup is always centred horizontally.
 */
package org.geometerplus.android.fbreader

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import org.geometerplus.fbreader.fbreader.FBReaderApp

abstract class MovablePopup(fbReader: FBReaderApp) : PopupPanel(fbReader) {
    fun move(selectionStartY: Int, selectionEndY: Int) {

        // Before a window exists there is nothing to place, so the call does nothing.
        if (myWindow == null) {
            return
        }

        val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val parentHeight = (myWindow.parent as View).height
        // Put the popup on the side of the selection with more room, if it fits there
        val verticalAlignment: Int
        if (parentHeight - selectionEndY > selectionStartY) {
            // Example: parent 1000, selection 100 to 300, window 200 tall: 700 below beats 100
            // above, and 700 > 220, so the popup goes to the bottom.
            if (parentHeight - selectionEndY > myWindow.height + 20) {
                verticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM
            } else {
                // Neither side has the window height plus 20 spare, so the popup falls back to the
                // middle of the parent.
                verticalAlignment = RelativeLayout.CENTER_VERTICAL
            }
        } else {
            if (selectionStartY > myWindow.height + 20) {
                verticalAlignment = RelativeLayout.ALIGN_PARENT_TOP
            } else {
                verticalAlignment = RelativeLayout.CENTER_VERTICAL
            }
        }
        layoutParams.addRule(verticalAlignment)
        // Fresh params replace the old ones, so rules from an earlier move never pile up.
        myWindow.layoutParams = layoutParams
    }
}
