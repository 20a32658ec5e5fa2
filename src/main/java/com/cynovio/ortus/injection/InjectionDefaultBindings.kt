/*
 * Builds the default dependency graph by registering one binding per service type on a Kodein
 * builder. Every service is bound as a singleton, so one shared instance is created on its first
 * lookup and reused afterwards. MessageDigest alone is bound as a provider, so each lookup gets a
 * new instance. Each named binding object supplies the factory for its type. Kodein runs those
 * factories only when an instance is retrieved, so the order of the bind calls does not set the
 * order in which objects are built.
 */
package com.cynovio.ortus.injection

import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.ortus.api.OkHttpClientFactory
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.api.GetTokenApi
import com.cynovio.ortus.authentication.api.RegisterDeviceApi
import com.cynovio.ortus.authentication.api.RevokeTokenApi
import com.cynovio.ortus.authentication.api.UnregisterDeviceApi
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.data.database.UserBoundRealmConfigBuilder
import com.cynovio.ortus.data.downloads.FetchManager
import com.cynovio.ortus.data.remoteconfig.RemoteConfigDataSource
import com.cynovio.ortus.library.api.GetBooksApi
import com.cynovio.ortus.library.api.GetEBookLinkApi
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.notification.NotificationManager
import com.cynovio.ortus.session.datasource.SessionConfigRepository
import com.cynovio.ortus.session.domain.SessionManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.google.common.eventbus.EventBus
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow
import java.security.MessageDigest

/**
 * Implementing (Kodein.Builder) -> Unit lets this object be passed as the configuration block when
 * a Kodein container is built. InjectionResetBindings has the same shape, so the two can be
 * swapped to choose between the full graph and an empty one.
 */
internal object InjectionDefaultBindings : (Kodein.Builder) -> Unit {
    /**
     * Each type appears in exactly one bind call. With Kodein's default settings, binding the same
     * type twice in one builder is rejected, so a new service needs its own line rather than a
     * second binding for an existing type.
     */
    override fun invoke(builder: Kodein.Builder) {
        // Singletons here are created lazily on first lookup and then reused.
        builder.bind<AuthTokenRepository>().with(builder.singleton(AuthTokenRepositoryBinding))
        builder.bind<BookCollectionShadow>().with(builder.singleton(BookCollectionShadowBinding))
        builder.bind<BookRepository>().with(builder.singleton(BookRepositoryBinding))
        builder.bind<EventBus>().with(builder.singleton(EventBusBinding))
        builder.bind<FetchManager>().with(builder.singleton(FetchManagerBinding))
        builder.bind<RemoteConfigDataSource>().with(builder.singleton(FirebaseRemoteConfigRepositoryBinding))
        builder.bind<GetBooksApi>().with(builder.singleton(GetBooksApiBinding))
        builder.bind<GetEBookLinkApi>().with(builder.singleton(GetEBookLinkApiBinding))
        builder.bind<GetTokenApi>().with(builder.singleton(GetTokenApiBinding))
        builder.bind<NotificationManager>().with(builder.singleton(NotificationManagerBinding))
        builder.bind<OkHttpClientFactory>().with(builder.singleton(OkHttpClientFactoryBinding))
        builder.bind<OrtusApiClient>().with(builder.singleton(OrtusApiClientBinding))
        builder.bind<RegisterDeviceApi>().with(builder.singleton(RegisterDeviceApiBinding))
        builder.bind<RevokeTokenApi>().with(builder.singleton(RevokeTokenApiBinding))
        builder.bind<SessionConfigRepository>().with(builder.singleton(SessionConfigRepositoryBinding))
        builder.bind<SessionManager>().with(builder.singleton(SessionManagerBinding))
        builder.bind<UnregisterDeviceApi>().with(builder.singleton(UnregisterDeviceApiBinding))
        builder.bind<UseCaseHandler>().with(builder.singleton(UseCaseHandlerBinding))
        builder.bind<UserBoundRealmConfigBuilder>().with(builder.singleton(UserBoundRealmConfigBuilderBinding))
        // A provider, not a singleton: every lookup builds a new digest, since a digest is stateful.
        builder.bind<MessageDigest>().with(builder.provider(MessageDigestBinding))
    }
}
