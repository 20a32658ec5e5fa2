package com.cynovio.ortus.session.datasource.model

import com.cynovio.ortus.library.presentation.model.SortField
import com.cynovio.ortus.session.domain.model.LibraryConfig
import io.realm.RealmObject

open class LibraryConfigRepoModel() : RealmObject() {

    companion object {
        private const val FILTERS_DELIMITER = ","
    }

    var sortField: Int?
        = null

    var isSortAscending: Boolean?
        = null

    var isListView: Boolean?
        = null

    // filters are stored as a single delimited string
    var filters: String?
        = null

    var  isFilteredByDownload: Boolean?
        = null

    constructor(
        sortField: Int? = null,
        isSortAscending: Boolean? = null,
        isListView: Boolean? = null,
        filters: String? = null,
        isFilteredByDownload: Boolean? = null
    ) : this() {
        this.sortField = sortField
        this.isSortAscending = isSortAscending
        this.isListView = isListView
        this.filters = filters
        this.isFilteredByDownload = isFilteredByDownload
    }

    /**
     * An empty filter list is stored as null rather than an empty string. For example, ["a", "b"]
     * is stored as "a,b".
     */
    constructor(libraryConfig: LibraryConfig) : this(
        sortField = libraryConfig.sortField.value,
        isSortAscending = libraryConfig.isSortAscending,
        isListView = libraryConfig.isListView,
        filters = if (libraryConfig.filters.isNotEmpty()) {
            libraryConfig.filters.joinToString(FILTERS_DELIMITER)
        } else null,
        isFilteredByDownload = libraryConfig.isFilteredByDownload
    )

    fun toDomain(): LibraryConfig {
        return LibraryConfig(
            sortField = SortField.fromInt(sortField!!)!!,
            isSortAscending = isSortAscending!!,
            isListView = isListView!!,
            filters = if (filters.isNullOrBlank()) {
                LibraryConfig.FILTERS_DEFAULT
            } else filters!!.split(FILTERS_DELIMITER),
            isFilteredByDownload = isFilteredByDownload!!
        )
    }
}
