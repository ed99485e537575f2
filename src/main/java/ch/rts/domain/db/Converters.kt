/*
 * Lets Room store enum fields and model objects as text columns. Enums are written as their
 * constant names and read back by name lookup. Lists, sets, single objects and JSON trees go
 * through the one shared Jackson mapper in the companion object. Each writer has a matching
 * reader, and Room picks a converter by its exact parameter and return types. Most readers turn
 * null or blank input into null and log any parse failure, while the TagFilter pair falls back to
 * an empty list instead.
 */
package ch.rts.domain.db

import android.text.TextUtils

import androidx.room.TypeConverter

import ch.rts.domain.model.Element
import ch.rts.domain.model.ElementGroup
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.domain.model.Tag
import ch.rts.domain.model.TagFilter
import ch.rts.domain.model.TimelineMinute
import ch.rts.domain.model.config.AppScreen
import ch.rts.domain.model.config.AppVersionInfo
import ch.rts.domain.model.config.EventConfig
import ch.rts.domain.model.config.MenuConfig
import ch.rts.domain.model.event.Card
import ch.rts.domain.model.event.EventAction
import ch.rts.domain.model.sport.Sport
import ch.rts.domain.model.sport.SwisstxtEvent

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

import java.io.IOException

import timber.log.Timber

class Converters {
	/**
	 * The reverse direction goes through Element.Type.fromString rather than a lookup here.
	 */
	@TypeConverter fun typeToString(type: Element.Type): String = type.name
	@TypeConverter fun stringToType(stringType: String): Element.Type = Element.Type.fromString(stringType)

	@TypeConverter fun groupTypeToString(type: ElementGroup.Type): String = type.name
	/**
	 * Matching is exact and case-sensitive, so a stored name with no matching constant reads back
	 * as unsupported instead of throwing.
	 */
	@TypeConverter fun stringToGroupType(stringType: String): ElementGroup.Type {
		return ElementGroup.Type
				.values()
				.find { (it.name == stringType) }
				?: ElementGroup.Type.unsupported
	}

	@TypeConverter fun screenTypeToString(type: AppScreen.Type): String = type.name
	/**
	 * For two non-null strings TextUtils.equals gives the same answer as ==, and an unknown name
	 * falls back to UNSUPPORTED.
	 */
	@TypeConverter fun stringToScreenType(stringType: String): AppScreen.Type {
		return AppScreen.Type
				.values()
				.find { TextUtils.equals(it.name, stringType) }
				?: AppScreen.Type.UNSUPPORTED
	}

	@TypeConverter fun messageTypeToString(type: AppVersionInfo.MessageType): String = type.name
	/**
	 * This reader has no fallback constant, so an unknown stored name yields null and the mapped
	 * field must accept null.
	 */
	@TypeConverter fun stringToMessageType(stringType: String): AppVersionInfo.MessageType? {
		return AppVersionInfo.MessageType
				.values()
				.find { (it.name == stringType) }
	}

	@TypeConverter fun menuTypeToString(type: MenuConfig.Type): String = type.name
	/**
	 * An unknown stored name falls back to UNSUPPORTED.
	 */
	@TypeConverter fun stringToMenuType(stringType: String): MenuConfig.Type {
		return MenuConfig.Type
				.values()
				.find { TextUtils.equals(it.name, stringType) }
				?: MenuConfig.Type.UNSUPPORTED
	}


