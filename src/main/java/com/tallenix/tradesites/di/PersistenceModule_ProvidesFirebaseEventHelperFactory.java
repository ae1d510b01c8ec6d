/*
 * Supplies a FirebaseEventHelper by handing a Context from applicationContextProvider to
 * PersistenceModule.providesFirebaseEventHelper. Nothing is resolved when the factory is created.
 * Each get() fetches the Context and invokes the module method again, without caching.
 */
package com.tallenix.tradesites.di;

import android.content.Context;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesFirebaseEventHelperFactory implements Factory<FirebaseEventHelper> {
  private final PersistenceModule module;

  private final Provider<Context> applicationContextProvider;

  public PersistenceModule_ProvidesFirebaseEventHelperFactory(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public FirebaseEventHelper get() {
    // The Context provider is queried on each call, and the result goes straight to the module.
    return providesFirebaseEventHelper(module, applicationContextProvider.get());
  }

  public static PersistenceModule_ProvidesFirebaseEventHelperFactory create(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    return new PersistenceModule_ProvidesFirebaseEventHelperFactory(module, applicationContextProvider);
  }

  public static FirebaseEventHelper providesFirebaseEventHelper(PersistenceModule instance,
      Context applicationContext) {
    // A null helper from the module causes NullPointerException instead of being handed to
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.providesFirebaseEventHelper(applicationContext));
  }
}
