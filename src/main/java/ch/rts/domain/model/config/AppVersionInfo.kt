/*
 * Holds app version data: id, build number, and an optional message with its type and URL.
 */
package ch.rts.domain.model.config

data class AppVersionInfo(val id: Int, val buildNumber: Int, val message: String?,
                          val messageType: MessageType,
                          val url: String?) {
    enum class MessageType {
        info, update, deprecated
    }
}
