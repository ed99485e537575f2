/*
 * Holds a native key and backend Uri set once at startup, and converts media aspect ratios into
 * pixel heights and ratio strings. init stores both values only on its first call and ignores
 * later calls, and either getter throws a RuntimeException until init has run. The ratio helpers
 * are stateless and fall back to 0.5625 height-to-width, or "16:9", when no ratio is given.
 */
package ch.rts.shared.utils

import android.net.Uri

import ch.rts.domain.model.Element
import ch.rts.shared.extensions.convertDecimalRatioToFraction

import kotlin.jvm.JvmStatic

object SharedUtils {
    const val TOOLTIP_HIDE_DELAY = 8000L

    private var isInitialized = false
    private var nativeKey = ""
    private var backendUri: Uri = Uri.EMPTY

    @JvmStatic
    fun init(
        nativeKey: String,
        backendUri: Uri
    ) {
        if (!isInitialized) {
            this.nativeKey = nativeKey
            this.backendUri = backendUri
            isInitialized = true
        }
    }

    @JvmStatic
    fun getNativeKey(): String {
        if (isInitialized) {
            return nativeKey
        } else {
            throw RuntimeException("Error getting native key. Don't forget to initialize the shared utils in the application class")
        }
    }

    @JvmStatic
    fun getBackendUri(): Uri {
        if (isInitialized) {
            return backendUri
        } else {
            throw RuntimeException("Error getting backend uri. Don't forget to initialize the shared utils in the application class")
        }
    }

    /**
     * Get element height according to the media ratio and the width in pixels.
     */
    @JvmStatic
    fun getHeightInPixelsForMedia(element: Element?, width: Int): Int {
        // A missing element or ratio uses 0.5625; a 1080-pixel width gives 607.5, truncated to
        // 607.
        val ratio = element?.mediaRatio ?: 0.5625
        return (width * ratio).toInt()
    }

    @JvmStatic
    fun getHeightInPixelsForRatio(ratio: Double?, width: Int): Int {
        return (width * (ratio ?: 0.5625)).toInt()
    }

    /**
     * Convert media ratio from double (0-1) to String. ( Example 0.5625 to 16:9)
     */
    @JvmStatic
    fun getRatioFractionForMedia(element: Element?): String {
        return element?.mediaRatio?.convertDecimalRatioToFraction() ?: "16:9"
    }

    @JvmStatic
    fun getRatioFractionForRatio(ratio: Double?, defaultRatio: String = "16:9"): String {
        return ratio?.convertDecimalRatioToFraction() ?: defaultRatio
    }
}
