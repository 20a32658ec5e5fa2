/*
 * Holds the state of a book library screen. It first checks for a logged-in user and restores the
 * saved view, sort and filter settings from the session, and only then writes every later settings
 * change back. The full book list is kept privately, and a filtered and sorted copy is published
 * as LiveData; every change to books or settings rebuilds that copy through updateVisibleBooks.
 * Opening a book first verifies its local file, and an invalid file leads to fetching a link and
 * starting a download through downloadService. Download callbacks are passed through a Handler
 * before they touch the list. Sync, verification, link and logout failures all end in
 * handleErrors. Callers must set navigator before start(), and set downloadService before
 * attachDownloadListeners().
 */
package com.cynovio.ortus.library.presentation

import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Message

import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.api.AuthenticationRequiredException
import com.cynovio.ortus.authentication.api.DeviceRegistrationException
import com.cynovio.ortus.authentication.domain.usecase.CheckForLoggedInUserUseCase
import com.cynovio.ortus.authentication.domain.usecase.LogoutUseCase
import com.cynovio.ortus.extensions.android.format
import com.cynovio.ortus.extensions.mvvm.mutableLiveDataOf
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.backgroundservice.SyncBooksService
import com.cynovio.ortus.library.domain.model.Book
import com.cynovio.ortus.library.domain.model.EBookDownload
import com.cynovio.ortus.library.domain.service.DownloadServiceConnection
import com.cynovio.ortus.library.domain.service.EBookDownloadListener
import com.cynovio.ortus.library.domain.usecase.EBookDownloadException
import com.cynovio.ortus.library.domain.usecase.GetBooksUseCase
import com.cynovio.ortus.library.domain.usecase.GetEBookLinkUseCase
import com.cynovio.ortus.library.domain.usecase.RemoveDownloadUseCase
import com.cynovio.ortus.library.domain.usecase.SaveBookUseCase
import com.cynovio.ortus.library.domain.usecase.VerificationFailedException
import com.cynovio.ortus.library.domain.usecase.VerifyBookEBookUseCase
import com.cynovio.ortus.library.event.SyncFinishedEvent
import com.cynovio.ortus.library.presentation.model.BookViewModel
import com.cynovio.ortus.library.presentation.model.SortField
import com.cynovio.ortus.session.domain.SessionManager
import com.cynovio.ortus.session.domain.model.LibraryConfig

import java.util.Date

class LibraryViewModel(useCaseHandlerOverride: UseCaseHandler? = null) : ViewModel() {
    private val useCaseHandler by Injection<UseCaseHandler>(useCaseHandlerOverride)
    private val sessionManager by Injection<SessionManager>()

    val screenTitle = mutableLiveDataOf<String>()
    val bookList = mutableLiveDataOf<List<BookViewModel>>()
    val errorMessage = mutableLiveDataOf<String>()
    val isListView = mutableLiveDataOf(false)
    val filters = mutableLiveDataOf<List<String>>()
    val showSortFields = mutableLiveDataOf(false)
    /**
     * Starts with no value. saveConfig and onFilterSelected dereference it with !!, so it must be
     * restored by onUserCheckSuccess before either runs.
     */
    val selectedFilters = mutableLiveDataOf<Set<String>>()
    val isFilteredByDownload = mutableLiveDataOf(false)
    val hasFilters = mutableLiveDataOf(false)

    val selectedSortField = mutableLiveDataOf(SortField.TITLE)
    val isAscending = mutableLiveDataOf(true)

    /**
     * When this is null, download requests and listener registration are skipped without any
     * error.
     */
    var downloadService: DownloadServiceConnection? = null
    /**
     * A single slot that holds the date cleared by onRemoveDownloadClicked, so
     * onRemoveDownloadDenied can put it back. A second removal click before the dialog is answered
     * overwrites it.
     */
    private var lastRemovedDownloadDate: String? = null

    /**
     * Set to true only on the branch where both the session config and the logged-in user are
     * present.
     */
    var isUserValidationSuccess = mutableLiveDataOf(false)

    /**
     * Reading this before it is assigned throws, and even the failed login check navigates through
     * it.
     */
    lateinit var navigator: Navigator

    /**
     * The source for every visible list. Download and verification updates go to these objects, so
     * books hidden by a filter are updated too.
     */
    private var unfilteredBookList: List<BookViewModel> = ArrayList()

