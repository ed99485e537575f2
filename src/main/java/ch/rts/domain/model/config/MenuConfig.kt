/*
 * Describes one menu entry, which may nest further entries through children; the type string maps
 * to a Type by exact enum name, and any other name becomes UNSUPPORTED instead of throwing.
 */
package ch.rts.domain.model.config

data class MenuConfig(
    val id: String,
    val title: String = "",
    val type: Type,
    val url: String?,
    val iconUrl: String?,
    val children: List<MenuConfig>?
) {
    enum class Type {
        LINK,
        DROPDOWN,
        UNSUPPORTED
        ;

        companion object {
            fun fromString(value: String): Type {
                return try {
                    Type.valueOf(value)
                } catch (exception: IllegalArgumentException) {
                    Type.UNSUPPORTED
                }
            }
        }
    }
}
