/*
 * Checks HummingbirdRepository against the content server that ServerRule starts and stops around
 * each test. Each test gets a new repository on the application context and mostly goes two ways:
 * a suspend call that fetches and returns a Result, then a LiveData read of what got stored.
 * runBlocking lets the suspend calls run in plain JUnit methods, and await polls the LiveData
 * while idling the main looper.
 */
package ch.rts.domain.repository

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import ch.rts.domain.Result
import ch.rts.domain.model.Element
import ch.rts.ServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The data layer's jobs, through the repository against the stand-in content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HummingbirdRepositoryTest {

    companion object {
        /**
         * Passed as the last argument of fetchFullFeed and fetchArticle in every call here.
         */
        const val NATIVE = "android-4335"
        const val NEWS = "/api/info/v4/feed/news"

        /** Waits for the LiveData to hold a value that passes [until], running the main looper meanwhile. */
        fun <T> LiveData<T>.await(until: (T?) -> Boolean = { it != null }): T? {
            // Holds the latest emitted value; after 5 s the last value seen is returned even if it
            // failed until, so a caller's !! or assertion fails there instead of the test hanging.
            var value: T? = null
            val observer = androidx.lifecycle.Observer<T> { value = it }
            observeForever(observer)
            val end = System.currentTimeMillis() + 5000
            while (!until(value) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            removeObserver(observer)
            return value
        }
    }

    @get:Rule val server = ServerRule()
    private lateinit var repository: HummingbirdRepository

    @Before fun setUp() {
        repository = HummingbirdRepository(ApplicationProvider.getApplicationContext())
    }

    @Test fun fullFeedIsStoredBannerFirstAndPagesAppend() = runBlocking {
        val first = repository.fetchFullFeed(NEWS, 0, 24, NATIVE, cleanUpDatabase = true)
        assertTrue(first is Result.Success)
        // Waits for 25, one more than the 24 requested: the stored first page starts with an
        // element marked bannerPlacement.
        val stored = repository.getFeed(NEWS).await { (it?.elements?.size ?: 0) >= 25 }!!
        assertEquals("À la une", stored.title)
        assertTrue(stored.elements.first().bannerPlacement)
        assertEquals(25, stored.elements.size)

        // Offset 24 without cleanUpDatabase appends: the 25 stored plus 6 from this page give the
        // 31 checked below, and indexInResponse goes on from 25 instead of restarting at 0.
        repository.fetchFullFeed(NEWS, 24, 24, NATIVE)
        val all = repository.getFeed(NEWS).await { (it?.elements?.size ?: 0) > 25 }!!.elements
        assertEquals(31, all.size)
        assertEquals((0..30).toList(), all.map { it.indexInResponse })
        // the second page comes after the first, in the server's order
        assertEquals(stored.elements.map { it.id }, all.take(25).map { it.id })
    }

    @Test fun feedErrorIsAResultAndKeepsTheStoredFeed() = runBlocking {
        repository.fetchFullFeed(NEWS, 0, 24, NATIVE, cleanUpDatabase = true)
        // A path the server does not have yields Result.Error even with cleanUpDatabase = true,
        // and the news feed keeps its 25 stored elements.
        val missing = repository.fetchFullFeed("/api/info/v4/feed/nothing", 0, 24, NATIVE, cleanUpDatabase = true)
        assertTrue(missing is Result.Error)
        assertEquals(25, repository.getFeed(NEWS).await()!!.elements.size)
    }

    @Test fun searchStoresMatchingResultsUnderItsOrigin() = runBlocking {
        val result = repository.getSearchResults("hockey", "search", cleanUpDatabase = true)
        val found = (result as Result.Success).data.elements
        assertTrue(found.isNotEmpty())
        assertTrue(found.all { "hockey" in "${it.title} ${it.lead}".lowercase() })
        val stored = repository.getFeed("search").await { it?.elements?.size == found.size }!!
        assertEquals(found.map { it.id }, stored.elements.map { it.id })

        repository.getSearchResults("climat", "search", cleanUpDatabase = true)
        // A second search under the same origin with cleanUpDatabase replaces the stored results;
        // the wait ends once no id from the hockey search remains.
        val replaced = repository.getFeed("search").await { feed -> feed?.elements?.none { it.id in found.map(Element::id) } == true }!!
        assertTrue(replaced.elements.none { it.id in found.map(Element::id) })
    }

    @Test fun articleComesInTheConfigTemplateAndItsUpdatesAreChecked() = runBlocking {
        // The app config is fetched first; the article's html then comes inside the config's
        // template, seen as a head section and a body that is not empty.
        repository.updateAppConfig(35, 4335)
        val article = (repository.fetchArticle("185", NATIVE) as Result.Success).data
        assertTrue(article.html!!.contains("</head>"))
        assertTrue(!article.html!!.contains("<body></body>"))

        assertNotNull(repository.lastArticleUpdate(0, "185", false)?.lastUpdated)
        // A value comes back when asked from time 0, and null when asked from a time far past any
        // update.
        assertNull(repository.lastArticleUpdate(Long.MAX_VALUE / 2, "185", false))
        assertTrue(repository.fetchArticle("0", NATIVE) is Result.Error)
    }

    @Test fun appConfigAndNavigationAreSynced() = runBlocking {
        repository.updateAppConfig(35, 4335)
        assertNotNull(repository.getAppConfig().await()!!.pushRegistrationKey)

        repository.updateAppScreen(35, 4335)
        assertEquals("Info", repository.getAppScreen("MAIN").await()!!.title)
        val tabs = repository.getElements("MAIN").await { !it.isNullOrEmpty() }!!
        assertEquals(listOf("11", "12", "13", "14", "15", "16"), tabs.map { it.id })
        assertTrue(repository.getElements("videos-emissions").await { !it.isNullOrEmpty() }!!.isNotEmpty())
    }

    @Test fun navigationSyncKeepsTheUsersOrderAndMarksNewCategories() = runBlocking {
        repository.updateAppScreen(35, 4335)
        val tabs = repository.getElements("MAIN").await { !it.isNullOrEmpty() }!!
        // the user moves the last tab first, and one tab is not stored any more
        repository.insertElements(tabs.mapIndexed { index, element -> element.apply { indexInResponse = (index + 1) % tabs.size } })
        repository.deleteElement(13, "MAIN")

        repository.updateAppScreen(35, 4335)
        val resynced = repository.getElements("MAIN").await { it?.size == tabs.size && it.first().id == "16" }!!
        // The resync keeps the user's order for the five stored tabs and appends 13, which storage
        // lacked; 13 is also the only new category reported.
        assertEquals(listOf("16", "11", "12", "14", "15", "13"), resynced.map { it.id })
        assertEquals(listOf("13"), repository.getNewCategoriesPrefs("MAIN")!!.map { it.id })
    }

    @Test fun epgLivesAreStoredAndCounted() = runBlocking {
        val lives = (repository.fetchEpg() as Result.Success).data
        assertTrue(lives.isNotEmpty())
        assertEquals(lives.size, repository.getEPG().await { it?.size == lives.size }!!.size)
        assertTrue(repository.getEPGLiveCount(System.currentTimeMillis()).await { (it ?: 0) > 0 }!! > 0)
    }

    @Test fun weatherInfoForecastsNearestPlaceAndSearch() = runBlocking {
        val info = (repository.getWeatherBaseInfo() as Result.Success).data
        val home = (repository.getWeatherForId(info.defaultLocationId) as Result.Success).data
        assertEquals("Genève", home.displayName)
        assertTrue(home.forecasts.first().hourlyForecasts!!.isNotEmpty())
        // Coordinates give the nearest place's id, a partial name finds a single place, and an
        // unknown id gives a Result.Error.
        assertEquals("sion", (repository.getWeatherForLoc(46.23, 7.36) as Result.Success).data.id)
        assertEquals(listOf("neuchatel"), (repository.getLocations("neuch") as Result.Success).data.map { it.id })
        assertTrue(repository.getWeatherForId("nowhere") is Result.Error)
    }
}
