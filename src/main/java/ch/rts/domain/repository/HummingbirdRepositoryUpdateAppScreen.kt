/*
 * Refreshes the stored navigation from the backend: it fetches the screen list first, then in one
 * Room transaction replaces each screen's nav elements and each group's elements in the elements
 * table, and saves the screens. Elements already stored keep their previous indexInResponse, and
 * new ones are numbered from the list size upward, so a known element keeps its position across
 * refreshes. The active event, if there is one, is stored first with index -1.
 */
package ch.rts.domain.repository

import android.text.TextUtils
import androidx.room.withTransaction

suspend fun HummingbirdRepository.updateAppScreenBody(platformVersion: Int?, versionCode: Int?) {
    // The request runs before the transaction opens, so a failed fetch throws before any stored
    // row is touched.
    val appScreen = hummingbirdService.getAppScreen(platformVersion, versionCode)
    db.withTransaction {
        setSyncAppNavigation(false)
        appScreen.forEach { screen ->
            val elementsSync = db.elements().getElementsSync(screen.screenKey)
            // addNewCategories runs for nav elements missing from storage and again for ones
            // stored as big events; nothing runs when storage holds no rows for this screen key.
            if (!elementsSync.isNullOrEmpty()) {
                screen.nav.forEach { navElement ->
                    if (elementsSync.none { element -> navElement.id == element.id }) {
                        addNewCategories(navElement, screen.screenKey)
                    }
                    if (elementsSync.any { element -> navElement.id == element.id && element.isBigEvent }) {
                        addNewCategories(navElement, screen.screenKey)
                    }
                }
            }
            // This map is captured before deleteByOrigin wipes the rows. All big events collapse
            // onto a single null key, so they supply no previous index.
            val prevItems = elementsSync.associate {
                (if (it.isBigEvent) (null to null) else (it.id to it.indexInResponse))
            }
            db.elements().deleteByOrigin(screen.screenKey)
            var nextIndex = screen.nav.size
            val bigEvent = screen.events.find { it.isActive }?.also {
                it.indexInResponse = -1
                it.origin = screen.screenKey
                it.setHasBigEvent(true)
            }
            screen.nav.mapNotNull { element ->
                if (element.id != bigEvent?.id) {
                    element.also {
                        // Known elements keep their previous index, new ones are appended after the current count
                        val previousIndex = prevItems[element.id]
                        // Example with three nav elements and nextIndex 3: A (stored at 0) gets 0;
                        // new B gets 3 and moves nextIndex to 4; C (stored at 1) gets 1.
                        val (lastIndex, index) = if (previousIndex != null) nextIndex to previousIndex else nextIndex + 1 to nextIndex
                        nextIndex = lastIndex
                        element.indexInResponse = index
                        element.origin = screen.screenKey
                    }
                } else null
            }.toMutableList().apply {
                // The active event is put at the head of the list that is inserted, ahead of the
                // reindexed nav elements.
                bigEvent?.also { add(index = 0, element = it) }
            }.also {
                db.apply {
                    elements().insertElements(it)
                }
            }
            screen.groups.forEach { group ->
                val key = if (TextUtils.isEmpty(group.id)) screen.screenKey else group.id
                val groupElementsSync = db.elements().getElementsSync(key)
                if (!groupElementsSync.isNullOrEmpty()) {
                    group.elements.forEach { navElement ->
                        if (groupElementsSync.none { element -> navElement.id == element.id }) {
                            addNewCategories(navElement, key)
                        }
                    }
                }
                val prevGroupItems = groupElementsSync.associate {
                    (if (it.isBigEvent) (null to null) else (it.id to it.indexInResponse))
                }
                db.elements().deleteByOrigin(key)
                var nextGroupIndex = group.elements.size
                group.elements.forEach {
                    val previousIndex = prevGroupItems[it.id]
                    val (lastIndex, index) = if (previousIndex != null) nextGroupIndex to previousIndex else nextGroupIndex + 1 to nextGroupIndex
                    nextGroupIndex = lastIndex
                    it.indexInResponse = index
                    it.origin = key
                }
                db.elements().insertElements(group.elements)
            }
        }
        db.appScreen().insertAppScreenList(appScreen)
    }
}
