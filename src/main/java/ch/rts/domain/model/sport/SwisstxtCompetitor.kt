/*
 * Carries one competitor's identity, state labels, optional team details and position, so that it
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order. Each nullable Int is stored as a presence flag
 * followed by its value.
 */
package ch.rts.domain.model.sport

import android.os.Parcel
import android.os.Parcelable

data class SwisstxtCompetitor(
    val id: String,
    val name: String?,
    val imageUrl: String?,
    val country: String?,
    val state: String?,
    val currentStateLabel: String?,
    val teamId: Int?,
    val teamName: String?,
    val teamImageUrl: String?,
    val teamCountry: String?,
    val position: Int?
) : Parcelable {

    /**
     * Only id is asserted non-null, so the other strings may come back null. For teamId and
     * position, a flag of 0 gives null and skips the value read. For example, flag 1 followed by
     * 42 gives 42.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(country)
        parcel.writeString(state)
        parcel.writeString(currentStateLabel)
        // Parcel has no nullable int, so a present teamId is written as 1 and then the value,
        // while null is written as a lone 0.
        teamId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(teamName)
        parcel.writeString(teamImageUrl)
        parcel.writeString(teamCountry)
        // position uses the same flag scheme and comes last, matching the final read in the
        // constructor.
        position?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SwisstxtCompetitor> = object : Parcelable.Creator<SwisstxtCompetitor> {
            override fun createFromParcel(parcel: Parcel): SwisstxtCompetitor {
                return SwisstxtCompetitor(parcel)
            }

            override fun newArray(size: Int): Array<SwisstxtCompetitor?> {
                return arrayOfNulls(size)
            }
        }
    }

}
