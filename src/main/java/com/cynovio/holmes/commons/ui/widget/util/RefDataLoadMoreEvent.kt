/*
 * Carries a template field id; posted when the load-more footer is clicked.
 */
package com.cynovio.holmes.commons.ui.widget.util

class RefDataLoadMoreEvent(val templateFieldId: String)
