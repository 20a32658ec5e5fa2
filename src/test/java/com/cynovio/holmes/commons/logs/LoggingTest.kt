/*
 * Checks the logging pieces. Logger passes calls to added sinks, DefaultLogger and FirebaseLogger
 * filter by LogLevel, and FileLogger writes and caps its file. LogsSender packs a log into an
 * encrypted zip and opens an e-mail chooser, and DurationCalculator times work per tag. Output is
 * read back from ShadowLog, which setUp clears so each test sees only its own lines; setUp also
 * marks external storage as mounted.
 */
package com.cynovio.holmes.commons.logs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.cynovio.testing.Screens
import com.cynovio.testing.forgetFileProviderPaths
import net.lingala.zip4j.core.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val screens = Screens()

    @Before
    fun setUp() {
        ShadowLog.clear()
        forgetFileProviderPaths()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun tearDown() = screens.destroyAll()

    /**
     * The messages logged under a tag, in order.
     */
    private fun logcat(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun loggerHandsEachCallToItsSinksAboveTheirLevel() {
        val seen = mutableListOf<String>()
        // Records the level letter and message of each call.
        Logger.addLogger(object : LoggerContract {
            override fun d(tag: String, msg: String) { seen += "D $msg" }
            override fun d(tag: String, msg: String, tr: Throwable?) { seen += "D $msg" }
            override fun i(tag: String, msg: String) { seen += "I $msg" }
            override fun i(tag: String, msg: String, tr: Throwable?) { seen += "I $msg" }
            override fun w(tag: String, msg: String) { seen += "W $msg" }
            override fun w(tag: String, msg: String, tr: Throwable?) { seen += "W $msg" }
            override fun e(tag: String, msg: String) { seen += "E $msg" }
            override fun e(tag: String, msg: String, tr: Throwable?) { seen += "E $msg" }
        })
        Logger.i("sinks", "one")
        Logger.e("sinks", "two", null)
        // Both the plain and the throwable overloads reach the sink.
        assertEquals(listOf("I one", "E two"), seen)

        val logcat = DefaultLogger(LogLevel.WARNING)
        // Info is below WARNING, so nothing is logged for it.
        logcat.i("level", "dropped")
        logcat.w("level", "kept")
        logcat.e("level", "kept too", IllegalStateException())
        assertEquals(listOf("kept", "kept too"), logcat("level"))
        // Level 3 maps to ERROR, and 4 is past the last level, so it gives null.
        assertEquals(LogLevel.ERROR, LogLevel.getLogLevel(3))
        assertNull(LogLevel.getLogLevel(4))
    }

    @Test
    fun crashReportingGetsTheLinesAtItsLevelAndTheThrowables() {
        val crash = FirebaseLogger(LogLevel.INFO)
        crash.d("Sync", "dropped")
        crash.i("Sync", "started")
        crash.e("Sync", "failed", IllegalStateException("boom"))
        // Debug is under INFO and is dropped. Lines read LEVEL/tag message, and a throwable adds a
        // "report" entry after its line.
        assertEquals(listOf("INFO/Sync started", "ERROR/Sync failed", "report"), logcat("FirebaseCrash"))
        // The report entry carries the exception that was passed in.
        assertEquals("boom", ShadowLog.getLogsForTag("FirebaseCrash").last().throwable.message)
    }

    @Test
    fun theFileLoggerWritesEachLineAndEmptiesTheFilePastItsCap() {
        // The file is capped at 300 bytes.
        val logger = FileLogger(context, LogLevel.DEBUG, 300)
        val file = logger.getLogFile()!!
        logger.d("Tag", "first line")
        logger.w("Tag", "second line")
        val lines = file.readLines()
        // Lines are matched by their end of level, tag and message, since the start of each line
        // is not checked.
        assertTrue(lines.any { it.endsWith(" DEBUG/Tag: first line") })
        assertTrue(lines.any { it.endsWith(" WARNING/Tag: second line") })

        repeat(6) { logger.i("Tag", "filler line number $it") }
        // The six extra lines push the file past 300 bytes, so it is emptied. It stays within the
        // cap plus 100 bytes of slack, and the first line is gone.
        assertTrue(file.length() <= 300 + 100)
        assertFalse(file.readText().contains("first line"))

        // Counts this process's open file descriptors through /proc. After 200 more writes the
        // count must have grown by fewer than ten, so writes leave no files open.
        val openFiles = File("/proc/self/fd").list()!!.size
        repeat(200) { logger.d("Tag", "line $it") }
        assertTrue(File("/proc/self/fd").list()!!.size < openFiles + 10)
    }

    @Test
    fun logsAreSentAsAPasswordZipByEmail() {
        val fileLogger = FileLogger(context, LogLevel.DEBUG)
        Logger.addLogger(fileLogger)
        val log = File(context.filesDir, "app-log.txt").apply { writeText("what happened\n") }
        // The temporary copy whose name the zip entry takes.
        val copy = fileLogger.getTmpLogFile()
        val activity = screens.start(Activity::class.java).get()

        // The arguments are the log, its copy, the provider authority, the sender's name, the
        // message, the recipient and the zip password.
        LogsSender.sendLogs(activity, log, copy, "com.cynovio.ortus.lsgh.fileprovider", "Agent 7", "It crashed.", "support@example.com", "s3cret")

        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The chooser is started for result with request code 4 and wraps the e-mail intent.
        assertEquals(4, chooser.requestCode)
        val email = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", email.type)
        assertEquals(listOf("support@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The body ends with the message and a closing that carries the sender's name.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("It crashed.\n\nRegards, \n\nAgent 7"))
        val uri = email.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.cynovio.ortus.lsgh.fileprovider/others/logs.zip", uri.toString())
        // The copy is deleted once it has been zipped.
        assertFalse(copy.exists())

        // The zip lies in filesDir/Others, which the provider serves under others/.
        val zip = ZipFile(File(context.filesDir, "Others/logs.zip"))
        assertTrue(zip.isEncrypted)
        zip.setPassword("s3cret")
        val out = Files.createTempDirectory("logs").toFile()
        zip.extractAll(out.path)
        // The single entry has the copy's name and the original log's text.
        assertEquals("what happened\n", File(out, copy.name).readText())
    }

    @Test
    fun durationsAreTimedPerTag() {
        DurationCalculator.newCalculator("load")
        Thread.sleep(20)
        // A second newCalculator for a tag that is already timed keeps the first start, so the
        // duration still covers the 20 ms sleep.
        DurationCalculator.newCalculator("load")
        assertTrue(DurationCalculator.durationOf("load")!! >= 20)
        DurationCalculator.resetCalculator("load")
        // Resetting restarts the clock for the tag.
        assertTrue(DurationCalculator.durationOf("load")!! < 20)
        DurationCalculator.removeCalculator("load")
        // A removed tag gives null.
        assertNull(DurationCalculator.durationOf("load"))

        // A calculator used directly: start it, end it, then read the span.
        val timer = DurationCalculator().start()
        Thread.sleep(5)
        assertTrue(timer.end().getDurationInMillis() >= 5)
    }
}
