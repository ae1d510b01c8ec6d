/*
 * Builds DoubleClickRepositoryImpl objects from a Provider of DoubleClickAPI. create only stores
 * the provider. get asks the provider for an API object on each call and passes it to newInstance,
 * which runs the constructor. Code that already holds an API object can call newInstance directly.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DoubleClickRepositoryImpl_Factory implements Factory<DoubleClickRepositoryImpl> {
    private final Provider<DoubleClickAPI> doubleClickAPIProvider;

    public DoubleClickRepositoryImpl_Factory(Provider<DoubleClickAPI> doubleClickAPIProvider) {
        this.doubleClickAPIProvider = doubleClickAPIProvider;
    }

    @Override
    public DoubleClickRepositoryImpl get() {
        return newInstance(this.doubleClickAPIProvider.get());
    }

    public static DoubleClickRepositoryImpl_Factory create(Provider<DoubleClickAPI> doubleClickAPIProvider) {
        return new DoubleClickRepositoryImpl_Factory(doubleClickAPIProvider);
    }

    public static DoubleClickRepositoryImpl newInstance(DoubleClickAPI doubleClickAPI) {
        return new DoubleClickRepositoryImpl(doubleClickAPI);
    }
}
