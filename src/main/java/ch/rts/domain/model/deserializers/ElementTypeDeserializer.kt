/*
 * Maps a JSON string onto an Element.Type constant for Jackson by its exact, case-sensitive
 * constant name.
 */
package ch.rts.domain.model.deserializers

import ch.rts.domain.model.Element
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import timber.log.Timber

class ElementTypeDeserializer : JsonDeserializer<Element.Type>() {
    override fun deserialize(parser: JsonParser, ctxt: DeserializationContext): Element.Type {
        return try {
            Element.Type.valueOf(parser.valueAsString)
        } catch (e: Exception) {
            Timber.e(e)
            // Unknown or null names are logged and become unsupported instead of failing the
            // parse.
            Element.Type.unsupported
        }
    }
}
