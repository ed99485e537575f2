/*
 * Fetches one article for galleryId as soon as the view model is built. It exposes the article,
 * the images to show and the selected index as LiveData. The index is also mirrored in an
 * ObservableInt for data binding. The fetch runs on a main-thread scope whose job is cancelled in
 * onCleared. selectItem keeps the index inside the loaded list and ignores calls made before any
 * list is loaded.
 */
package ch.rts.rtsinfo.ui.images

import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.Result
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.domain.repository.HummingbirdRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GalleryViewModel(
    private val hummingbirdRepository: HummingbirdRepository,
    private val analyticsProxy: AnalyticsProxy,
    private val galleryId: String
) : ViewModel() {

    private val _articleLiveData = MutableLiveData<Article>()
    val articleLiveData: LiveData<Article>
        get() = _articleLiveData

    private val _galleryLiveData = MutableLiveData<List<Element>>()
    val galleryLiveData: LiveData<List<Element>>
        get() = _galleryLiveData

    private val _selectedItemLiveData = MutableLiveData<Int>()
    val selectedItemLiveData: LiveData<Int>
        get() = _selectedItemLiveData

    val selectedItemObservable: ObservableInt = ObservableInt()

    /**
     * Parent of the scope below, so cancelling it also stops a fetch still in flight.
     */
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    init {
        launch()
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Clamps to the list bounds: with 5 images, -2 becomes 0, 7 becomes 4 and 3 stays 3. With an
     * empty list any position ends up as -1.
     */
    fun selectItem(position: Int) {
        var newPosition = position
        if (galleryLiveData.value != null) {
            if (newPosition < 0) {
                newPosition = 0
            } else if (newPosition >= galleryLiveData.value!!.size) {
                newPosition = galleryLiveData.value!!.size - 1
            }
            _selectedItemLiveData.value = newPosition
            selectedItemObservable.set(newPosition)
        }

    }

    private fun launch() {
        uiScope.launch {
            when (val result = hummingbirdRepository.fetchArticle(galleryId, "android-4335")) {
                is Result.Success -> {
                    val article = result.data
                    // The view is tracked for every successful fetch, before the type is checked.
                    analyticsProxy.trackArticleView(true, article, false)
                    // A gallery shows its media elements; any other article shows its main image
                    // as a one-item list.
                    if (article.type == Element.Type.gallery) {
                        _articleLiveData.value = article
                        _galleryLiveData.value = article.mediaElements
                        // postValue queues this update, while the ObservableInt on the next line
                        // changes immediately.
                        _selectedItemLiveData.postValue(0)
                        selectedItemObservable.set(0)
                    } else if (article.mainImage != null) {
                        _articleLiveData.value = article
                        _galleryLiveData.value = listOf(article.mainImage!!)
                        _selectedItemLiveData.postValue(0)
                        selectedItemObservable.set(0)
                    } else {
                        // With no image the list is emptied, and the article and selection stay
                        // unset.
                        _galleryLiveData.value = ArrayList()
                    }
                }
                else -> {}
            }
        }
    }
}
