/*
 * Named, typed group of elements; every field defaults, allowing no-argument construction.
 */
package ch.rts.domain.model

data class ElementGroup(
    val id: String = "",
    val name: String = "",
    val type: Type = Type.unsupported,
    var elements: List<Element> = arrayListOf()
) {
    enum class Type {
        swimlane,
        list,
        feed,
        unsupported
    }
}
