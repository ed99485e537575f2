/*
 * Runs a pull-to-refresh screen made of a swipe spinner, a short-lived label showing the last data
 * update time, and an empty-state view with a retry button. Subclasses bind the views in
 * initRefreshableViews, load data in doRefresh, and report progress through refreshStarting, then
 * refreshDone or refreshFailed. setUiRefreshing is the central switch: it records when a refresh
 * began, keeps the spinner up for at least READING_TIME_ON_SCREEN, and updates the empty-view text
 * and button. Delayed hides are Runnables posted on the views, and onDestroyView cancels them
 * before clearing the view fields.
 */
package ch.rts.shared.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.rts.shared.R
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.isInternetAvailable
import ch.rts.shared.extensions.visible
import ch.rts.shared.ui.views.TopScrollable
import ch.rts.shared.utils.LifecycleLogFragment
import ch.rts.shared.utils.MultiDateFormatter
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

abstract class BaseRefreshableFragment(@LayoutRes contentLayoutId: Int) :
    LifecycleLogFragment(contentLayoutId),  TopScrollable {

    companion object {
        /**
         * In milliseconds. It is both the minimum time the spinner stays visible and how long the
         * last-update label stays shown.
         */
        protected val READING_TIME_ON_SCREEN = 1_200L
        protected val NEW_ELEMENT_TIME_ON_SCREEN = 7_000L
    }

    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected var swipeRefreshContainer: FrameLayout? = null
    protected var emptyView: View? = null
    protected var emptyViewButton: Button? = null
    protected var swipeRefreshLabel: TextView? = null
    protected var emptyViewIcon: ImageView? = null
    protected var emptyViewText: TextView? = null
    /**
     * Set only when a refresh starts. On stop, it is used to work out how long the spinner must
     * still stay up.
     */
    private var uiRefreshingStartTimestamp: Long = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subclasses assign the view fields here. Every line below reads them, so this call must
        // come first.
        initRefreshableViews(view)

        // When offline, alertThatOffline calls setUiRefreshing(false), so the spinner started by
        // the gesture still stops.
        swipeRefreshLayout?.setOnRefreshListener {
            if (isInternetAvailable()) {
                doRefresh()
            } else {
                alertThatOffline()
            }
        }
        swipeRefreshLayout?.setProgressViewOffset(
            false,
            resources.getDimensionPixelSize(R.dimen.refresher_offset),
            resources.getDimensionPixelSize(R.dimen.refresher_offset_end)
        )

        emptyViewButton?.setOnClickListener { doRefresh() }
    }

    abstract fun initRefreshableViews(view: View)
    abstract fun applyEmptyIcon(destinationView: ImageView?)
    abstract fun applyEmptyIcon(destinationView: LottieAnimationView)
    abstract fun doRefresh()
    abstract override fun scrollToTop()
    abstract fun getOrigin(): String
    abstract fun getLastUpdateTime(): Long
    abstract fun getEmptyText(): String
    abstract fun getLoadingText(): String

    /**
     * Hides only the label container. refreshHider also stops the spinner.
     */
    private val labelHider: Runnable = Runnable { swipeRefreshContainer?.gone(true) }

    private val refreshHider: Runnable = Runnable {
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshContainer?.gone(true)
    }

    protected fun refreshStarting() {
        setUiRefreshing(true)
    }

    protected fun refreshDone() {
        setUiRefreshing(false)
    }

    fun refreshFailed(errorMessage: String) {
        refreshDone()
        var message = getString(R.string.connection_unavailable)
        if (!TextUtils.isEmpty(errorMessage)) {
            // The error text is added directly after the base message in brackets, with no space
            // between them.
            message += "[$errorMessage]"
        }
        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    protected fun setUiRefreshing(refreshing: Boolean) {
        if (refreshing) {
            uiRefreshingStartTimestamp = System.currentTimeMillis()
        }

        // An empty origin forces 0, which skips the last-update label below.
        val lastUpdateTime = if (TextUtils.isEmpty(getOrigin())) {
            0L
        } else {
            getLastUpdateTime()
        }

        if (refreshing) {
            swipeRefreshLayout?.removeCallbacks(refreshHider)
            swipeRefreshLayout?.isRefreshing = true
            if (lastUpdateTime > 0L) {
                // Cancelling a pending hide first means an earlier refresh's timer cannot cut this
                // label's display short.
                swipeRefreshContainer?.removeCallbacks(labelHider)
                swipeRefreshContainer?.visible(true)
                swipeRefreshContainer?.postDelayed(labelHider, READING_TIME_ON_SCREEN)
                swipeRefreshLabel?.let {
                    it.text = String.format(
                        getString(R.string.last_data_update),
                        MultiDateFormatter.format(lastUpdateTime).lowercase(Locale.FRANCE)
                    )
                }
            }
        } else {
            // Keep the indicator visible at least READING_TIME_ON_SCREEN after the refresh started
            if (System.currentTimeMillis() - uiRefreshingStartTimestamp < READING_TIME_ON_SCREEN) {
                // Remaining time until the minimum is reached. For example, a refresh that stops
                // 400 ms after it started gives 1200 - 400 = 800 ms of delay.
                val delay = (READING_TIME_ON_SCREEN
                        - System.currentTimeMillis()
                        + uiRefreshingStartTimestamp)
                swipeRefreshLayout?.postDelayed(refreshHider, delay)

            } else {
                swipeRefreshLayout?.isRefreshing = false
                swipeRefreshContainer?.gone(true)
            }
        }

        if (refreshing) {
            emptyViewText?.text = getLoadingText()
        } else {
            emptyViewText?.text = getEmptyText()
        }
        // The retry button is disabled while loading and enabled again when loading stops.
        emptyViewButton?.isEnabled = !refreshing
    }

    protected open fun applyFragmentStateHasData(hasData: Boolean, animate: Boolean = false) {
        if (hasData) {
            emptyViewButton?.isEnabled = false
            emptyView?.gone(animate)
        } else {
            emptyViewText?.text = getEmptyText()
            val icon = emptyViewIcon
            // The type check picks the overload. A LottieAnimationView goes to the Lottie version,
            // and anything else, including null, goes to the ImageView? version.
            if (icon is LottieAnimationView) {
                applyEmptyIcon(icon)
            } else {
                applyEmptyIcon(icon)
            }
            emptyViewButton?.isEnabled = true
            emptyView?.visible(animate)
        }
    }

    open fun alertThatOffline() {
        setUiRefreshing(false)
        view?.let {
            Snackbar.make(it, R.string.connection_need_check, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Pending hides are cancelled so they cannot touch views after destruction. The fields are
     * then cleared so no destroyed view is held.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        swipeRefreshLayout?.let {
            it.setOnRefreshListener(null)
            it.removeCallbacks(refreshHider)
        }
        swipeRefreshContainer?.removeCallbacks(labelHider)
        emptyView = null
        emptyViewButton = null

        swipeRefreshLayout = null
        swipeRefreshContainer = null
        swipeRefreshLabel = null
        emptyViewIcon = null
        emptyViewText = null
    }
}
