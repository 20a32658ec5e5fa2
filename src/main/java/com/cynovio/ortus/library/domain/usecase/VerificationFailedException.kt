/*
 * An exception with no message that carries a mutable list of books for whoever catches it.
 */
package com.cynovio.ortus.library.domain.usecase

import com.cynovio.ortus.library.domain.model.Book

class VerificationFailedException(var books: List<Book>) : Exception()
