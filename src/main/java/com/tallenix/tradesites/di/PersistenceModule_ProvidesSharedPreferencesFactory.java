/*
 * Supplies SharedPreferences on request: get() fetches a Context from the held provider and passes
 * it, with the held PersistenceModule, to the static providesSharedPreferences helper. That helper
 * calls the module method and refuses a null result. create builds the factory from a module and a
 * Context provider.
 */
package com.tallenix.tradesites.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final PersistenceModule module;

  private final Provider<Context> applicationContextProvider;

  public PersistenceModule_ProvidesSharedPreferencesFactory(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call asks the provider for a Context again, so no caching happens at this level.
    return providesSharedPreferences(module, applicationContextProvider.get());
  }

  public static PersistenceModule_ProvidesSharedPreferencesFactory create(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    return new PersistenceModule_ProvidesSharedPreferencesFactory(module, applicationContextProvider);
  }

  public static SharedPreferences providesSharedPreferences(PersistenceModule instance,
      Context applicationContext) {
    // A null return from the module method makes checkNotNullFromProvides throw rather than hand
    // null on.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreferences(applicationContext));
  }
}
