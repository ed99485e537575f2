/*
 * Factory base type that builds BaseNotifViewHolder rows for NotificationData items.
 */
package ch.rts.shared.ui.push.notifications

import ch.rts.push.domain.model.NotificationData
import ch.rts.shared.ui.recyclerview.BaseViewHolderFactory

abstract class BaseNotifViewHolderFactory : BaseViewHolderFactory<NotificationData, BaseNotifViewHolder>()
