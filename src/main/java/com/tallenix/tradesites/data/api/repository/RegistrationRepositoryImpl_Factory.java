/*
 * Builds RegistrationRepositoryImpl objects from a RegistrationAPI provider and a
 * SharedPreferences provider. create keeps both providers without calling them. get asks each
 * provider for a value on every call and forwards them to newInstance, where the constructor runs.
 */
package com.tallenix.tradesites.data.api.repository;

import android.content.SharedPreferences;

import com.tallenix.tradesites.data.api.registration.RegistrationAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationRepositoryImpl_Factory implements Factory<RegistrationRepositoryImpl> {
    private final Provider<RegistrationAPI> registrationAPIProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public RegistrationRepositoryImpl_Factory(Provider<RegistrationAPI> registrationAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.registrationAPIProvider = registrationAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public RegistrationRepositoryImpl get() {
        return newInstance(this.registrationAPIProvider.get(), this.sharedPreferencesProvider.get());
    }

    public static RegistrationRepositoryImpl_Factory create(Provider<RegistrationAPI> registrationAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new RegistrationRepositoryImpl_Factory(registrationAPIProvider, sharedPreferencesProvider);
    }

    /**
     * Takes the dependencies as plain objects and skips the providers entirely. Callers outside
     * get must pass the API first and the preferences second, matching the constructor.
     */
    public static RegistrationRepositoryImpl newInstance(RegistrationAPI registrationAPI, SharedPreferences sharedPreferences) {
        return new RegistrationRepositoryImpl(registrationAPI, sharedPreferences);
    }
}
