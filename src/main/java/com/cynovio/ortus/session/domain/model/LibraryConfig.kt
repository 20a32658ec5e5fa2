/*
 * Library view settings: sort field and direction, list or grid view, filters and download-only
 * filtering, each defaulting from companion constants.
 */
package com.cynovio.ortus.session.domain.model

import com.cynovio.ortus.library.presentation.model.SortField

class LibraryConfig(var sortField: SortField = SORT_FIELD_DEFAULT,
					var isSortAscending: Boolean = IS_SORT_ASCENDING_DEFAULT,
					var isListView: Boolean = IS_LIST_VIEW_DEFAULT,
					var filters: List<String> = FILTERS_DEFAULT,
					var isFilteredByDownload: Boolean = IS_FILTERED_BY_DOWNLOAD_DEFAULT) {
	/**
	 * The constructor defaults read these values, so a change here changes every LibraryConfig
	 * built without explicit arguments.
	 */
	companion object {
		val SORT_FIELD_DEFAULT = SortField.TITLE
		val IS_SORT_ASCENDING_DEFAULT = true
		val IS_LIST_VIEW_DEFAULT = false
		/**
		 * An empty list means no filters are set.
		 */
		val FILTERS_DEFAULT = emptyList<String>()
		val IS_FILTERED_BY_DOWNLOAD_DEFAULT = false
	}
}
