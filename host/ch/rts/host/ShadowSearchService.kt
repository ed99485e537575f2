/*
 * Stand-in for the system's search service, which gives each searchable activity its manifest's searchable
 * configuration; a shadow of the host.
 */
package ch.rts.host

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSearchManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.xmlpull.v1.XmlPullParser

/**
 * An activity's searchable info is read from its manifest's `android.app.searchable` meta-data (its XML), as the
 * system's search service reads it; Robolectric's gives none, so a SearchView started no search
 * (robolectric.properties installs this shadow).
 */
@Implements(SearchManager::class)
class ShadowSearchService : ShadowSearchManager() {
    @Implementation
    override fun getSearchableInfo(component: ComponentName): SearchableInfo? {
        val app = RuntimeEnvironment.getApplication()
        val xml = app.packageManager.getActivityInfo(component, PackageManager.GET_META_DATA).loadXmlMetaData(app.packageManager, "android.app.searchable") ?: return null
        return ReflectionHelpers.callStaticMethod(SearchableInfo::class.java, "getActivityMetaData",
            from(Context::class.java, app), from(XmlPullParser::class.java, xml), from(ComponentName::class.java, component))
    }
}
