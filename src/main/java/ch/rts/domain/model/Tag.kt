/*
 * Parcelable tag whose JSON "id" maps to tagId through Jackson; writeToParcel and createFromParcel
 * share one fixed field order.
 */
package ch.rts.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class Tag(
    @JsonProperty("id")
    val tagId: String,
    var name: String,
    val imageUrl: String?,
    val category: String?,
    val relevance: Int = 0,
    var origin: String? = null
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagId)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(category)
        parcel.writeInt(relevance)
        // origin is written last, and createFromParcel reads it last to keep the order aligned.
        parcel.writeString(origin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
    }
}
