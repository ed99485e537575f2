/*
 * Builds navigation actions for the article pager screen, and each method returns a NavDirections
 * that a NavController can follow. The private constructor leaves the companion object as the only
 * way in. Only the gallery action is built here, as a private data class that carries its action
 * id and an articleId bundle. Every other method passes its arguments unchanged and in the same
 * order to NavGraphDirections, so those actions and their argument bundles come from there.
 */
package ch.rts.rtsinfo.ui.article

import android.os.Bundle

import androidx.navigation.NavDirections

import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

class ArticlePagerFragmentDirections private constructor() {
    /**
     * As a data class, two gallery directions with the same articleId are equal, and "0" is used
     * when no id is given.
     */
    private data class ToGallery(val articleId: String = "0") : NavDirections {

        override fun getActionId(): Int = R.id.to_gallery

        /**
         * A new Bundle is made on each call and holds only articleId under the key "articleId", so
         * the gallery destination must read it under that same key.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("articleId", this.articleId)
            return result
        }
    }

    companion object {
        fun toGallery(articleId: String = "0"): NavDirections = ToGallery(articleId)

        /**
         * Only title has no default here, so callers must always pass it, while screen falls back
         * to "MAIN".
         */
        fun toCategoriesOrder(screen: String = "MAIN", title: String) =
            NavGraphDirections.toCategoriesOrder(screen, title)

        fun toFeed(id: String = "0") = NavGraphDirections.toFeed(id)

        fun toArticle(
            articleId: String = "0",
            type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
            imageUrl: String? = null,
            urn: String? = null,
        ) =
            NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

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
            summary: Boolean = false,
        ) =
            NavGraphDirections.toFeedCat(path, catId, programId, type, title, position, summary)

        fun toWebView(
            url: String = "about:blank",
            title: String = " ",
            showToolbar: Boolean = true,
            isOnBoarding: Boolean = false,
            shouldTrack: Boolean = true,
            levels: Array<String>? = null,
        ) =
            NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)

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
        ) =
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
