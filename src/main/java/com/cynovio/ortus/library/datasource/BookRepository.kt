package com.cynovio.ortus.library.datasource

import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.ortus.data.database.UserBoundRealmConfigBuilder
import com.cynovio.ortus.extensions.realm.useForTransaction
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.domain.model.Book
import io.realm.Realm
import io.realm.kotlin.where

class BookRepository {
    private val configBuilder: UserBoundRealmConfigBuilder by Injection<UserBoundRealmConfigBuilder>()

    fun saveBook(book: Book): Book {
        // The trailing !! throws a NullPointerException if useForTransaction yields null instead
        // of the saved book.
        return Realm.getInstance(configBuilder.build())
                .useForTransaction {
                    Logger.d("DB", "save book to: ${it.path}")
                    // copyToRealmOrUpdate replaces a stored row that has the same primary key
                    // rather than adding a duplicate.
                    it.copyToRealmOrUpdate(BookRepoModel(book)).toDomain()
                }!!
    }

    fun saveBooks(books: Collection<Book>) {
        Realm.getInstance(configBuilder.build())
                .useForTransaction {
                    Logger.d("DB", "find books from: ${it.path}")
                    it.copyToRealmOrUpdate(books.map { BookRepoModel(it) })
                }
    }

    fun getBookById(id: Long): Book? {
        return Realm.getInstance(configBuilder.build())
                .use { db ->
                    Logger.d("DB", "find book from: ${db.path}")
                    db.where<BookRepoModel>()
                            .equalTo("id", id)
                            .findFirst()
                            ?.toDomain()
                }
    }

    fun getAllBooks(): List<Book> {
        return Realm.getInstance(configBuilder.build())
                .use { db ->
                    Logger.d("DB", "find books from: ${db.path}")
                    db.where<BookRepoModel>()
                            .findAll()
                            .map { it.toDomain() }
                }
    }

    fun deleteBooks(books: Collection<Book>) {
        // An empty collection returns early, without opening a Realm.
        if(books.isEmpty()) return

        Realm.getInstance(configBuilder.build())
                .useForTransaction {
                    Logger.d("DB", "remove books from: ${it.path}")
                    // Rows are matched by id alone, so the other fields of each passed Book are
                    // ignored.
                    val ids = books.map { it.id }
                    it.where<BookRepoModel>()
                            .`in`("id", ids.toTypedArray())
                                .findAll()
                                .deleteAllFromRealm()

                }
    }
}
