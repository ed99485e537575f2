/*
 * Holds one timeline entry (optional id, time and title) so it can pass between Android components
 * as a Parcelable.
 */
package ch.rts.domain.model

import android.os.Parcel
import android.os.Parcelable

data class TimelineMinute(val id: Int?, val time: String?, val title: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimelineMinute> {
            // Reads fields in the order writeToParcel writes them: the presence flag, then the id
            // only when the flag is nonzero, then time and title.
            override fun createFromParcel(parcel: Parcel): TimelineMinute =
                    TimelineMinute(if (parcel.readInt() != 0) parcel.readInt() else null,
                            parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<TimelineMinute?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 marks a present id, a lone 0 marks a missing one
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else
            parcel.writeInt(0)
        parcel.writeString(time)
        parcel.writeString(title)
    }

    /**
     * Valid when either time or title has non-blank text, whatever the id is, so (null, "12'",
     * null) counts as valid.
     */
    fun isValid(): Boolean = !time.isNullOrBlank() || !title.isNullOrBlank()

}
