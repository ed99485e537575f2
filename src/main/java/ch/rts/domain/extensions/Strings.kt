package ch.rts.domain.extensions

import ch.srg.dataProvider.integrationlayer.model.IlUrn

fun String?.isAudio(): Boolean = IlUrn.isAudio(this)

fun String?.isVideo(): Boolean = IlUrn.isVideo(this)

fun String?.isUrn(): Boolean = IlUrn.isUrn(this)

/**
 * Plain substring check. A null string gives false.
 */
fun String?.isSwisstxtVideo() = this?.contains(":swisstxt:video:") == true

/**
 * True for both isVideo URNs and swisstxt video strings.
 */
fun String?.isAnyVideo() = isVideo() || isSwisstxtVideo()

fun String?.id(): String = IlUrn.getId(this)

// Property forms of the urn checks above, for callers that read them as properties.
val String?.isAudio: Boolean @JvmName("isAudioProperty") get() = isAudio()
val String?.isVideo: Boolean @JvmName("isVideoProperty") get() = isVideo()
val String?.isAnyVideo: Boolean @JvmName("isAnyVideoProperty") get() = isAnyVideo()
