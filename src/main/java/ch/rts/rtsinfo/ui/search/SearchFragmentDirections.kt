/*
 * Builds navigation actions for the search screen as NavDirections, which a NavController turns
 * into an action id plus an argument bundle. The pager action is defined locally. Every other
 * action forwards its arguments unchanged to the matching global action in NavGraphDirections, so
 * defaults here should stay in step with those.
 */
package ch.rts.rtsinfo.ui.search

import android.os.Bundle
import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor means callers use only the companion functions.
 */
class SearchFragmentDirections private constructor() {
    /**
     * As a data class, two ToPager values with the same arguments compare equal.
     */
    private data class ToPager(
        val path: String,
        val autoPlay: Boolean = false,
        val selectedItemId: String = "-1"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.to_pager

        /**
         * All three keys are always written, defaults included; for example, toPager("/x") yields
         * path "/x", autoPlay false and selectedItemId "-1".
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("path", path)
            putBoolean("autoPlay", autoPlay)
            putString("selectedItemId", selectedItemId)
        }
    }

    companion object {
        /**
         * Returns the NavDirections interface, so ToPager itself stays private.
         */
        fun toPager(
            path: String,
            autoPlay: Boolean = false,
            selectedItemId: String = "-1"
        ): NavDirections = ToPager(path, autoPlay, selectedItemId)

        /**
         * screen has a default but comes before the required title, so callers that skip screen
         * must name title, as in toCategoriesOrder(title = "News").
         */
        fun toCategoriesOrder(screen: String = "MAIN", title: String) =
                NavGraphDirections.toCategoriesOrder(screen, title)

        fun toFeed(id: String = "0") = NavGraphDirections.toFeed(id)

        fun toArticle(
            articleId: String = "0",
            type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
            imageUrl: String? = null,
            urn: String? = null
        ) = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

        fun toGallery(articleId: String = "0") = NavGraphDirections.toGallery(articleId)

        fun toPush() = NavGraphDirections.toPush()

        fun toDownloads() = NavGraphDirections.toDownloads()

        fun toProfile() = NavGraphDirections.toProfile()

        fun toFeedCat(
            path: String = "/api/info/v4/feed",
            catId: Int = 0,
            programId: Int = 0,
            type: String? = null,
            title: String? = null,
            position: Int = 0,
            summary: Boolean = false
        ) = NavGraphDirections.toFeedCat(path, catId, programId, type, title, position, summary)

        fun toWebView(
            url: String = "about:blank",
            title: String = " ",
            showToolbar: Boolean = true,
            isOnBoarding: Boolean = false,
            shouldTrack: Boolean = true,
            levels: Array<String>? = null
        ) = NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)

        /**
         * Every parameter has a default, so toPlayer() alone is a valid call. The arguments are
         * passed by position, so their order here has to match the order in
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
            sharedTransition: Boolean = false
        ) = NavGraphDirections.toPlayer(
            element, playlistElements, recoId, standAlone, urn,
            displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition
        )
    }
}
