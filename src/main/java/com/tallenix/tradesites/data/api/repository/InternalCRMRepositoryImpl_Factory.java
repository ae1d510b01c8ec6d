/*
 * Builds InternalCRMRepositoryImpl objects from a Provider of InternalCRMAPI and a Provider of
 * SharedPreferences. create stores both providers. get fetches one value from each and passes them
 * to newInstance, which calls the constructor. newInstance also serves callers that already hold
 * both objects.
 */
package com.tallenix.tradesites.data.api.repository;

import android.content.SharedPreferences;

import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalCRMRepositoryImpl_Factory implements Factory<InternalCRMRepositoryImpl> {
    private final Provider<InternalCRMAPI> internalCRMAPIProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public InternalCRMRepositoryImpl_Factory(Provider<InternalCRMAPI> internalCRMAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.internalCRMAPIProvider = internalCRMAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public InternalCRMRepositoryImpl get() {
        // Both dependencies are fetched anew on every call. Whether two repositories share an API
        // or preferences object depends on the providers handed to create, not on this factory.
        return newInstance(this.internalCRMAPIProvider.get(), this.sharedPreferencesProvider.get());
    }

    public static InternalCRMRepositoryImpl_Factory create(Provider<InternalCRMAPI> internalCRMAPIProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new InternalCRMRepositoryImpl_Factory(internalCRMAPIProvider, sharedPreferencesProvider);
    }

    public static InternalCRMRepositoryImpl newInstance(InternalCRMAPI internalCRMAPI, SharedPreferences sharedPreferences) {
        return new InternalCRMRepositoryImpl(internalCRMAPI, sharedPreferences);
    }
}
