/*
 * Classifies an Element by the urn in mediaUrn through the String checks. isMedia is true for
 * audio, for integration-layer video and for swisstxt video. The property forms carry JvmName
 * because their JVM getters would otherwise clash with the functions of the same name.
 */
package ch.rts.domain.extensions

import ch.rts.domain.model.Element

fun Element.isAudio() = this.mediaUrn.isAudio()

fun Element.isVideo() = this.mediaUrn.isVideo()

fun Element.isAnyVideo() = this.mediaUrn.isAnyVideo()

fun Element.isMedia() = isAudio() || isAnyVideo()

fun Element.isSwisstxtVideo() = this.mediaUrn.isSwisstxtVideo()

/**
 * An expirationDateTime of 0 is still non-null, so such audio is not downloadable.
 */
fun Element.isDownLoadable() = isAudio() && expirationDateTime == null

// Property forms of the checks above, for callers that read them as properties.
val Element.isAudio: Boolean @JvmName("isAudioProperty") get() = isAudio()
val Element.isVideo: Boolean @JvmName("isVideoProperty") get() = isVideo()
val Element.isAnyVideo: Boolean @JvmName("isAnyVideoProperty") get() = isAnyVideo()
val Element.isMedia: Boolean @JvmName("isMediaProperty") get() = isMedia()
