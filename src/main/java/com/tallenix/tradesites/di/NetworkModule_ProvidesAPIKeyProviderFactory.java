/*
 * Supplies an APIKeyProvider by delegating to NetworkModule.providesAPIKeyProvider. Callers can
 * keep a factory and call get(), or call the static providesAPIKeyProvider directly with a module.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.data.api.provider.APIKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesAPIKeyProviderFactory implements Factory<APIKeyProvider> {
  private final NetworkModule module;

  public NetworkModule_ProvidesAPIKeyProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public APIKeyProvider get() {
    return providesAPIKeyProvider(module);
  }

  public static NetworkModule_ProvidesAPIKeyProviderFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesAPIKeyProviderFactory(module);
  }

  public static APIKeyProvider providesAPIKeyProvider(NetworkModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null never reaches a dependent.
    return Preconditions.checkNotNullFromProvides(instance.providesAPIKeyProvider());
  }
}
