/*
 * Describes the app's configuration as read by Jackson, with an optional version info, an article
 * template, event configs and two sport lists. A lazily built DEFAULT instance carries only the
 * built-in HTML article template. sportsIterable joins the main and full sport lists, and
 * getSportByKeyOrId searches that joined sequence.
 */
package ch.rts.domain.model.config

import ch.rts.domain.model.sport.Sport
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Collections

/**
 * When dumbId is not passed, it takes appVersionInfo's id, or 0 if appVersionInfo is null.
 */
data class AppConfig(
        @JsonProperty val pushRegistrationKey: String? = "",
        @JsonProperty val appVersionInfo: AppVersionInfo? = null,
        @JsonProperty val articleTemplate: String?,
        @JsonProperty val feedbackUrl: String? = null,
        @JsonProperty val events: List<EventConfig> = arrayListOf(),
        @JsonProperty val mainSportList: List<Sport> = arrayListOf(),
        @JsonProperty val allSportList: List<Sport> = arrayListOf(),
        var dumbId: Int = appVersionInfo?.id ?: 0
) {
    companion object {
        val DEFAULT: AppConfig by lazy {
            AppConfig(articleTemplate = DEFAULT_ARTICLE_TEMPLATE)
        }
        /**
         * This exact string is interpolated into DEFAULT_ARTICLE_TEMPLATE, so the default template
         * always contains it.
         */
        const val BODY_PLACEHODLER = "<body></body>"
        const val DEFAULT_ARTICLE_TEMPLATE = "<!DOCTYPE html>\n<html lang=\"en\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, viewport-fit=cover, user-scalable=no, initial-scale=1, shrink-to-fit=no\"></head>$BODY_PLACEHODLER</html>"
    }

    /**
     * Main sports come first, then all sports, and a sport in both lists appears twice; the
     * returned collection cannot be modified.
     */
    fun sportsIterable(): Iterable<Sport> {
        val list = java.util.ArrayList<Sport>()
        list.clear()
        list.addAll(mainSportList)
        list.addAll(allSportList)

        return Collections.unmodifiableCollection(list)
    }

    fun getSportByKeyOrId(input: String?): Sport? {
        if (input == null)
            return null
        sportsIterable().forEach {
            // Matches the sport key or the category id as decimal text, so "12" finds a sport with
            // categoryId 12; the first match in main-then-all order wins.
            if (input == it.sportKey || input == it.categoryId.toString()) return it
        }
        return null
    }
}
