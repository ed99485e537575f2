/*
 * Provides a list-item model that wraps one of these: a content element, an element group, a
 * header, a card, a tag list or a "load more" marker. Companion factories pick the id and Type for
 * each kind. The display getters read through to element and fall back to null, an empty string or
 * false when element is absent. itemId hashes id together with type, so equal ids under different
 * types usually yield different item ids.
 */
package ch.rts.shared.model

import android.text.TextUtils
import ch.rts.domain.model.Element
import ch.rts.domain.model.ElementGroup
import ch.rts.domain.model.Tag
import ch.rts.domain.model.event.Card
import java.util.Objects

/**
 * As a data class, equality and hashCode include the mutable card, smartTags and tooltip fields,
 * so changing them changes equality.
 */
data class DisplayableElement(
  val id: String,
  val type: Type,
  val element: Element? = null,
  val elementGroup: ElementGroup? = null,
  val header: String? = null,
  val bgColor: Int? = null,
  val showAction: Boolean = false,
  var card: Card? = null,
  var smartTags: List<Tag>? = null,
  var toolTipType: Int = 0,
  var toolTipBody: String? = null
) {

  fun itemId(): Long {
    // Objects.hash returns an Int, so the Long stays within Int range, and collisions are
    // possible.
    return Objects.hash(id, type).toLong()
  }

  val title: String?
    get() = element?.title

  val isTitleVisible: Boolean
    get() = element != null && !TextUtils.isEmpty(element.title)

  val lead: String?
    get() = element?.lead

  val isLeadVisible: Boolean
    get() = element != null && !TextUtils.isEmpty(element.lead)

  val bait: String?
    get() = element?.bait

  /**
   * Bait is hidden for live elements even when its text is non-empty.
   */
  val isBaitVisible: Boolean
    get() = element != null && !TextUtils.isEmpty(element.bait) && !element.isDeclaredLive()

  val isDeclaredLive: Boolean
    get() = element != null && element.isDeclaredLive()

  /**
   * These return an empty string instead of null, so callers do not need a null check.
   */
  val imageUrl: String
    get() = element?.imageUrl ?: ""

  val imageAlt: String
    get() = element?.imageAlt ?: ""

  val mediaUrn: String?
    get() = element?.mediaUrn

  /**
   * fromString uses valueOf, which is case-sensitive, so these lowercase names are the exact
   * strings accepted; renaming a constant changes which inputs map to it.
   */
  enum class Type {
    generic,
    news,
    telegram,
    timeline,
    storytelling,
    plusvalue,
    show,
    episode,
    video,
    audio,
    playlist,
    podcast,
    image,
    gallery,
    quote,
    link,
    importedHtml,
    oembed,
    facebook,
    twitter,
    instagram,
    youtube,
    appNav,
    appFeed,
    swimlane,
    list,
    feed,
    unsupported, header,
    loadMore,
    cards,
    tags;

    companion object {
      fun fromString(value: String): Type {
        return try {
          // Any non-matching string, such as "News", becomes unsupported instead of throwing.
          valueOf(value)
        } catch (e: IllegalArgumentException) {
          unsupported
        }
      }
    }
  }

  companion object {

    fun fromGroup(elementGroup: ElementGroup, showAction: Boolean = false, toolTipType: Int = 0, toolTipBody: String? = null): DisplayableElement {
      return DisplayableElement(
        elementGroup.toString().hashCode().toString(),
        Type.fromString(elementGroup.type.toString()),
        elementGroup = elementGroup,
        showAction = showAction,
        toolTipType = toolTipType,
        toolTipBody = toolTipBody
      )
    }


    fun fromElementGroup(elementGroup: ElementGroup, showAction: Boolean = false): DisplayableElement {
      return fromGroup(elementGroup, showAction)
    }


    fun fromElement(element: Element): DisplayableElement {
      return DisplayableElement(
        element.id,
        Type.fromString(element.type.toString()),
        element = element
      )
    }

    fun loadMore(): DisplayableElement {
      // Every item from this overload has id "0", so two such items in one list share an itemId.
      return DisplayableElement("0", Type.loadMore)
    }


    fun loadMore(id: Int): DisplayableElement {
      return DisplayableElement(id.toString(), Type.loadMore)
    }

    fun header(header: String, bgColor: Int? = null, showAction: Boolean = false): DisplayableElement {
      return DisplayableElement(
        header.hashCode().toString(),
        Type.header,
        header = header,
        bgColor = bgColor,
        showAction = showAction
      )
    }

    fun fromCard(card: Card?, id: Int): DisplayableElement {
      return DisplayableElement(id.toString(), Type.cards, card = card)
    }

    fun fromTagList(smartTags: List<Tag>?): DisplayableElement {
      // Tag-list items always use id "1".
      return DisplayableElement("1", Type.tags, smartTags = smartTags)
    }

  }

}