	/**
	 * Parses text into a generic JSON tree without binding it to a model class, and malformed text
	 * is logged and gives null.
	 */
	@TypeConverter fun StringToNode(jsonString: String): JsonNode? {
		return try {
			mapper.readTree(jsonString)
		} catch (e: IOException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * A write failure gives null without logging.
	 */
	@TypeConverter fun nodeToString(node: JsonNode): String? {
		return try {
			mapper.writeValueAsString(node)
		} catch (e: JsonProcessingException) {
			null
		}
	}



	/**
	 * TextUtils.isEmpty treats null and "" alike, so json!! below only runs on non-empty text. The
	 * anonymous TypeReference keeps the generic argument, so Jackson builds Element objects rather
	 * than maps. Catching Exception also covers runtime errors thrown while deserializing.
	 */
	@TypeConverter fun stringToList(json: String?): List<Element>? {
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<List<Element>>(json!!, object : TypeReference<List<Element>>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}

	/**
	 * A null list becomes a null column, while an empty list is written as "[]" and reads back as
	 * an empty list.
	 */
	@TypeConverter fun elementsToString(elements: List<Element>?): String? {
		if (elements == null) return null
		return try {
			mapper.writeValueAsString(elements)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			null
		}
	}


	/**
	 * Works like stringToList but returns ArrayList, because Room needs a converter whose type
	 * matches fields declared as ArrayList<Element>.
	 */
	@TypeConverter fun stringToMutableList(json: String?): ArrayList<Element>? {
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<ArrayList<Element>>(json!!, object : TypeReference<ArrayList<Element>>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}


	@TypeConverter fun mutableElementsToString(elements: ArrayList<Element>?): String? {
		if (elements == null) return null
		return try {
			mapper.writeValueAsString(elements)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * Same null, blank and failure handling as stringToList, applied to ElementGroup.
	 */
	@TypeConverter fun stringToGroupList(json: String?): List<ElementGroup>? {
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<List<ElementGroup>>(json!!, object : TypeReference<List<ElementGroup>>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}

	@TypeConverter fun elementGroupsToString(elements: List<ElementGroup>?): String? {
		if (elements == null) return null
		return try {
			mapper.writeValueAsString(elements)
		} catch (e: com.fasterxml.jackson.core.JsonProcessingException) {
			Timber.e(e)
			null
		}
	}


	/**
	 * Same null, blank and failure handling as stringToList, applied to MenuConfig.
	 */
	@TypeConverter fun stringToMenuConfigList(json: String?): List<MenuConfig>? {
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<List<MenuConfig>>(json!!, object : TypeReference<List<MenuConfig>>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}

	@TypeConverter fun menuConfigToString(items: List<MenuConfig>?): String? {
		if (items == null) return null
		return try {
			mapper.writeValueAsString(items)
		} catch (e: com.fasterxml.jackson.core.JsonProcessingException) {
			Timber.e(e)
			null
		}
	}


	/**
	 * Same null, blank and failure handling as stringToList, applied to Sport.
	 */
	@TypeConverter fun stringToSportList(json: String?): List<Sport>? {
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<List<Sport>>(json!!, object : TypeReference<List<Sport>>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}

	@TypeConverter fun sportsToString(list: List<Sport>?): String? {
		if (list == null) return null
		return try {
			mapper.writeValueAsString(list)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * Same null, blank and failure handling as stringToList, applied to EventConfig.
	 */
	@TypeConverter fun stringToEventsList(json: String?): List<EventConfig>? {
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<List<EventConfig>>(json!!, object : TypeReference<List<EventConfig>>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}

	@TypeConverter fun eventsToString(list: List<EventConfig>?): String? {
		if (list == null) return null
		return try {
			mapper.writeValueAsString(list)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * Only null returns early. An empty string still reaches readValue, where Jackson reports
	 * missing content with an IOException subclass, so it is logged and null comes back.
	 */
	@TypeConverter fun stringToSet(jsonString: String?): Set<String>? {
		if (jsonString == null) return null

		return try {
			mapper.readValue<Set<String>>(jsonString, object : TypeReference<Set<String>>() {})
		} catch (e: IOException) {
			Timber.e(e)
			null
		}
	}

	@TypeConverter fun setToString(input: Set<String>?): String? {
		if (input == null) return null

		return try {
			mapper.writeValueAsString(input)
		} catch (e: JsonProcessingException) {
			null
		}
	}

	// time line

	@TypeConverter fun timeStringToList(json: String?): List<TimelineMinute>? {
		// Same null, blank and failure handling as stringToList, applied to TimelineMinute.
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<List<TimelineMinute>>(json!!, object : TypeReference<List<TimelineMinute>>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}
	}

	@TypeConverter fun timelineToString(minutes: List<TimelineMinute>?): String? {
		if (minutes == null) return null
		return try {
			mapper.writeValueAsString(minutes)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * Only IOException is caught here, so other exception types thrown during binding reach the
	 * caller.
	 */
	@TypeConverter fun stringToSwisstxtEvent(swisstxtEvent: String?): SwisstxtEvent? {
		if (swisstxtEvent == null) return null
		return try {
			mapper.readValue(swisstxtEvent, object : TypeReference<SwisstxtEvent>() {})
		}catch (e: IOException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * This takes a parameter, so it is an overload and does not override Any.toString().
	 */
	@TypeConverter fun toString(swisstxtEvent: SwisstxtEvent?): String? {
		if (swisstxtEvent == null) return null
		return try {
			mapper.writeValueAsString(swisstxtEvent)
		} catch (e: JsonProcessingException) {
			null
		}
	}

	@TypeConverter fun tagsToString(smartTags: List<Tag>?): String? {
		// ?.let gives null for null input. Otherwise the value of the try expression, either the
		// JSON or null, becomes the result.
		return smartTags?.let {
			try {
				mapper.writeValueAsString(it)
			} catch (ex: JsonProcessingException) {
				null
			}
		}
	}

	@TypeConverter fun stringToListTags(jsonTags: String?): List<Tag>? {
		return jsonTags?.let {
			try {
				// jsonTags and it are the same non-null value inside this let.
				mapper.readValue(jsonTags, object : TypeReference<List<Tag>>() {})
			} catch (e: IOException) {
				Timber.e(e)
				null
			}
		}
	}

	@TypeConverter fun cardsToString(cards: List<Card>?): String? {
		// A null list stays null, and a write failure gives null without logging.
		return cards?.let {
			try {
				mapper.writeValueAsString(it)
			} catch (ex: JsonProcessingException) {
				null
			}
		}
	}

	@TypeConverter fun stringToListCards(jsonCards: String?): List<Card>? {
		return jsonCards?.let {
			try {
				mapper.readValue(jsonCards, object : TypeReference<List<Card>>() {})
			} catch (e: IOException) {
				Timber.e(e)
				null
			}
		}
	}

	@TypeConverter fun actionsToString(actions: List<EventAction>?): String? {
		// A null list stays null, and a write failure gives null without logging.
		return actions?.let {
			try {
				mapper.writeValueAsString(it)
			} catch (ex: JsonProcessingException) {
				null
			}
		}
	}

	@TypeConverter fun stringToListActions(jsonActions: String?): List<EventAction>? {
		return jsonActions?.let {
			try {
				mapper.readValue(jsonActions, object : TypeReference<List<EventAction>>() {})
			} catch (e: IOException) {
				Timber.e(e)
				null
			}
		}
	}

	/**
	 * Stores one Element as a single JSON object rather than an array.
	 */
	@TypeConverter fun stringToElement(json: String?): Element? {
		if (TextUtils.isEmpty(json)) return null
		return try {
			mapper.readValue<Element>(json!!, object : TypeReference<Element>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}

	@TypeConverter fun elementToString(element: Element?): String? {
		if (element == null) return null
		return try {
			mapper.writeValueAsString(element)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * Blank or unparsable text gives null, with parse errors logged.
	 */
	@TypeConverter fun toPlayerAnalytics(analyticsString: String?): PlayerAnalytics? {
		if (TextUtils.isEmpty(analyticsString)) return null
		return try {
			mapper.readValue<PlayerAnalytics>(analyticsString!!, object : TypeReference<PlayerAnalytics>() {})
		} catch (e: java.lang.Exception) {
			Timber.e(e)
			null
		}

	}

	@TypeConverter fun fromPlayerAnalytics(analytics: PlayerAnalytics?): String? {
		if (analytics == null) return null
		return try {
			mapper.writeValueAsString(analytics)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			null
		}
	}

	/**
	 * Convert JSON String to List<TagFilter>
	 */
	@TypeConverter
	fun stringToTagFilterList(json: String?): ArrayList<TagFilter> {
		// This reader never returns null: null, empty or unparsable text gives an empty list, so
		// the entity field is non-null.
		if (json == null || json.isEmpty()) return arrayListOf()

		return try {
			// Jackson reads into an array, which the spread operator then copies into a new
			// ArrayList. For example, "[{…},{…}]" becomes an ArrayList of two entries.
			val filters = mapper.readValue(json, Array<TagFilter>::class.java)
			arrayListOf(*filters)
		} catch (e: Exception) {
			Timber.e(e)
			arrayListOf()
		}
	}

	/**
	 * Convert List<TagFilter> to JSON String
	 */
	@TypeConverter
	fun tagFilterListToString(list: List<TagFilter>?): String {
		// A null list is stored as "[]", so the round trip null → "[]" → [] reads back empty
		// rather than null.
		val listToUse = list ?: emptyList()
		return try {
			mapper.writeValueAsString(listToUse)
		} catch (e: JsonProcessingException) {
			Timber.e(e)
			"[]"
		}
	}


	companion object {
		/**
		 * Every converter shares this one mapper. jacksonObjectMapper registers the Kotlin module
		 * so constructor parameters of Kotlin classes can be bound. Turning off
		 * FAIL_ON_UNKNOWN_PROPERTIES lets stored JSON carrying fields the model class lacks still
		 * parse, e.g. {"id":1,"extra":2} into a class with only id.
		 */
		val mapper = jacksonObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
	}
}
