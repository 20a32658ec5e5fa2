package com.cynovio.ortus.library.presentation.model

import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.holmes.commons.util.FileUtil
import com.cynovio.ortus.extensions.android.format
import com.cynovio.ortus.extensions.mvvm.mutableLiveDataOf
import com.cynovio.ortus.library.domain.model.Book
import com.cynovio.ortus.livedata.ObservableMutableLiveData
import java.text.SimpleDateFormat
import java.util.Date

class BookViewModel(
    val id: Long,
    val title: String,
    val author: String,
    val fileName: String,
    val coverUrl: String,
    val thumbnailUrl: String,
    val isbn: String,
    val publisher: String,
    val hash: String,
    var localUrl: String?,
    var fileSize: Long = 0L,
    var readableFileSize: String? = null,
    val tags: List<String>,
    var lastOpenedDate: Long  = SORTING_DATE_NONE,
    val showOpenButton: ObservableMutableLiveData<Boolean> = mutableLiveDataOf(null),
    val showDownloadButton: ObservableMutableLiveData<Boolean> = mutableLiveDataOf(null),
    val showProgress: ObservableMutableLiveData<Boolean> = mutableLiveDataOf(false),
    val progressText: ObservableMutableLiveData<String> = mutableLiveDataOf(null),
    val progress: ObservableMutableLiveData<Int?> = mutableLiveDataOf(null),
    val showBookOptions: ObservableMutableLiveData<Boolean> = mutableLiveDataOf(false),
    var hasValidLocalFile: Boolean = false,
    var downloadDateString: ObservableMutableLiveData<String> = mutableLiveDataOf(null),
    private val lastUpdatedOn: String
) {

    companion object {
        const val DOWNLOAD_DATE_FORMAT = "MMMM dd, yyyy"
        /**
         * This is the smallest Long, so a book that was never opened compares below every real
         * timestamp.
         */
        const val SORTING_DATE_NONE = Long.MIN_VALUE
        private const val TEMPLATE_DOWNLOADING = "Downloading..."
    }

    /**
     * Null optional strings become empty strings, and the download date is kept only as formatted
     * text; a null downloadDate leaves downloadDateString holding null.
     */
    constructor(book: Book) : this(
            id = book.id,
            title = book.title,
            author = book.author ?: "",
            fileName = book.fileName,
            coverUrl = book.coverUrl ?: "",
            thumbnailUrl = book.thumbnailUrl ?: "",
            isbn = book.isbn,
            publisher= book.publisher ?: "",
            hash = book.hash ?: "",
            localUrl = book.localUrl,
            fileSize = book.fileSize,
            readableFileSize = FileUtil.getReadableFileSize(book.fileSize),
            tags = listOf(*book.tags),
            lastOpenedDate = book.lastOpenedDate ?: SORTING_DATE_NONE,
            showOpenButton = mutableLiveDataOf(book.hasValidLocalFile),
            showDownloadButton = mutableLiveDataOf(!book.hasValidLocalFile),
            showProgress = mutableLiveDataOf(),
            progressText = mutableLiveDataOf(),
            progress = mutableLiveDataOf(),
            hasValidLocalFile = book.hasValidLocalFile,
            downloadDateString = mutableLiveDataOf(book.downloadDate.ifNotNull(null) {
                Date(it).format(DOWNLOAD_DATE_FORMAT)
            }),
            lastUpdatedOn = book.lastUpdatedOn
        )

    fun toDomain() =
            Book(
                id = id,
                title = title,
                author = author,
                fileName = fileName,
                coverUrl = coverUrl,
                thumbnailUrl = thumbnailUrl,
                isbn = isbn,
                publisher = publisher,
                hash = hash,
                localUrl = localUrl,
                hasValidLocalFile = hasValidLocalFile,
                fileSize = fileSize,
                downloadDate = downloadDateString.value?.let{
                    // Parsing date-only text gives midnight of that day in the default time zone,
                    // so the time of day in the original downloadDate is lost.
                    SimpleDateFormat(DOWNLOAD_DATE_FORMAT).parse(it).time
                },
                tags = tags.toTypedArray(),
                lastOpenedDate = lastOpenedDate,
                lastUpdatedOn = lastUpdatedOn
            )

    fun updateProgress(progress: Int?) {
        this.progress.value = progress
        // Only values from 1 to 99 count as downloading; null, 0, 100 and anything else show the
        // pending text.
        this.progressText.value = progress?.takeIf { it in 1..99 }?.let { TEMPLATE_DOWNLOADING } ?: "Pending..."
        updateButtonsVisibility()
    }

    fun updateHasValidLocalFile(value: Boolean) {
        this.hasValidLocalFile = value
        updateButtonsVisibility()
    }

    private fun updateButtonsVisibility() {
        val progress = progress.value
        showOpenButton.value = hasValidLocalFile // Has local file to open
        // For example, progress 50 hides the download button, while progress 100 or null shows it
        // only when there is no valid local file.
        showDownloadButton.value =
            progress.let { it == null || it !in 0..99 } && !hasValidLocalFile
        // Any non-null progress below 100 shows the progress view, so 0 shows it and 100 hides it.
        showProgress.value =
            progress.let { it != null && it < 100 }
    }

    /**
     * Returns only the title, so string conversions of this object show the book's title.
     */
    override fun toString(): String = title
}
