/*
 * Groups NotificationTag entries under one screen id, with an optional parent id, title and
 * analytics.
 */
package ch.rts.push.domain.model

import ch.rts.domain.model.Analytics

data class NotificationScreen(
    val id: String,
    val parentId: String? = null,
    val title: String? = null,
    val tags: ArrayList<NotificationTag> = arrayListOf(),
    val analytics: Analytics
)