    fun start() {
        Logger.d(TAG, "Start")
        useCaseHandler.execute(CheckForLoggedInUserUseCase(), this::onUserCheckSuccess)
    }

    fun attachDownloadListeners() {
        downloadService?.apply {
            addProgressListener(downloadProgressListener)
            addOnCompleteListener(downloadCompleteListener)
            addOnFailureListener(downloadFailedListener)
        }
    }

    /**
     * Each !! throws if its LiveData has no value yet. For that reason, this may only run after
     * onUserCheckSuccess has restored all five settings.
     */
    private fun saveConfig() {
        Logger.d(TAG, "Update session config")
        sessionManager.update(
                LibraryConfig(
                        selectedSortField.value!!,
                        isAscending.value!!,
                        isListView.value!!,
                        selectedFilters.value!!.toList(),
                        isFilteredByDownload.value!!
                )
        )
    }

    /**
     * Both a session config and a non-null user value are required. Either one missing sends the
     * user back to the splash screen.
     */
    private fun onUserCheckSuccess(response: UseCaseResponse<String?>?) {
        val sessionConfig = sessionManager.sessionConfig
        when (sessionConfig == null || response?.responseValue == null) {
            false -> {
                isUserValidationSuccess.value = true
                val config = sessionConfig!!.libraryConfig
                isListView.value = config.isListView
                selectedFilters.value = config.filters.toMutableSet()
                isAscending.value = config.isSortAscending
                selectedSortField.value = config.sortField
                isFilteredByDownload.value = config.isFilteredByDownload
                // Filters count as active if any tag is selected or the on-device filter is on.
                // For example, no tags with the download filter on gives true.
                hasFilters.value = selectedFilters.value?.isEmpty() == false || isFilteredByDownload.value == true

                // Observers are attached only after all settings are restored, so the restore
                // assignments above never save a half-filled config.
                setupObservers()
                SyncBooksService.listenToSyncFinish(this::onSyncFinished)
            }
            true -> {
                Logger.e(TAG, "Loggedin user validation failed.")
                navigator.launchSplashScreen()
            }
        }
    }

    fun loadBooks() {
        useCaseHandler.execute(GetBooksUseCase(), this::onLoadBooksSuccess)
    }

    /**
     * Each observer saves the whole config, so one toggle writes all five settings. observeForever
     * has no lifecycle owner, and it also delivers the current value at once, so five saves run
     * immediately.
     */
    private fun setupObservers() {
        isListView.observeForever { saveConfig() }
        selectedFilters.observeForever { saveConfig() }
        isAscending.observeForever { saveConfig() }
        selectedSortField.observeForever { saveConfig() }
        isFilteredByDownload.observeForever { saveConfig() }
    }

    private fun onLoadBooksSuccess(response: UseCaseResponse<List<Book>>?) {
        // A null response is treated as an empty library.
        val books = response?.responseValue ?: listOf()
        val bookViewModels = books.map { BookViewModel(it) }

        // Retain progress updated to existing books.
        bookViewModels.forEach { updatedBook ->
            unfilteredBookList.find { updatedBook.id == it.id }.ifNotNull {
                // Reloading would otherwise reset progress. A book at 40% keeps 40% in its new
                // view model.
                updatedBook.updateProgress(it.progress.value)
            }
        }

        // Replaces the stored list with a copy of the new view models.
        unfilteredBookList = ArrayList(bookViewModels)
        updateVisibleBooks()

        // Verification runs after the list is shown. Failed books come back through handleErrors
        // as VerificationFailedException; their local-file state is updated and the list rebuilt.
        useCaseHandler.execute(VerifyBookEBookUseCase(), UseCaseRequest(books), onFailure = this::handleErrors)
    }

