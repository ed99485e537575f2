package ch.rts.shared.utils

import ch.rts.domain.model.Element

/**
 * Android never uses 0 as a resource ID, so 0 serves as "no picto" in the results below.
 */
interface AppResources {

    /**
     * These two style the time indicator overlay.
     */
    fun getTimeIndicatorBackground(): Int

    fun getTimeIndicatorTextAppearanceStyle(): Int

    /**
     * Get the small picto resource ID corresponding to the element type.
     *
     *
     * The small picto is displayed for all contents which are not podcasts (e.g. videos and the
     * audios). For podcasts, the regular podcast picto is displayed.
     *
     * @param element The element
     * @return The resource ID of the picto, or 0 if the element is null.
     */
    fun getSmallPicto(element: Element?): Int?

    /**
     * Get the resource ID of the big pictogram corresponding to the element type. This picture
     * should only be used alone as a placeholder for the content image.
     *
     * @param urn The media for which to determine the picture
     * @return The resource ID for the picto or 0
     */
    fun getBigPicto(urn: String?): Int?

}
