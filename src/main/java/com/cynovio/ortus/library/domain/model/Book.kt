/*
 * Holds one book's catalogue details alongside its local state: local path, whether the file is
 * valid, size, download and open dates, and tags. Only the local-state fields are mutable.
 */
package com.cynovio.ortus.library.domain.model

class Book(
        val id: Long,
        val title: String,
        val author: String?,
        val fileName: String,
        val coverUrl: String?,
        val thumbnailUrl: String?,
        val isbn: String,
        val publisher: String?,
        val hash: String?,
        var localUrl: String? = null,
        var hasValidLocalFile: Boolean = false,
        var fileSize: Long,
        var downloadDate: Long? = null,
        var tags: Array<String> = arrayOf(),
        var lastOpenedDate: Long? = null,
        var lastUpdatedOn: String
){
    /**
     * Empty, but it gives Book a Companion object that extension functions can be declared on.
     */
    companion object
}