    /**
     * Tag filtering keeps a book if any of its tags is selected. With filters {A, B}, a book
     * tagged [B, C] stays. If selectedFilters has no value at all, the filter branch runs, matches
     * nothing, and the list becomes empty.
     */
    private fun updateVisibleBooks() {
        // First filter the books by the selected filters.
        val books =
                // If no filters are selected, don't filter at all.
                if (selectedFilters.value?.isEmpty() == true) unfilteredBookList
                else unfilteredBookList.filter { book -> book.tags.any { selectedFilters.value?.contains(it) == true } }

        // Filter downloaded books if so requested.
        val filteredBooks = if (isFilteredByDownload.value == true) books.filter { it.showOpenButton.value == true } else books

        // Sort the filtered books.
        bookList.value = when (selectedSortField.value) {
            // A missing sort field sorts by title, and isAscending chooses the direction.
            SortField.TITLE, null ->
                when (isAscending.value == true) {
                    true  -> filteredBooks.sortedBy { it.title }
                    false -> filteredBooks.sortedByDescending { it.title }
                }
            // Opened-date sorting is always newest first, with ties broken by title, and it
            // ignores isAscending.
            SortField.OPENED_DATE -> filteredBooks.sortedWith(compareByDescending<BookViewModel> { it.lastOpenedDate }.thenBy { it.title })
        }
    }

    /**
     * Copies only the local-file state and localUrl onto view models whose ids match. Returned
     * books that are not in the list are ignored.
     */
    private fun onBooksUpdated(books: List<Book>) {
        unfilteredBookList.forEach { bookViewModel ->
            books.find { bookViewModel.id == it.id }.ifNotNull { book ->
                bookViewModel.apply {
                    updateHasValidLocalFile(book.hasValidLocalFile)
                    localUrl = book.localUrl
                }
            }
        }
        updateVisibleBooks()
    }

    private fun onSyncFinished(syncFinishedEvent: SyncFinishedEvent) {
        // A failed sync event is expected to carry an error, because the !! throws otherwise.
        if (syncFinishedEvent.isSuccessful) loadBooks()
        else handleErrors(syncFinishedEvent.error!!)
    }

    /**
     * Errors of any other type are only logged.
     */
    private fun handleErrors(error: Exception?) {
        Logger.e(TAG, error?.message ?: "unknown error", error)
        when (error) {
            is DeviceRegistrationException, is AuthenticationRequiredException ->
                useCaseHandler.execute(LogoutUseCase(serviceConnection = downloadService), {
                    // Logs out with the download service attached, then opens login with the error
                    // message.
                    navigator.launchLoginScreen(error.message)
                })
            is InvalidBookOpenedException    -> onInvalidBookOpened(error.book)
            is VerificationFailedException   -> onBooksUpdated(error.books)
            is EBookDownloadException        -> errorMessage.value = "Download failed. Please try again later."
        }
    }

    /**
     * A missing progress counts as 100, so a book that was never downloaded passes. A book at 40
     * returns here.
     */
    fun openBook(book: BookViewModel) {
        // Exit if the book is still downloading.
        if ((book.progress.value ?: 100) < 100) {
            Logger.w(TAG, "Book is still downloaded")
            return
        }

        useCaseHandler.execute(VerifyBookEBookUseCase(),
                UseCaseRequest(listOf(book.toDomain())),
                this::onVerifyBookSucceeded,
                {
                    // The request held one book, so index 0 is that book. Wrapping it makes
                    // handleErrors take the re-download path.
                    if (it is VerificationFailedException) handleErrors(InvalidBookOpenedException(it.books[0]))
                    else handleErrors(it)
                })
    }

    /**
     * The response holds the single book sent by openBook.
     */
    private fun onVerifyBookSucceeded(response: UseCaseResponse<List<Book>>?) {
        response!!.responseValue[0].let { book ->
            when (book.hasValidLocalFile) {
                true  -> {
                    book.lastOpenedDate = Date().time
                    // Updates the visible row's date but does not re-sort the list, so the new
                    // order appears on the next rebuild.
                    bookList.value?.firstOrNull { it.id == book.id }?.lastOpenedDate = book.lastOpenedDate ?: Long.MIN_VALUE
                    // The save runs without callbacks, and navigation does not wait for it.
                    useCaseHandler.execute(SaveBookUseCase(), UseCaseRequest(book))
                    navigator.launchBookScreen(book.localUrl!!)
                }
                false -> {
                    onInvalidBookOpened(book)
                }
            }
        }
    }

    /**
     * Setting progress to 0 marks the row as downloading, so openBook refuses it (0 < 100) until a
     * completion sets the progress again.
     */
    private fun onInvalidBookOpened(book: Book) {
        val bookViewModel = bookList.value?.firstOrNull { it.id == book.id }
        bookViewModel?.apply {
            updateHasValidLocalFile(false)
            updateProgress(0)
        }

        useCaseHandler.execute(GetEBookLinkUseCase(),
                UseCaseRequest(book),
                {
                    // A null response leaves the progress at 0 and starts no download.
                    it.ifNotNull { onEBookLinkRetrieved(it.responseValue, book) }
                },
                {
                    // Clears the progress, so openBook treats the book as openable again and
                    // retries the verification.
                    bookViewModel?.updateProgress(null)
                    handleErrors(it)
                })
    }

