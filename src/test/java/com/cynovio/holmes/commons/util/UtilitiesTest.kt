/*
 * Covers the commons utilities: CollectionUtil's filtering, picking, transforming, mapping and
 * cloning, and GroupByDateUtility's date groups. It also covers the Kotlin extensions for strings,
 * parcels, files, MIME types and system services, and the Analytics wrapper. Each expectation is
 * worked out from small fixed inputs defined at the top or inside the test.
 */
package com.cynovio.holmes.commons.util

import android.app.AlarmManager
import android.app.DownloadManager
import android.app.NotificationManager
import android.os.Parcel
import android.provider.Settings
import android.util.SparseArray
import android.webkit.MimeTypeMap
import com.cynovio.holmes.commons.analytics.Analytics
import com.cynovio.holmes.commons.analytics.AnalyticsEvent
import com.cynovio.holmes.commons.extensions.android.alarmManager
import com.cynovio.holmes.commons.extensions.android.deviceId as secureDeviceId
import com.cynovio.holmes.commons.extensions.android.downloadManager
import com.cynovio.holmes.commons.extensions.android.getExtensionFromMimeTypeCompat
import com.cynovio.holmes.commons.extensions.android.getMimeTypeFromExtensionCompat
import com.cynovio.holmes.commons.extensions.android.notificationManager
import com.cynovio.holmes.commons.extensions.android.validateSha1
import com.cynovio.holmes.commons.extensions.android.validateSha512
import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.holmes.commons.extensions.parcel.readDate
import com.cynovio.holmes.commons.extensions.parcel.writeDate
import com.cynovio.holmes.commons.extensions.string.namedFormat
import com.cynovio.holmes.commons.util.collection.CollectionUtil
import com.cynovio.holmes.commons.util.collection.Filter
import com.cynovio.holmes.commons.util.collection.GroupByDateUtility
import com.cynovio.holmes.commons.util.collection.Transformer
import com.cynovio.holmes.commons.util.function.Consumer
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    private val context = RuntimeEnvironment.getApplication()

    private class Item(val name: String, val size: Int) : java.io.Serializable

    /**
     * Two items share the name "a", so the set, the map and the list-map results differ.
     */
    private val items = listOf(Item("b", 2), Item("a", 1), Item("c", 3), Item("a", 4))
    private val bigOnes = object : Filter<Item> { override fun shouldAdd(obj: Item) = obj.size > 1 }
    private val bySize = Comparator<Item> { x, y -> x.size - y.size }
    private val name = object : Transformer<String, Item> { override fun transform(objectToTransform: Item) = objectToTransform.name }

    @Test
    fun collectionsAreFilteredTransformedGroupedAndCloned() {
        // Filtering keeps input order: b(2), c(3), a(4), with a(1) dropped.
        assertEquals(listOf("b", "c", "a"), CollectionUtil.find(items, bigOnes)!!.map { it.name })
        assertNull(CollectionUtil.find(null, bigOnes))
        // By default the smallest match by the comparator is picked, size 2. Passing false picks
        // the largest, 4.
        assertEquals(2, CollectionUtil.findOne(items, bigOnes, bySize)!!.size)
        assertEquals(4, CollectionUtil.findOne(items, bigOnes, bySize, false)!!.size)
        assertNull(CollectionUtil.findOne(items, object : Filter<Item> { override fun shouldAdd(obj: Item) = false }))
        assertEquals(setOf("a", "b", "c"), CollectionUtil.transformToSet(items, name))
        assertEquals(listOf("b", "a", "c", "a"), CollectionUtil.transform(items, name))
        // size here is Item.size. toMap keeps the last item per name, a(4), while toListMap keeps
        // both a items in order.
        assertEquals(4, CollectionUtil.toMap(items, name).getValue("a").size)
        assertEquals(listOf(1, 4), CollectionUtil.toListMap(items, name).getValue("a").map { it.size })

        val clones = CollectionUtil.cloneCollection(ArrayList(items)).toList()
        assertEquals(items.map { it.name }, clones.map { it.name })
        // The clones carry the same names but are different objects.
        assertNotSame(items[0], clones[0])

        val seen = mutableListOf<String>()
        CollectionUtil.forEach(SparseArray<String>().apply { put(7, "x"); put(3, "y") }, object : Consumer<String> {
            override fun accept(value: String) { seen += value }
        })
        // SparseArray keeps its keys sorted, so 3 -> "y" comes before 7 -> "x" whatever the insert
        // order.
        assertEquals(listOf("y", "x"), seen)
        assertTrue(CollectionUtil.isEmpty(null))
        // Given a null list, addToList returns a new list holding the value.
        assertTrue(CollectionUtil.isNotEmpty(CollectionUtil.addToList(null, 1)))
    }

    @Test
    fun datesAreGroupedAroundToday() {
        // Today plus offset days, truncated to midnight.
        fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time.let { org.apache.commons.lang3.time.DateUtils.truncate(it, Calendar.DATE) }
        val farPast = Calendar.getInstance().apply { set(2001, Calendar.MARCH, 4) }.time
        val groups = GroupByDateUtility<Date?>()
                .setTodayGroupName("Today").setNotSetGroupName("No date")
                .setLastWeekGroupName("Last week").setNextWeekGroupName("Next week")
                .groupByDate(listOf(day(0), null, farPast, Date()), object : Transformer<Date, Date?> {
                    override fun transform(objectToTransform: Date?) = objectToTransform
                })
        // Today's midnight and the current time share "Today", and null goes under the not-set
        // name. The 2001 date falls under its upper-case month and year. Here the keys follow the
        // order in which each group's first date appears.
        assertEquals(listOf("Today", "No date", "MARCH 2001"), groups.keys.toList())
        assertEquals(2, groups.getValue("Today").size)

        val weekday = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        // DAY_OF_WEEK runs from 1 on Sunday. On a Wednesday (4), -4 days gives the Saturday before
        // this week's Sunday and +4 the Sunday after its Saturday. So for any weekday the dates
        // land in the previous and next Sunday-to-Saturday weeks.
        val lastWeek = GroupByDateUtility<Date>().setLastWeekGroupName("Last week").setNextWeekGroupName("Next week")
                .groupByDate(listOf(day(-weekday), day(8 - weekday)), object : Transformer<Date, Date> {
                    override fun transform(objectToTransform: Date) = objectToTransform
                })
        assertEquals(setOf("Last week", "Next week"), lastWeek.keys)
    }

    @Test
    fun theKotlinExtensionsDoTheirJobs() {
        assertEquals("api/books/42/link", "api/books/{id}/link".namedFormat(mapOf("id" to 42)))
        // Placeholders with no value in the map stay as written.
        assertEquals("x {y}", "{x} {y}".namedFormat(mapOf("x" to "x")))
        // null gives the default; otherwise the result is the block's.
        assertEquals("default", (null as String?).ifNotNull("default") { it.uppercase() })
        assertEquals("A", "a".ifNotNull { it.uppercase() })

        val parcel = Parcel.obtain()
        parcel.writeDate(Date(1_234L))
        parcel.writeDate(null)
        // Reading starts where writing stopped, so the parcel is rewound first. The null written
        // second reads back as null.
        parcel.setDataPosition(0)
        assertEquals(Date(1_234L), parcel.readDate())
        assertNull(parcel.readDate())
        parcel.recycle()

        val file = File(context.filesDir, "book.epub").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val sha512 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-512").digest(file.readBytes()))
        assertTrue(file.validateSha512(sha512))
        // Base64 is case-sensitive, so the lower-cased digest no longer matches.
        assertFalse(file.validateSha512(sha512.lowercase()))
        assertTrue(file.validateSha1(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file.readBytes()))))

        val mimeTypes = MimeTypeMap.getSingleton()
        // Parameters after the semicolon are ignored.
        assertEquals("epub", mimeTypes.getExtensionFromMimeTypeCompat("application/epub+zip; charset=binary"))
        // A leading dot and upper case are accepted.
        assertEquals("application/x-mobipocket-ebook", mimeTypes.getMimeTypeFromExtensionCompat(".MOBI"))
        assertNull(mimeTypes.getExtensionFromMimeTypeCompat(""))

        assertTrue(context.alarmManager is AlarmManager)
        assertTrue(context.notificationManager is NotificationManager)
        assertTrue(context.downloadManager is DownloadManager)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "c0ffee")
        // deviceId reads Settings.Secure.ANDROID_ID.
        assertEquals("c0ffee", context.secureDeviceId)
    }

    @Test
    fun analyticsEventsGoOutUnderTheirEventNames() {
        // Clears earlier log lines so only this test's calls are compared.
        ShadowLog.clear()
        Analytics.initialize(FirebaseAnalytics.getInstance(context))
        Analytics.logEvent(AnalyticsEvent.LOGIN)
        Analytics.logEvent("opened", mapOf("book" to "42"))
        Analytics.setUserProperty("tenant", "harbour")
        // LOGIN goes out as "load_login". Parameters and user properties appear as key=value under
        // the FirebaseAnalytics log tag.
        assertEquals(listOf("event load_login", "event opened book=42", "user property tenant=harbour"),
                ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg })
    }
}
