/*
 * Describes one configured screen, read by Jackson from its JSON key, type, title and optional
 * feed URL, with element groups, navigation elements and events. The companion names the keys and
 * deep-link paths of the main, video and audio screens.
 */
package ch.rts.domain.model.config

import ch.rts.domain.model.Element
import ch.rts.domain.model.ElementGroup
import com.fasterxml.jackson.annotation.JsonProperty

data class AppScreen(
        @JsonProperty("key") val screenKey: String,
        @JsonProperty val type: Type,
        @JsonProperty val title: String,
        @JsonProperty val feedUrl: String?,
        @JsonProperty var groups: List<ElementGroup> = arrayListOf(),
        @JsonProperty var nav: List<Element> = ArrayList<Element>()
) {
    /**
     * Declared in the body, not the constructor, so it is left out of equals, hashCode, toString
     * and copy.
     */
    @JsonProperty var events: List<Element> =  ArrayList<Element>()

    enum class Type {
        PAGER,
        FEED,
        MENU,
        UNSUPPORTED;

        companion object {
            /**
             * Matching is exact and case-sensitive; an unknown name such as "feed" yields
             * UNSUPPORTED instead of throwing.
             */
            fun fromString(value: String): Type {
                try {
                    return Type.valueOf(value)
                } catch (e: IllegalArgumentException) {
                    return UNSUPPORTED
                }
            }
        }
    }

    companion object {
        const val MAIN_SCREEN_KEY = "MAIN"
        const val VIDEO_SCREEN_KEY = "VIDEOS"
        const val AUDIO_SCREEN_KEY = "AUDIOS"
        const val DEEP_LINK_SCREEN_MAIN = "navigation/MAIN"
        const val DEEP_LINK_SCREEN_VIDEO = "navigation/VIDEOS"
    }
}
