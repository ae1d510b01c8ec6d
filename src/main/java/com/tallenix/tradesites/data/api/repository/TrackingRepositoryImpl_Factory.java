/*
 * Builds TrackingRepositoryImpl objects from a Provider of MobileAPI. get asks the provider for an
 * API object on each call and passes it to newInstance, which calls the constructor.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.mobile.MobileAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingRepositoryImpl_Factory implements Factory<TrackingRepositoryImpl> {
    /**
     * Stored by create and read only in get.
     */
    private final Provider<MobileAPI> mobileProvider;

    public TrackingRepositoryImpl_Factory(Provider<MobileAPI> mobileProvider) {
        this.mobileProvider = mobileProvider;
    }

    @Override
    public TrackingRepositoryImpl get() {
        return newInstance(this.mobileProvider.get());
    }

    public static TrackingRepositoryImpl_Factory create(Provider<MobileAPI> mobileProvider) {
        return new TrackingRepositoryImpl_Factory(mobileProvider);
    }

    public static TrackingRepositoryImpl newInstance(MobileAPI mobileAPI) {
        return new TrackingRepositoryImpl(mobileAPI);
    }
}
