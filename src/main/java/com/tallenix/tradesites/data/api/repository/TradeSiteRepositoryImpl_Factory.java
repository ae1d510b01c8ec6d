/*
 * Builds TradeSiteRepositoryImpl objects from a MobileAPI provider and a SharedPreferences
 * provider. create stores both providers. get asks each provider for one value per call, in
 * constructor argument order, and passes them to newInstance, which runs the constructor.
 */
package com.tallenix.tradesites.data.api.repository;

import android.content.SharedPreferences;

import com.tallenix.tradesites.data.api.mobile.MobileAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeSiteRepositoryImpl_Factory implements Factory<TradeSiteRepositoryImpl> {
    private final Provider<MobileAPI> mobileAPIProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public TradeSiteRepositoryImpl_Factory(Provider<MobileAPI> mobileAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.mobileAPIProvider = mobileAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public TradeSiteRepositoryImpl get() {
        // Nothing is cached here, so each call yields a new repository. It holds whatever objects
        // the two providers return at that moment.
        return newInstance(this.mobileAPIProvider.get(), this.sharedPreferencesProvider.get());
    }

    public static TradeSiteRepositoryImpl_Factory create(Provider<MobileAPI> mobileAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new TradeSiteRepositoryImpl_Factory(mobileAPIProvider, sharedPreferencesProvider);
    }

    public static TradeSiteRepositoryImpl newInstance(MobileAPI mobileAPI, SharedPreferences sharedPreferences) {
        return new TradeSiteRepositoryImpl(mobileAPI, sharedPreferences);
    }
}
