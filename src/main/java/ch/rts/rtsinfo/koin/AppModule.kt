/*
 * Declares the Koin graph for the app: singletons for the repositories, analytics, push, resource
 * helper and notification view holder factory, plus factories for the view models. A single is
 * built on its first request and then shared by every later one. A viewModel entry builds one
 * instance per owner, and its untyped get() calls are resolved by the types its constructor
 * expects. The Airship options single is requested twice in the push proxy definition, so the
 * notification factory and the proxy receive the same object.
 */
package ch.rts.rtsinfo.koin

import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.offline.audio.ui.MediaOfflineViewModel
import ch.rts.push.service.PushNotificationProxy
import ch.rts.push.service.PushRepository
import ch.rts.rtsinfo.AppViewModel
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.rtsinfo.push.PushDefaultNotificationFactory
import ch.rts.rtsinfo.ui.images.GalleryViewModel
import ch.rts.rtsinfo.ui.more.MoreViewModel
import ch.rts.rtsinfo.ui.notification.NotificationViewHolderFactory
import ch.rts.rtsinfo.utilities.InfoResourcesHelper
import ch.rts.shared.ui.push.PushViewModel
import ch.rts.shared.ui.push.notifications.BaseNotifViewHolderFactory
import ch.rts.shared.ui.push.notifications.NotificationsViewModel
import ch.rts.shared.ui.web.WebViewModel
import ch.rts.shared.utils.AppResourcesHelper
import com.urbanairship.AirshipConfigOptions
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {

    // The same instance as HummingbirdRepository.getInstance, which PushRepository uses itself.
    single { HummingbirdRepository.getInstance(androidContext()) }
    single { PushRepository(androidContext()) }
    single { AnalyticsProxy(androidApplication(), RTSInfoApp.APP_NAME) }

    // Push: the Airship options are shared by the notification factory and the proxy.
    single {
        AirshipConfigOptions().apply {
            // The key is read from resources when the options are first requested, so Koin must
            // have been started with an Android context.
            appKey = androidContext().getString(R.string.airship_app_key)
        }
    }
    single {
        PushNotificationProxy(
            androidApplication(),
            PushDefaultNotificationFactory(androidContext(), get<AirshipConfigOptions>()),
            get<PushRepository>(),
            get<AirshipConfigOptions>(),
            RTSInfoApp.APP_NAME
        )
    }

    // Bound under the interface type: anything that asks for AppResourcesHelper receives this
    // implementation.
    single<AppResourcesHelper> { InfoResourcesHelper() }
    // Also bound under its base type, so consumers request BaseNotifViewHolderFactory.
    single<BaseNotifViewHolderFactory> { NotificationViewHolderFactory() }

    viewModel { AppViewModel(androidApplication(), get(), get()) }
    viewModel { WebViewModel(get(), get()) }
    viewModel { NotificationsViewModel(get(), get(), get()) }
    viewModel { PushViewModel(get(), get(), get(), "android-4335") }
    viewModel { MoreViewModel(get(), get(), get()) }
    viewModel { MediaOfflineViewModel(get(), get()) }
    // The article id is not in the graph; the caller supplies it as the first definition parameter
    // when it requests this view model.
    viewModel { (articleId: String) -> GalleryViewModel(get(), get(), articleId) }

}
