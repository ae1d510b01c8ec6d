/*
 * Produces a GlobalAPI by passing the OkHttpClient, Gson, EnvironmentProvider and APIKeyProvider
 * to NetworkModule.providesGlobalAPI. The providers are stored when the factory is made but are
 * only queried inside get(). Every get() resolves all four again and invokes the module anew, so
 * nothing here reuses an earlier GlobalAPI.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;
import com.tallenix.tradesites.data.api.global.GlobalAPI;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesGlobalAPIFactory implements Factory<GlobalAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> sharedClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<APIKeyProvider> apiKeyProvider;

  public NetworkModule_ProvidesGlobalAPIFactory(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    this.module = module;
    this.sharedClientProvider = sharedClientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public GlobalAPI get() {
    // All four providers are resolved on each call, in the module method's parameter order. If any
    // of them throws, the module method is never reached.
    return providesGlobalAPI(module, sharedClientProvider.get(), gsonProvider.get(), environmentProvider.get(), apiKeyProvider.get());
  }

  public static NetworkModule_ProvidesGlobalAPIFactory create(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    return new NetworkModule_ProvidesGlobalAPIFactory(module, sharedClientProvider, gsonProvider, environmentProvider, apiKeyProvider);
  }

  public static GlobalAPI providesGlobalAPI(NetworkModule instance, OkHttpClient sharedClient,
      Gson gson, EnvironmentProvider environmentProvider, APIKeyProvider apiKeyProvider) {
    // A null returned by the module causes NullPointerException rather than being passed on to
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.providesGlobalAPI(sharedClient, gson, environmentProvider, apiKeyProvider));
  }
}
