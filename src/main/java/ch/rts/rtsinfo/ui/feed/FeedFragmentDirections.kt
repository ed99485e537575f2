/*
 * Builds the NavDirections objects for the navigations the feed screen starts. Every factory
 * except toPager passes its arguments, in the same order, to NavGraphDirections and returns what
 * it builds there. toPager instead returns a local ToPager bound to R.id.to_pager. The caller
 * hands the returned NavDirections to navigation, which reads the action id and the argument
 * Bundle from it.
 */
package ch.rts.rtsinfo.ui.feed

import android.os.Bundle
import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor blocks instances, so the class is only reached through its companion.
 */
class FeedFragmentDirections private constructor() {
    /**
     * As a data class, two ToPager objects with the same three values are equal. Its Bundle keys
     * must match the argument names the to_pager action expects.
     */
    private data class ToPager(
        val path: String,
        val autoPlay: Boolean = false,
        val selectedItemId: String = "-1",
    ) : NavDirections {
        override fun getActionId(): Int = R.id.to_pager

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("path", this.path)
            result.putBoolean("autoPlay", this.autoPlay)
            // selectedItemId is always written as a String, and "-1" when the caller gives none.
            result.putString("selectedItemId", this.selectedItemId)
            return result
        }
    }

    companion object {
        /**
         * screen has a default but title does not, so a caller that leaves out screen must name
         * title.
         */
        fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
            NavGraphDirections.toCategoriesOrder(screen, title)

        fun toFeed(id: String = "0"): NavDirections = NavGraphDirections.toFeed(id)

        fun toArticle(
            articleId: String = "0",
            type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
            imageUrl: String? = null,
            urn: String? = null,
        ): NavDirections = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

        fun toGallery(articleId: String = "0"): NavDirections = NavGraphDirections.toGallery(articleId)

        fun toPush(): NavDirections = NavGraphDirections.toPush()

        fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

        fun toProfile(): NavDirections = NavGraphDirections.toProfile()

        /**
         * These defaults are the same as those in FeedFragmentArgs, so an argument left out here
         * matches the value fromBundle falls back to.
         */
        fun toFeedCat(
            path: String = "/api/info/v4/feed",
            catId: Int = 0,
            programId: Int = 0,
            type: String? = null,
            title: String? = null,
            position: Int = 0,
            summary: Boolean = false,
        ): NavDirections = NavGraphDirections.toFeedCat(path, catId, programId, type, title, position, summary)

        fun toWebView(
            url: String = "about:blank",
            title: String = " ",
            showToolbar: Boolean = true,
            isOnBoarding: Boolean = false,
            shouldTrack: Boolean = true,
            levels: Array<String>? = null,
        ): NavDirections = NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)

        /**
         * All ten arguments are passed by position, so their order has to match the parameters of
         * NavGraphDirections.toPlayer.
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
            sharedTransition: Boolean = false,
        ): NavDirections = NavGraphDirections.toPlayer(element, playlistElements, recoId, standAlone,
                urn, displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)

        /**
         * path is the only required argument. For example, toPager("/x") builds a Bundle with
         * autoPlay false and selectedItemId "-1".
         */
        fun toPager(
            path: String,
            autoPlay: Boolean = false,
            selectedItemId: String = "-1",
        ): NavDirections = ToPager(path, autoPlay, selectedItemId)
    }
}
