/*
 * Maps a requested pixel size and aspect ratio onto a small fixed set of widths and ratios, so
 * that image requests stay within a few sizes. matchingRatio snaps a ratio to one of
 * ESCENIC_RATIOS, and matchingSize rounds a size to a width step.
 * getBestPresentationRatioForContext chooses a ratio from the screen's shape.
 */
package ch.rts.shared.images

import android.util.DisplayMetrics

class EscenicImageHelper {
  companion object {

    const val SMALL = 640
    const val MEDIUM = 960
    const val LARGE = 1280
    const val HD = 1920
    const val XSMALL = 320

    /**
     * Each row is {step width, largest size served by that step}. A size between one row's upper
     * bound and the next step width rounds up to the next step, so 1041 gives 1280.
     */
    private val ESCENIC_WIDTH_STEPS = arrayOf(
        intArrayOf(XSMALL, XSMALL + 100),
        intArrayOf(SMALL, SMALL + 100),
        intArrayOf(MEDIUM, MEDIUM + 80),
        intArrayOf(LARGE, LARGE + 161),
        intArrayOf(HD, Integer.MAX_VALUE)
    )

    private val ESCENIC_WIDTH_STEPS_LOW_BANDWIDTH= arrayOf(
        intArrayOf(XSMALL, XSMALL + 150),
        intArrayOf(SMALL, SMALL + 140),
        intArrayOf(MEDIUM, Integer.MAX_VALUE)
    )

    const val ESCENIC_RATIO_16_9 = 16f / 9f
    const val ESCENIC_RATIO_3_2 = 3f / 2f
    const val ESCENIC_RATIO_4_3 = 4f / 3f
    const val ESCENIC_RATIO_BANNER = 3.2096775f
    const val ESCENIC_RATIO_PORTRAIT = 5f / 7f
    const val ESCENIC_RATIO_PROMO = 4f / 1.6f
    const val ESCENIC_RATIO_VIGNETTE = 1f

    val ESCENIC_RATIOS = floatArrayOf(
        ESCENIC_RATIO_16_9,
        ESCENIC_RATIO_PROMO,
        ESCENIC_RATIO_BANNER,
        ESCENIC_RATIO_3_2,
        ESCENIC_RATIO_4_3,
        ESCENIC_RATIO_VIGNETTE,
        ESCENIC_RATIO_PORTRAIT
    )


    @JvmStatic
    fun getBestPresentationRatioForContext(metrics: DisplayMetrics): Float {
        var result = ESCENIC_RATIO_16_9
        try { // avoid any crash from unexpected values
            // Portrait 1080x1920 gives 0.5625 and picks 16:9, and landscape 1920x1080 gives 1.78
            // and picks BANNER. Float division by a zero height gives Infinity or NaN rather than
            // throwing, and NaN fails both comparisons, which leads to BANNER.
            val displayRatio = metrics.widthPixels / metrics.heightPixels.toFloat()
            if (displayRatio < 1.0) {
                result = ESCENIC_RATIO_16_9
            } else if (displayRatio < 1.5) {
                result = ESCENIC_RATIO_PROMO
            } else {
                result = ESCENIC_RATIO_BANNER
            }
        } catch (e: Exception) {
        }

        return result
    }

    @JvmStatic
    fun matchingRatio(sourceRatio: Float): Float {
        // The array is searched in order and the first ratio within 0.04 wins; 1.75 is 0.028 from
        // 16/9 and snaps to it. A ratio with no match is returned unchanged.
        for (r in ESCENIC_RATIOS) {
            if (Math.abs(sourceRatio - r) < 0.04f) {
                return r
            }
        }
        return sourceRatio
    }

    @JvmStatic
    fun matchingWidth(width: Int): Int {
        return matchingSize(width)
    }

    @JvmStatic
    fun matchingSize(size: Int): Int {
        var matching = size
        // start from the top (HD) and set matching = step
        // while size fits into this step, then try the inferior range
        // => most significant matching pixel size will be last

        for (i in ESCENIC_WIDTH_STEPS.indices.reversed()) {
            if (size <= ESCENIC_WIDTH_STEPS[i][1]) {
                matching = ESCENIC_WIDTH_STEPS[i][0]
            } else {
                break
            }
        }
        return matching
    }
  }
}
