/*
 * Carries the player screen's navigation arguments between a Bundle and typed fields. toBundle
 * writes each field under a string key, and fromBundle reads the same keys back. A key missing
 * from the bundle falls back to the same default the constructor uses, so the two methods must
 * keep their keys and defaults in step. Element and PlayerAnalytics are stored as Parcelable or
 * Serializable, chosen at runtime by checking which interface their class implements.
 */
package ch.rts.rtsinfo.ui.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import java.io.Serializable

/**
 * Keys match NavGraphDirections.ToPlayer: displayShowName and autoPlay are stored as
 * "display_show_name" and "auto_play".
 */
data class PlayerFragmentArgs(
  val element: Element? = null,
  val playlistElements: Array<ElementMedia>? = null,
  val recoId: String? = null,
  val standAlone: Boolean = true,
  val urn: String? = null,
  val displayShowName: Boolean = true,
  val autoPlay: Boolean = true,
  val playerAnalytics: PlayerAnalytics? = null,
  val playlistId: String = "0",
  val sharedTransition: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried before Serializable. If Element implements neither, no "element" key is
    // written, and fromBundle then yields a null element.
    if (Parcelable::class.java.isAssignableFrom(Element::class.java)) {
      result.putParcelable("element", this.element as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Element::class.java)) {
      result.putSerializable("element", this.element as Serializable?)
    }
    // The cast assumes every ElementMedia is Parcelable. fromBundle gets back a Parcelable[] and
    // casts each item to ElementMedia again.
    result.putParcelableArray("playlistElements", this.playlistElements as Array<Parcelable>?)
    result.putString("recoId", this.recoId)
    result.putBoolean("standAlone", this.standAlone)
    result.putString("urn", this.urn)
    // These two keys differ from the property names. fromBundle reads "display_show_name" and
    // "auto_play", so renaming either here breaks the round trip.
    result.putBoolean("display_show_name", this.displayShowName)
    result.putBoolean("auto_play", this.autoPlay)
    if (Parcelable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
      result.putParcelable("playerAnalytics", this.playerAnalytics as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
      result.putSerializable("playerAnalytics", this.playerAnalytics as Serializable?)
    }
    result.putString("playlistId", this.playlistId)
    result.putBoolean("sharedTransition", this.sharedTransition)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PlayerFragmentArgs {
      // Without the fragment's class loader, app-defined Parcelable classes in the bundle could
      // not be unmarshalled when read.
      bundle.setClassLoader(PlayerFragmentArgs::class.java.classLoader)
      val __element : Element?
      if (bundle.containsKey("element")) {
        if (Parcelable::class.java.isAssignableFrom(Element::class.java) ||
            Serializable::class.java.isAssignableFrom(Element::class.java)) {
          // bundle.get returns whichever form toBundle stored, so one cast covers both the
          // Parcelable and the Serializable case.
          __element = bundle.get("element") as Element?
        } else {
          // This is reached only when the key is present but Element implements neither interface.
          throw UnsupportedOperationException(Element::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __element = null
      }
      val __playlistElements : Array<ElementMedia>?
      if (bundle.containsKey("playlistElements")) {
        // The array comes back as Parcelable[]: each item is copied into an ElementMedia array.
        __playlistElements = bundle.getParcelableArray("playlistElements")?.map { it as ElementMedia }?.toTypedArray()
      } else {
        __playlistElements = null
      }
      val __recoId : String?
      if (bundle.containsKey("recoId")) {
        __recoId = bundle.getString("recoId")
      } else {
        __recoId = null
      }
      val __standAlone : Boolean
      if (bundle.containsKey("standAlone")) {
        __standAlone = bundle.getBoolean("standAlone")
      } else {
        // An absent key gives the constructor default. For example, an empty bundle yields
        // standAlone = true, autoPlay = true and sharedTransition = false.
        __standAlone = true
      }
      val __urn : String?
      if (bundle.containsKey("urn")) {
        __urn = bundle.getString("urn")
      } else {
        __urn = null
      }
      val __displayShowName : Boolean
      if (bundle.containsKey("display_show_name")) {
        __displayShowName = bundle.getBoolean("display_show_name")
      } else {
        __displayShowName = true
      }
      val __autoPlay : Boolean
      if (bundle.containsKey("auto_play")) {
        __autoPlay = bundle.getBoolean("auto_play")
      } else {
        __autoPlay = true
      }
      val __playerAnalytics : PlayerAnalytics?
      if (bundle.containsKey("playerAnalytics")) {
        if (Parcelable::class.java.isAssignableFrom(PlayerAnalytics::class.java) ||
            Serializable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
          __playerAnalytics = bundle.get("playerAnalytics") as PlayerAnalytics?
        } else {
          throw UnsupportedOperationException(PlayerAnalytics::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __playerAnalytics = null
      }
      val __playlistId : String?
      if (bundle.containsKey("playlistId")) {
        __playlistId = bundle.getString("playlistId")
        // An absent key yields "0", but a key stored with a null value throws here instead of
        // falling back. For example, putString("playlistId", null) fails rather than giving "0".
        if (__playlistId == null) {
          throw IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.")
        }
      } else {
        __playlistId = "0"
      }
      val __sharedTransition : Boolean
      if (bundle.containsKey("sharedTransition")) {
        __sharedTransition = bundle.getBoolean("sharedTransition")
      } else {
        __sharedTransition = false
      }
      // The arguments are positional, so their order must match the constructor's parameter order.
      return PlayerFragmentArgs(__element, __playlistElements, __recoId, __standAlone, __urn,
          __displayShowName, __autoPlay, __playerAnalytics, __playlistId, __sharedTransition)
    }
  }
}
