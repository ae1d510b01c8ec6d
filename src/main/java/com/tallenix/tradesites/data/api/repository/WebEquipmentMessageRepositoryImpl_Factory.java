/*
 * Builds WebEquipmentMessageRepositoryImpl objects from a Provider of WebEquipmentMessageAPI.
 * create wraps the provider. Each get call asks it for an API object and passes that object to
 * newInstance, which runs the constructor. Code that already has an API object can call
 * newInstance itself.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebEquipmentMessageRepositoryImpl_Factory implements Factory<WebEquipmentMessageRepositoryImpl> {
    private final Provider<WebEquipmentMessageAPI> webEquipmentMessageAPIProvider;

    /**
     * Only keeps the provider, so its get is first called when this factory's get runs.
     */
    public WebEquipmentMessageRepositoryImpl_Factory(Provider<WebEquipmentMessageAPI> webEquipmentMessageAPIProvider) {
        this.webEquipmentMessageAPIProvider = webEquipmentMessageAPIProvider;
    }

    @Override
    public WebEquipmentMessageRepositoryImpl get() {
        return newInstance(this.webEquipmentMessageAPIProvider.get());
    }

    public static WebEquipmentMessageRepositoryImpl_Factory create(Provider<WebEquipmentMessageAPI> webEquipmentMessageAPIProvider) {
        return new WebEquipmentMessageRepositoryImpl_Factory(webEquipmentMessageAPIProvider);
    }

    public static WebEquipmentMessageRepositoryImpl newInstance(WebEquipmentMessageAPI webEquipmentMessageAPI) {
        return new WebEquipmentMessageRepositoryImpl(webEquipmentMessageAPI);
    }
}
