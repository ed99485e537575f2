/*
 * Builds the NavDirections the main feed screen uses to move to other destinations. Two private
 * data classes cover the actions specific to this screen, to_categories_order and to_pager, and
 * pack their fields into a Bundle under fixed string keys that the receiving destination reads
 * back. Every other factory forwards its arguments unchanged to NavGraphDirections for the
 * graph-wide actions. The constructor is private, so callers go only through the companion
 * functions, which return the NavDirections interface rather than the concrete classes.
 */
package ch.rts.rtsinfo.ui.main

import android.os.Bundle
import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

class MainFeedFragmentDirections private constructor() {

    /**
     * As a data class, two instances with the same screen and title are equal; screen falls back
     * to "MAIN" when the caller leaves it out.
     */
    private data class ToCategoriesOrder(val screen: String = "MAIN", val title: String) : NavDirections {
        override fun getActionId() = R.id.to_categories_order

        /**
         * A new Bundle is built on every call, so a title of "Ordre" with no screen given yields
         * screen="MAIN" and title="Ordre".
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("screen", screen)
            result.putString("title", title)
            return result
        }
    }

    /**
     * selectedItemId travels as a String, and "-1" is the default when no item is selected; the
     * value is passed through without parsing.
     */
    private data class ToPager(
        val path: String,
        val autoPlay: Boolean = false,
        val selectedItemId: String = "-1"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.to_pager

        /**
         * autoPlay is the only value stored with putBoolean, so the destination has to read it as
         * a boolean and the other two as strings.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("path", path)
            result.putBoolean("autoPlay", autoPlay)
            result.putString("selectedItemId", selectedItemId)
            return result
        }
    }

    companion object {
        /**
         * The result is typed as NavDirections, which keeps the private ToCategoriesOrder type
         * hidden from callers.
         */
        fun toCategoriesOrder(
            screen: String = "MAIN",
            title: String,
        ): NavDirections = ToCategoriesOrder(screen = screen, title = title)

        fun toPager(
            path: String,
            autoPlay: Boolean = false,
            selectedItemId: String = "-1"
        ): NavDirections = ToPager(path, autoPlay, selectedItemId)

        /**
         * The defaults here apply before forwarding, so a caller that omits id sends "0" to
         * NavGraphDirections.toFeed.
         */
        fun toFeed(
            id: String = "0"
        ): NavDirections = NavGraphDirections.toFeed(id)

        fun toArticle(
            articleId: String = "0",
            type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
            imageUrl: String? = null,
            urn: String? = null
        ): NavDirections = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

        fun toGallery(
            articleId: String = "0"
        ): NavDirections = NavGraphDirections.toGallery(articleId)

        fun toPush(): NavDirections = NavGraphDirections.toPush()

        fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

        fun toProfile(): NavDirections = NavGraphDirections.toProfile()

        /**
         * All seven arguments are forwarded positionally in the same order they are declared here.
         */
        @Suppress("unused")
        fun toFeedCat(
            path: String = "/api/info/v4/feed",
            catId: Int = 0,
            programId: Int = 0,
            type: String? = null,
            title: String? = null,
            position: Int = 0,
            summary: Boolean = false,
        ): NavDirections = NavGraphDirections.toFeedCat(
            path,
            catId,
            programId,
            type,
            title,
            position,
            summary
        )

        fun toWebView(
            url: String = "about:blank",
            title: String = " ",
            showToolbar: Boolean = true,
            isOnBoarding: Boolean = false,
            shouldTrack: Boolean = true,
            levels: Array<String>? = null,
        ): NavDirections =
            NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)

        /**
         * Every nullable argument defaults to null, and the ten values are passed positionally, so
         * reordering these parameters without matching NavGraphDirections.toPlayer would send
         * values into the wrong arguments.
         */
        fun toPlayer(
            element: Element? = null,
            playlistElements: Array<ElementMedia>? = null,
            recoId: String? = null,
            standAlone: Boolean = true,
            urn: String? = null,
            displayShowName: Boolean = true,
            autoPlay: Boolean = true,
            playerAnalytics: PlayerAnalytics? = null,
            playlistId: String = "0",
            sharedTransition: Boolean = false
        ): NavDirections =
            NavGraphDirections.toPlayer(
                element,
                playlistElements,
                recoId,
                standAlone,
                urn,
                displayShowName,
                autoPlay,
                playerAnalytics,
                playlistId,
                sharedTransition
            )
    }
}
