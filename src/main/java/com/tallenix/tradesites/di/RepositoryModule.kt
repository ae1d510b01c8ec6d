/*
 * Binds each of seven repository interfaces to its implementation class, so injection sites ask
 * for the interface and receive the implementation. With @Binds Dagger creates no extra object; it
 * delegates to the binding for the implementation class, which Dagger must be able to construct
 * itself.
 */
package com.tallenix.tradesites.di

import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.api.repository.DoubleClickRepositoryImpl
import com.tallenix.tradesites.data.api.repository.GlobalRepository
import com.tallenix.tradesites.data.api.repository.GlobalRepositoryImpl
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository
import com.tallenix.tradesites.data.api.repository.InternalCRMRepositoryImpl
import com.tallenix.tradesites.data.api.repository.RegistrationRepository
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TrackingRepositoryImpl
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class RepositoryModule {
    @Binds
    @Singleton
    abstract fun bindsDoubleClickRepository(
        impl: DoubleClickRepositoryImpl
    ): DoubleClickRepository

    @Binds
    @Singleton
    abstract fun bindsGlobalRepository(
        impl: GlobalRepositoryImpl
    ): GlobalRepository

    @Binds
    @Singleton
    abstract fun bindsInternalCRMRepository(
        impl: InternalCRMRepositoryImpl
    ): InternalCRMRepository

    @Binds
    @Singleton
    abstract fun bindsRegistrationRepository(
        impl: RegistrationRepositoryImpl
    ): RegistrationRepository

    @Binds
    @Singleton
    abstract fun bindsTradeSiteRepository(
        impl: TradeSiteRepositoryImpl
    ): TradeSiteRepository

    @Binds
    @Singleton
    abstract fun bindsWebEquipmentMessageRepository(
        impl: WebEquipmentMessageRepositoryImpl
    ): WebEquipmentMessageRepository

    /**
     * A second binding for the same interface anywhere in the component would fail the build as a
     * duplicate binding.
     */
    @Binds
    @Singleton
    abstract fun bindsTrackingRepository(
        impl: TrackingRepositoryImpl
    ): TrackingRepository
}
