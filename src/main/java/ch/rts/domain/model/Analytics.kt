package ch.rts.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Analytics(
        val analyticsTitle: String? = null,
        val tagCommanderLabels: Map<String, String>? = null,
        val chartBeatViewId: String? = null,
        val chartBeatSections: List<String>? = null
) : Parcelable
