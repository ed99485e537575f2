/*
 * Koin module declaring four singletons: the database, its DAO taken from it, a repository built
 * from the Android context and that DAO, and a provider wrapping the repository.
 */
package ch.rts.offline.koin

import ch.rts.offline.OfflineDataProvider
import ch.rts.offline.domain.db.OfflineDatabase
import ch.rts.offline.domain.db.OfflineMediaDao
import ch.rts.offline.repository.OfflineMediaRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val offlineModule = module {

    single { OfflineMediaRepository(androidContext(), get<OfflineMediaDao>()) }
    single { OfflineDatabase.create(androidContext()) }
    single { get<OfflineDatabase>().offlineMedias() }
    single { OfflineDataProvider(get<OfflineMediaRepository>()) }

}
