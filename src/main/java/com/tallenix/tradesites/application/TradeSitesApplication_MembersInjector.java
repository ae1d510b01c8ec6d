/*
 * Sets the dispatching Android injector on an already-built TradeSitesApplication, taking the
 * value from a Provider. create only wraps the provider. injectMembers asks the provider for one
 * value on each call and hands it to the static injectAndroidInjector, which assigns the field.
 */
package com.tallenix.tradesites.application;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class TradeSitesApplication_MembersInjector implements MembersInjector<TradeSitesApplication> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public TradeSitesApplication_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjector) {
        this.androidInjectorProvider = androidInjector;
    }

    public static MembersInjector<TradeSitesApplication> create(Provider<DispatchingAndroidInjector<Object>> androidInjector) {
        return new TradeSitesApplication_MembersInjector(androidInjector);
    }

    @Override
    public void injectMembers(TradeSitesApplication instance) {
        // The provider is asked for a value at injection time, not when create builds this object.
        injectAndroidInjector(instance, this.androidInjectorProvider.get());
    }

    public static void injectAndroidInjector(TradeSitesApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }
}