    fun onEBookLinkRetrieved(link: String, book: Book) {
        // The Long book id is converted to Int for the download. The callbacks convert it back
        // with toLong() to find the view model.
        downloadService?.startDownload(EBookDownload(book.id.toInt(), link, book.title))
    }

    private fun onDownloadProgress(eBookDownload: EBookDownload) {
        unfilteredBookList.find { it.id == eBookDownload.bookId.toLong() }?.updateProgress(eBookDownload.progress)
    }

    private fun onDownloadFailed(eBookDownload: EBookDownload) {
        unfilteredBookList.find { it.id == eBookDownload.bookId.toLong() }?.updateProgress(null)
        // Any failed download sets the same message that handleErrors sets for
        // EBookDownloadException.
        errorMessage.value = "Download failed. Please try again later."
    }

    private fun onDownloadComplete(eBookDownload: EBookDownload) {
        unfilteredBookList.find { it.id == eBookDownload.bookId.toLong() }?.apply {
            updateProgress(eBookDownload.progress)
            localUrl = eBookDownload.localUrl
            // A null download date leaves the displayed date empty.
            downloadDateString.value = eBookDownload.downloadDate?.let { it.format(BookViewModel.DOWNLOAD_DATE_FORMAT) }
            updateHasValidLocalFile(true)
        }

        // Completion re-filters, as onBooksUpdated does, because the on-device filter depends on
        // showOpenButton.
        updateVisibleBooks()
    }

    fun onBookOptionsOpened(book: BookViewModel) {
        book.showBookOptions.value = true
    }

    /**
     * Hides the download at once, before the user confirms. If the on-device filter is active, the
     * book disappears from the list straight away.
     */
    fun onRemoveDownloadClicked(book: BookViewModel) {
        book.updateHasValidLocalFile(false)
        lastRemovedDownloadDate = book.downloadDateString.value
        book.downloadDateString.value = null
        navigator.showRemoveDownloadConfirmationFor(book)
        updateVisibleBooks()
    }

    fun onRemoveDownloadDenied(book: BookViewModel) {
        book.updateHasValidLocalFile(true)
        book.downloadDateString.value = lastRemovedDownloadDate
        updateVisibleBooks()
    }

    fun onRemoveDownloadConfirmed(book: BookViewModel) {
        // No callbacks are given, because the view-model state was already changed when the click
        // happened.
        useCaseHandler.execute(RemoveDownloadUseCase(), UseCaseRequest(book.toDomain()))
    }

    /**
     * Collects the union of tags across all books, removes duplicates, and sorts them
     * alphabetically. The on-device filter is not added here.
     */
    fun onFiltersClicked() {
        val filtersSet = mutableSetOf<String>()

        unfilteredBookList.forEach { filtersSet.addAll(it.tags) }

        filters.value = filtersSet.sorted()
    }

    /**
     * FILTER_ON_DEVICE only toggles the download flag and leaves the tag set untouched. Any other
     * string toggles membership: selecting A twice removes it again.
     */
    fun onFilterSelected(filter: String) {
        val currentFilters = selectedFilters.value!!.toMutableSet()

        if (filter == FILTER_ON_DEVICE) {
            isFilteredByDownload.value = isFilteredByDownload.value != true
        } else {
            when (currentFilters.contains(filter)) {
                true  -> currentFilters.remove(filter) // Remove filter if it was already selected.
                false -> currentFilters.add(filter) // Add it if it is new.
            }

            selectedFilters.value = currentFilters
        }

        // currentFilters holds the tag set in both branches, so this covers both kinds of filter.
        hasFilters.value = currentFilters.isNotEmpty() || isFilteredByDownload.value == true

        updateVisibleBooks()
    }

    fun onClearFilters() {
        // Assigns a new empty set, which notifies the observer and saves the config.
        selectedFilters.value = selectedFilters.value!!.toMutableSet().apply { clear() }
        isFilteredByDownload.value = false
        hasFilters.value = false

        updateVisibleBooks()
    }

