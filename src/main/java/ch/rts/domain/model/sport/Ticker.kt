/*
 * Carries one ticker entry whose fields Jackson fills from JSON, and lets Android pass it between
 * components as a Parcelable. writeToParcel writes every field in declaration order, and
 * Creator.createFromParcel reads them back in exactly that order. Adding, removing or reordering a
 * field therefore means changing both methods together.
 */
package ch.rts.domain.model.sport

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

data class Ticker(
    @JsonProperty val title: String?,
    @JsonProperty val contentStyle: String,
    @JsonProperty val content: String?,
    @JsonProperty val displayTime: String,
    @JsonProperty val exactTime: Long,
    @JsonProperty val imageUrl: String?,
    @JsonProperty val type: String?,
    @JsonProperty val gamePart: Int?,
    @JsonProperty val eventType: String?,
    @JsonProperty val embed: JsonNode?,
    @JsonProperty val embedSource: String?,
    @JsonProperty val embedUrl: String?,
    @JsonProperty val embedDate: String?,
    @JsonProperty val mediaId: String?,
    @JsonProperty val mediaUrl: String?,
    @JsonProperty val mediaUrn: String?,
    @JsonProperty val mediaSource: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(contentStyle)
        parcel.writeString(content)
        parcel.writeString(displayTime)
        parcel.writeLong(exactTime)
        parcel.writeString(imageUrl)
        parcel.writeString(type)
        // Presence flag first, then the value when there is one
        if (gamePart != null) {
            parcel.writeInt(1)
            parcel.writeInt(gamePart)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(eventType)
        // writeValue also records the value's type, which is why the reader passes a class loader
        // to readValue and casts the result back.
        parcel.writeValue(embed)
        parcel.writeString(embedSource)
        parcel.writeString(embedUrl)
        parcel.writeString(embedDate)
        parcel.writeString(mediaId)
        parcel.writeString(mediaUrl)
        parcel.writeString(mediaUrn)
        parcel.writeString(mediaSource)
    }

    /**
     * Zero means the written content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Ticker> {
        override fun createFromParcel(parcel: Parcel) = Ticker(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readValue(JsonNode::class.java.classLoader) as JsonNode?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Ticker>(size)
    }

    companion object {

        private const val TICKER_HIGHLIGHT_IMAGE_URL = "https://event.api.swisstxt.ch/v1/image/ById/"

        @JvmField
        val CREATOR: Parcelable.Creator<Ticker> = Creator()
    }
}
