package ch.rts.domain.extensions

import ch.rts.domain.model.Element

fun Element.isAudio() = this.mediaUrn.isAudio()

fun Element.isVideo() = this.mediaUrn.isVideo()

fun Element.isAnyVideo() = this.mediaUrn.isAnyVideo()

/**
 * Swisstxt videos also count as media.
 */
fun Element.isMedia() = isAudio() || isAnyVideo()

fun Element.isSwisstxtVideo() = this.mediaUrn.isSwisstxtVideo()

/**
 * Only audio with no expirationDateTime can be downloaded.
 */
fun Element.isDownLoadable() = isAudio() && expirationDateTime == null
