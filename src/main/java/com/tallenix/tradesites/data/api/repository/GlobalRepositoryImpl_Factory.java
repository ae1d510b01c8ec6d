/*
 * Builds GlobalRepositoryImpl objects from two Providers, one for GlobalAPI and one for
 * SharedPreferences. create only stores the providers, so no dependency is fetched until get runs.
 * Each get call asks both providers once and passes the pair to newInstance, which runs the
 * constructor.
 */
package com.tallenix.tradesites.data.api.repository;

import android.content.SharedPreferences;

import com.tallenix.tradesites.data.api.global.GlobalAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalRepositoryImpl_Factory implements Factory<GlobalRepositoryImpl> {
    private final Provider<GlobalAPI> globalAPIProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public GlobalRepositoryImpl_Factory(Provider<GlobalAPI> globalAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.globalAPIProvider = globalAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public GlobalRepositoryImpl get() {
        // The API provider is asked before the preferences provider, and the results go to
        // newInstance in the constructor's argument order.
        return newInstance(this.globalAPIProvider.get(), this.sharedPreferencesProvider.get());
    }

    public static GlobalRepositoryImpl_Factory create(Provider<GlobalAPI> globalAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new GlobalRepositoryImpl_Factory(globalAPIProvider, sharedPreferencesProvider);
    }

    public static GlobalRepositoryImpl newInstance(GlobalAPI globalAPI, SharedPreferences sharedPreferences) {
        return new GlobalRepositoryImpl(globalAPI, sharedPreferences);
    }
}
