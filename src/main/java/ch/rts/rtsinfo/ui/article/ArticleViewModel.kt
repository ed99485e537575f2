/*
 * Holds article screen state and adds push-notification handling to BaseArticleViewModel. The
 * repository, analytics proxy, article id and native key go to the base class, and the push
 * repository is kept here.
 */
package ch.rts.rtsinfo.ui.article

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.service.PushRepository
import ch.rts.shared.ui.article.BaseArticleViewModel

import kotlinx.coroutines.launch

class ArticleViewModel(
    repository: HummingbirdRepository,
    analyticsProxy: AnalyticsProxy,
    private val pushRepository: PushRepository,
    articleId: String,
    nativeKey: String,
) : BaseArticleViewModel(repository, analyticsProxy, articleId, nativeKey) {
    /**
     * Runs the read-state update in viewModelScope, so it is cancelled if the view model is
     * cleared before it finishes.
     */
    override fun setNotificationAsRead() {
        viewModelScope.launch {
            pushRepository.updateNotificationReadState(articleId)
        }
    }

    class Factory(
        private val repository: HummingbirdRepository,
        private val analyticsProxy: AnalyticsProxy,
        private val pushRepository: PushRepository,
        private val articleId: String,
        private val nativeKey: String,
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is not checked: every call builds a new ArticleViewModel from the values this
         * factory holds and casts it to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            ArticleViewModel(
                repository,
                analyticsProxy,
                pushRepository,
                articleId,
                nativeKey
            ) as T
    }
}