    fun onSortClicked() {
        showSortFields.value = true
    }

    /**
     * Choosing TITLE while already on TITLE flips the direction. Coming to TITLE from OPENED_DATE
     * resets it to ascending. OPENED_DATE leaves isAscending as it is.
     */
    fun onSortFieldSelected(sortField: SortField) {
        when (sortField) {
            SortField.TITLE -> {
                when (selectedSortField.value == SortField.TITLE) {
                    true -> isAscending.value = !isAscending.value!! // Change ascending order.
                    else -> isAscending.value = true
                }
            }
            else -> {}
        }

        // Together with the isAscending change above, a title selection triggers two config saves.
        selectedSortField.value = sortField

        updateVisibleBooks()
    }

    /**
     * Removes the three download listeners and the sync listener.
     */
    override fun onCleared() {
        super.onCleared()

        downloadService?.removeOnCompleteListener(downloadCompleteListener)
        downloadService?.removeOnFailureListener(downloadFailedListener)
        downloadService?.removeProgressListener(downloadProgressListener)
        SyncBooksService.stopListeningToSyncFinish(this::onSyncFinished)
    }

    /**
     * Each listener forwards its download to the handler, tagged with a message code. handler is
     * declared below but is read only inside invoke, after construction has finished.
     */
    private val downloadProgressListener = object : EBookDownloadListener.Stub() {
        override fun invoke(eBookDownload: EBookDownload) {
            handler.apply {
                obtainMessage().apply {
                    obj = eBookDownload
                    what = DOWNLOAD_PROGRESS_CALLBACK
                    handler.sendMessage(this)
                }
            }
        }
    }

    private val downloadCompleteListener = object : EBookDownloadListener.Stub() {
        override fun invoke(eBookDownload: EBookDownload) {
            handler.apply {
                obtainMessage().apply {
                    obj = eBookDownload
                    what = DOWNLOAD_COMPLETE_CALLBACK
                    handler.sendMessage(this)
                }
            }
        }
    }

    private val downloadFailedListener = object : EBookDownloadListener.Stub() {
        override fun invoke(eBookDownload: EBookDownload) {
            handler.apply {
                obtainMessage().apply {
                    obj = eBookDownload
                    what = DOWNLOAD_FAIL_CALLBACK
                    handler.sendMessage(this)
                }
            }
        }
    }

    /**
     * With no Looper argument, this Handler binds to the looper of the thread that constructs the
     * view model, and the download callbacks run there.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Every listener sets obj to an EBookDownload before sending, so these casts match
                // what is sent.
                DOWNLOAD_PROGRESS_CALLBACK -> onDownloadProgress(msg.obj as EBookDownload)
                DOWNLOAD_COMPLETE_CALLBACK -> onDownloadComplete(msg.obj as EBookDownload)
                DOWNLOAD_FAIL_CALLBACK     -> onDownloadFailed(msg.obj as EBookDownload)
            }
        }
    }

    fun onShowLoginScreen() {
        navigator.launchLoginScreen()
    }

    fun onShelfViewClicked() {
        // Flips the layout and, through its observer, saves the config.
        isListView.value = !isListView.value!!
    }

    fun onShowAboutScreen() {
        navigator.launchAboutScreen()
    }

    /**
     * Screen transitions the view model triggers. The host sets it through the lateinit property.
     */
    interface Navigator {
        fun launchLoginScreen(errorMessage: String? = null)
        fun launchSplashScreen()
        fun launchBookScreen(url: String)
        fun showRemoveDownloadConfirmationFor(book: BookViewModel)
        fun launchAboutScreen()
    }

    /**
     * Carries the book whose local file failed verification so that handleErrors can start a
     * re-download.
     */
    class InvalidBookOpenedException(val book: Book) : Exception()

    companion object {
        private var TAG = "LibraryViewModel"

        /**
         * These codes only need to be distinct from one another inside this handler.
         */
        private const val DOWNLOAD_PROGRESS_CALLBACK = 8
        private const val DOWNLOAD_COMPLETE_CALLBACK = 11
        private const val DOWNLOAD_FAIL_CALLBACK = 26

        /**
         * onFilterSelected compares the chosen filter against this string to tell the download
         * toggle apart from a tag.
         */
        const val FILTER_ON_DEVICE = "Available on this device"
        const val FILTER_CLEAR_FILTERS = "Clear filters"
    }
}
