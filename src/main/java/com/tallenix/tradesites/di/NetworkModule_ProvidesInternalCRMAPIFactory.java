/*
 * Creates an InternalCRMAPI by supplying the OkHttpClient, Gson, EnvironmentProvider and
 * APIKeyProvider to NetworkModule.providesInternalCRMAPI. Construction only records the module and
 * providers. Resolution happens lazily inside get(), which fetches every dependency and calls the
 * module method each time it runs. Any instance sharing therefore has to come from the module
 * method itself or from a scoping wrapper around this factory.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;
import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesInternalCRMAPIFactory implements Factory<InternalCRMAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> sharedClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<APIKeyProvider> apiKeyProvider;

  public NetworkModule_ProvidesInternalCRMAPIFactory(NetworkModule module,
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
  public InternalCRMAPI get() {
    // The fetch order is client, Gson, environment, then API key, mirroring the module's parameter
    // list. A failure in an earlier provider means later providers are not queried.
    return providesInternalCRMAPI(module, sharedClientProvider.get(), gsonProvider.get(), environmentProvider.get(), apiKeyProvider.get());
  }

  public static NetworkModule_ProvidesInternalCRMAPIFactory create(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    return new NetworkModule_ProvidesInternalCRMAPIFactory(module, sharedClientProvider, gsonProvider, environmentProvider, apiKeyProvider);
  }

  public static InternalCRMAPI providesInternalCRMAPI(NetworkModule instance,
      OkHttpClient sharedClient, Gson gson, EnvironmentProvider environmentProvider,
      APIKeyProvider apiKeyProvider) {
    // If the module returns null, NullPointerException is thrown here so dependents never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.providesInternalCRMAPI(sharedClient, gson, environmentProvider, apiKeyProvider));
  }
}
