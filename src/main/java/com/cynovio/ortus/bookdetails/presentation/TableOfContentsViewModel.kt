/*
 * Declares a ViewModel subclass that holds no state and defines no methods.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.ViewModel

class TableOfContentsViewModel : ViewModel() {

}
