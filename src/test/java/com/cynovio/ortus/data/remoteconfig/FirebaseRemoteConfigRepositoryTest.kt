/*
 * Checks the remote-config repository's load, both against a local server and with no server,
 * starting from the defaults in R.xml.remote_config_defaults. load() waits on the main loop until
 * one of the callbacks has run. It returns the repository together with true for success or false
 * for failure, so each test reads the values left after a single load.
 */
package com.cynovio.ortus.data.remoteconfig

import com.cynovio.holmes.commons.data.source.LoadDataCallback
import com.cynovio.ortus.lsgh.R
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigRepositoryTest {

    private val server = TestApp.startServer().first

    @After
    fun tearDown() = server.stop()

    private fun load(repository: FirebaseRemoteConfigRepository = FirebaseRemoteConfigRepository(R.xml.remote_config_defaults)): Pair<FirebaseRemoteConfigRepository, Boolean> {
        // outcome stays null until a callback runs, so the !! below holds once the wait returns.
        var outcome: Boolean? = null
        repository.load(object : LoadDataCallback<Void?> {
            override fun onSuccess(data: Void?) { outcome = true }
            override fun onFailure(e: Exception) { outcome = false }
        })
        awaitMain { outcome != null }
        return repository to outcome!!
    }

    @Test
    fun aFailedFetchLeavesTheDefaults() {
        // With no server set by the reset, the fetch fails, and every value read must come from
        // the defaults resource.
        TestApp.reset()
        val (config, fetched) = load()
        assertEquals(false, fetched)
        assertEquals("http://localhost:8080/", config.appUrl)
        assertEquals("ortus.android", config.clientId)
        assertEquals(2, config.concurrentBookDownloads)
        assertEquals(3600, config.libraryRefreshInterval)
        assertEquals(false, config.analyticsEnabled)
    }

    @Test
    fun fetchedValuesReplaceTheDefaultsTheyName() {
        // With the server set, the fetched values replace the defaults of the same names. For
        // example, appUrl becomes the server's URL.
        TestApp.reset(server)
        val (config, fetched) = load()
        assertEquals(true, fetched)
        assertEquals(server.url(), config.appUrl)
        assertEquals("ortus-android-secret", config.clientSecret)
        // the instance that injection makes has no defaults of its own, and loads too
        assertEquals(true, load(FirebaseRemoteConfigRepository()).second)
    }
}
