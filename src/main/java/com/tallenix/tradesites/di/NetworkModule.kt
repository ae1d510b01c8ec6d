/*
 * Builds the app's HTTP stack for dependency injection: one shared OkHttpClient with the security
 * and logging interceptors, one Gson, and six Retrofit service interfaces. Each service provider
 * derives its own client from the shared one with newBuilder. It then appends a HostInterceptor,
 * fed by a HostProviderImpl that holds development, staging and production hosts plus the shared
 * EnvironmentProvider. Finally it builds Retrofit on a base URL made of the production host, a
 * service path segment and the API key. Five services use the first host set and the InternalCRM
 * service uses the second. Every provider is a singleton, so each object is built once per
 * component.
 */
package com.tallenix.tradesites.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI
import com.tallenix.tradesites.data.api.global.GlobalAPI
import com.tallenix.tradesites.data.api.interceptor.HostInterceptor
import com.tallenix.tradesites.data.api.interceptor.LoggingInterceptor
import com.tallenix.tradesites.data.api.interceptor.WebSecurityInterceptor
import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI
import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.provider.APIKeyProvider
import com.tallenix.tradesites.data.api.provider.APIKeyProviderImpl
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProviderImpl
import com.tallenix.tradesites.data.api.provider.HostProviderImpl
import com.tallenix.tradesites.data.api.registration.RegistrationAPI
import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI
import dagger.Module
import dagger.Provides
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * One instance is handed to every HostProviderImpl below, so all six services read environment
     * state from the same object.
     */
    @Provides
    @Singleton
    fun providesNetworkEnvironmentProvider(): EnvironmentProvider = EnvironmentProviderImpl()

    /**
     * The key is read once per service, when that service's base URL string is built, so a key
     * that changes later does not reach services already created.
     */
    @Provides
    @Singleton
    fun providesAPIKeyProvider(): APIKeyProvider = APIKeyProviderImpl()

    @Provides
    @Singleton
    fun providesSharedOkHttpClient(): OkHttpClient {
        // Host list passed to WebSecurityInterceptor together with a clock; it holds the first
        // set's production host and all three hosts of the second set.
        val hostNames = arrayOf(
            "api-one.example",
            "dev-two.example",
            "staging-two.example",
            "api-two.example"
        )

        // Read and connect timeouts are 30 seconds each; the write timeout is not set, so OkHttp's
        // default applies.
        val builder = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(WebSecurityInterceptor({ Date() }, hostNames))

        // OkHttp runs application interceptors in the order they were added, so the logger sees
        // each request after WebSecurityInterceptor has handled it and before any interceptor that
        // the service providers below append.
        val loggingInterceptor = LoggingInterceptor()
        loggingInterceptor.level = LoggingInterceptor.Level.BODY
        builder.addInterceptor(loggingInterceptor)
        return builder.build()
    }

    @Provides
    @Singleton
    fun providesGson(): Gson {
        // The pattern has two fraction-of-second digits and no zone field, so Gson writes and
        // reads dates in the device's default time zone.
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS")
            .create()
    }

    /**
     * Wraps the singleton Gson; the service providers below build their own factories from that
     * same Gson instead of injecting this one.
     */
    @Provides
    @Singleton
    fun providesGsonConverterFactory(
        gson: Gson
    ): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    fun providesRegistrationAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): RegistrationAPI {
        // newBuilder shares the shared client's connection pool and dispatcher and keeps its
        // interceptors. HostInterceptor is therefore appended after the security and logging
        // interceptors, and the shared client itself is left unchanged.
        val client = sharedClient
            .newBuilder()
            .addInterceptor(
                HostInterceptor(
                    hostProvider = HostProviderImpl(
                        developmentHost = "http://dev-one.example",
                        stagingHost = "http://staging-one.example",
                        productionHost = "https://api-one.example",
                        environmentProvider = environmentProvider
                    )
                )
            )
            .build()
        // The base URL always names the production host and ends with the API key followed by a
        // slash. Retrofit rejects a base URL without a trailing slash, and endpoint paths without
        // a leading slash resolve beneath the key segment.
        val service = Retrofit.Builder()
            .client(client)
            .baseUrl("https://api-one.example/Registrations/${apiKeyProvider.apiKey}/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        // Retrofit generates the interface implementation at runtime; all of its calls go through
        // the client built above.
        return service.create(RegistrationAPI::class.java)
    }

    @Provides
    @Singleton
    fun providesMobileAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): MobileAPI {
        // Same construction as the registration service, differing only in the path segment of the
        // base URL.
        val client = sharedClient
            .newBuilder()
            .addInterceptor(
                HostInterceptor(
                    hostProvider = HostProviderImpl(
                        developmentHost = "http://dev-one.example",
                        stagingHost = "http://staging-one.example",
                        productionHost = "https://api-one.example",
                        environmentProvider = environmentProvider
                    )
                )
            )
            .build()
        val service = Retrofit.Builder()
            .client(client)
            .baseUrl("https://api-one.example/Mobile/${apiKeyProvider.apiKey}/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return service.create(MobileAPI::class.java)

    }

    @Provides
    @Singleton
    fun providesGlobalAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): GlobalAPI {
        val client = sharedClient
            .newBuilder()
            .addInterceptor(
                HostInterceptor(
                    hostProvider = HostProviderImpl(
                        developmentHost = "http://dev-one.example",
                        stagingHost = "http://staging-one.example",
                        productionHost = "https://api-one.example",
                        environmentProvider = environmentProvider
                    )
                )
            )
            .build()
        val service = Retrofit.Builder()
            .client(client)
            .baseUrl("https://api-one.example/Global/${apiKeyProvider.apiKey}/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return service.create(GlobalAPI::class.java)
    }

    @Provides
    @Singleton
    fun providesWebEquipmentMessageAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): WebEquipmentMessageAPI {
        val client =
            sharedClient.newBuilder()
                .addInterceptor(
                    HostInterceptor(
                        hostProvider = HostProviderImpl(
                            developmentHost = "http://dev-one.example",
                            stagingHost = "http://staging-one.example",
                            productionHost = "https://api-one.example",
                            environmentProvider = environmentProvider
                        )
                    )
                )
                .build()
        val service = Retrofit.Builder()
            .client(client)
            .baseUrl("https://api-one.example/WebEquipmentMessage/${apiKeyProvider.apiKey}/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return service.create(WebEquipmentMessageAPI::class.java)
    }

    @Provides
    @Singleton
    fun providesDoubleClickAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): DoubleClickAPI {
        val client =
            sharedClient.newBuilder()
                .addInterceptor(
                    HostInterceptor(
                        hostProvider = HostProviderImpl(
                            developmentHost = "http://dev-one.example",
                            stagingHost = "http://staging-one.example",
                            productionHost = "https://api-one.example",
                            environmentProvider = environmentProvider
                        )
                    )
                )
                .build()
        val service = Retrofit.Builder()
            .client(client)
            .baseUrl("https://api-one.example/DoubleClick/${apiKeyProvider.apiKey}/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return service.create(DoubleClickAPI::class.java)
    }

    @Provides
    @Singleton
    fun providesInternalCRMAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): InternalCRMAPI {
        // Unlike the other five services, this one gets the second set of hosts, both in its
        // HostProviderImpl and in its base URL.
        val client =
            sharedClient.newBuilder()
                .addInterceptor(
                    HostInterceptor(
                        hostProvider = HostProviderImpl(
                            developmentHost = "http://dev-two.example",
                            stagingHost = "http://staging-two.example",
                            productionHost = "https://api-two.example",
                            environmentProvider = environmentProvider
                        )
                    )
                )
                .build()
        val service = Retrofit.Builder()
            .client(client)
            .baseUrl("https://api-two.example/InternalCRM/${apiKeyProvider.apiKey}/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return service.create(InternalCRMAPI::class.java)
    }

}
