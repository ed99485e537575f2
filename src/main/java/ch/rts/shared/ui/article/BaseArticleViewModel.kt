/*
 * Loads one article through the repository and exposes it, the loading state, errors and update
 * notices as LiveData for a screen. loadData runs once from init and stores a Deferred fetch that
 * awaitArticle awaits for both loading and page tracking, so they share one result. For timeline
 * articles, a main-thread Handler polls lastArticleUpdate and raises showRefresh when the server
 * reports a newer timestamp. refreshArticleClicked lowers that flag, and onCleared removes the
 * pending Handler callbacks.
 */
package ch.rts.shared.ui.article

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.Result
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.shared.utils.SingleLiveEvent

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class BaseArticleViewModel constructor(protected val repository: HummingbirdRepository, val analyticsProxy: AnalyticsProxy, protected val articleId: String, private val nativeKey: String) : ViewModel() {

    protected val _error = SingleLiveEvent<String>()
    val error: LiveData<String>
        get() = _error

    protected val _refreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean>
        get() = _refreshing

    private val _mainArticle = MutableLiveData<Article>()
    val mainArticle: LiveData<Article>
        get() = _mainArticle

    private val _showRefresh = MutableLiveData<Boolean>()
    val showRefresh: LiveData<Boolean>
        get() = _showRefresh

    private val _refreshButtonTitle = MutableLiveData<String>()
    val refreshButtonTitle: LiveData<String>
        get() = _refreshButtonTitle

    /**
     * Starts at construction time and only moves forward to a newer server timestamp, so the first
     * notice needs an update later than the moment the screen opened.
     */
    private var latestUpdate: Long = System.currentTimeMillis()

    // Schedules the periodic update checks; cleared in onCleared().
    protected var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * getAndSet(false) in trackPageView passes true to the first page view tracked and false to
     * every later one.
     */
    var shouldTrack = AtomicBoolean(true)

    internal suspend fun awaitArticle(): Result<Article> {
        val result = article.await()
        if (result is Result.Success) {
            _mainArticle.value = result.data
            if (Element.Type.timeline == result.data.type) {
                // Each call that sees a timeline article posts another delayed check 60000 ms
                // later.
                handler.postDelayed({ updateArticle() }, UPDATE_ARTICLE_TRIGGER)
            }
        } else if (result is Result.Error) {
            _error.postValue(result.exception.localizedMessage)
        }
        return result
    }

    abstract fun setNotificationAsRead()

    /**
     * The latest fetch of the article: loadData starts a new one, and every await returns its
     * result.
     */
    protected lateinit var article: Deferred<Result<Article>>

    init {
        loadData()
    }

    fun loadData() {
        article = viewModelScope.async { repository.fetchArticle(articleId, nativeKey) }
        viewModelScope.launch {
            _refreshing.value = true
            awaitArticle()
            _refreshing.value = false
        }
    }

    fun trackPageView(isPush: Boolean = false) {
        viewModelScope.launch {
            val result = awaitArticle()
            if (result is Result.Success) {
                analyticsProxy.trackArticleView(shouldTrack.getAndSet(false), result.data, isPush)
            }
        }
    }

    fun trackCloseArticle(source: String) {
        mainArticle.value?.let {
            analyticsProxy.trackCloseArticle(it, source)
        }
    }

    internal fun updateArticle() {
        viewModelScope.launch {
            val updateInfo = try {
                repository.lastArticleUpdate(latestUpdate, articleId, false)
            } catch (e: Exception) {
                // A failed update query skips this round without any error; the next round is
                // still scheduled below, outside the coroutine.
                return@launch
            }
            try {
                updateInfo?.title?.let {
                    _refreshButtonTitle.value = it
                }
                // A missing timestamp becomes 0, which never exceeds latestUpdate; for example,
                // with latestUpdate at 1000 and a server value of 1500, latestUpdate becomes 1500
                // and the refresh prompt is shown.
                val lastUpdated = if (updateInfo?.lastUpdated != null)  { updateInfo.lastUpdated
                } else { 0L }
                 if(lastUpdated > latestUpdate ){
                     latestUpdate = lastUpdated
                     _showRefresh.value = true
                 }

            } catch (e: Exception) {

            }
        }
        // Re-posts itself on the main looper each time it runs, so polling continues every minute
        // until onCleared removes the callbacks.
        handler.postDelayed({ updateArticle() }, UPDATE_ARTICLE_TRIGGER)
    }

    fun refreshArticleClicked() {
        _showRefresh.value = false
    }

    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * 1 × 60 × 1000 = 60000 ms, one minute between update checks.
         */
        const val UPDATE_ARTICLE_TRIGGER = 1L * 60 * 1000
        const val UPDATE_TIME_TRIGGER = 1L  * 60 * 5 *1000
    }
}
