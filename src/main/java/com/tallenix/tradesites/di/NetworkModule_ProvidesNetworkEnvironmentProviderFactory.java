/*
 * Supplies the EnvironmentProvider through NetworkModule.providesNetworkEnvironmentProvider, which
 * needs no other dependencies. It is one of the inputs that the API factories in this package
 * request.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesNetworkEnvironmentProviderFactory implements Factory<EnvironmentProvider> {
  private final NetworkModule module;

  public NetworkModule_ProvidesNetworkEnvironmentProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public EnvironmentProvider get() {
    // Every call invokes the module method again, and nothing is cached in this factory.
    return providesNetworkEnvironmentProvider(module);
  }

  public static NetworkModule_ProvidesNetworkEnvironmentProviderFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvidesNetworkEnvironmentProviderFactory(module);
  }

  public static EnvironmentProvider providesNetworkEnvironmentProvider(NetworkModule instance) {
    // A null from the module is turned into NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNetworkEnvironmentProvider());
  }
}
