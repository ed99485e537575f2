/*
 * Carries weather text, two optional Element values, a default location id and an edit flag, and
 * serializes them to an Android Parcel. writeToParcel and createFromParcel must handle the fields
 * in the same order, or every later field is misread.
 */
package ch.rts.domain.model.weather

import android.os.Parcel
import android.os.Parcelable
import ch.rts.domain.model.Element

data class WeatherInfo(
    val text: String?,
    val tv: Element?,
    val radio: Element?,
    val defaultLocationId: String,
    val userEdited: Boolean = false,
    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // Each nullable Element is preceded by a 1 or 0 marker that tells the reader whether its
        // body follows.
        if (tv != null) {
            parcel.writeInt(1)
            tv.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (radio != null) {
            parcel.writeInt(1)
            radio.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(defaultLocationId)
        // The flag is stored as an int, and reading treats any nonzero value as true.
        parcel.writeInt(if (userEdited) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WeatherInfo> {
        override fun createFromParcel(parcel: Parcel): WeatherInfo {
            return WeatherInfo(
                parcel.readString(),
                if (parcel.readInt() != 0) Element.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Element.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WeatherInfo?> {
            return arrayOfNulls(size)
        }
    }
}
