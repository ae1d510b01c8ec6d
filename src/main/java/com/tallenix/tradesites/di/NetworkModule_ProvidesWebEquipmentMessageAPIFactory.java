/*
 * Produces a WebEquipmentMessageAPI by giving the OkHttpClient, Gson, EnvironmentProvider and
 * APIKeyProvider to NetworkModule.providesWebEquipmentMessageAPI. The factory stores the module
 * and four providers without resolving any of them. On each get() it pulls a fresh value from
 * every provider and invokes the module method, so two calls yield two module invocations. Whether
 * they return the same object is up to the module or a surrounding scope.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesWebEquipmentMessageAPIFactory implements Factory<WebEquipmentMessageAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> sharedClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<APIKeyProvider> apiKeyProvider;

  public NetworkModule_ProvidesWebEquipmentMessageAPIFactory(NetworkModule module,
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
  public WebEquipmentMessageAPI get() {
    // Providers are resolved in the module method's parameter order: client, Gson, environment,
    // API key. An exception from any of them prevents the module call.
    return providesWebEquipmentMessageAPI(module, sharedClientProvider.get(), gsonProvider.get(), environmentProvider.get(), apiKeyProvider.get());
  }

  public static NetworkModule_ProvidesWebEquipmentMessageAPIFactory create(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    return new NetworkModule_ProvidesWebEquipmentMessageAPIFactory(module, sharedClientProvider, gsonProvider, environmentProvider, apiKeyProvider);
  }

  public static WebEquipmentMessageAPI providesWebEquipmentMessageAPI(NetworkModule instance,
      OkHttpClient sharedClient, Gson gson, EnvironmentProvider environmentProvider,
      APIKeyProvider apiKeyProvider) {
    // A null return from the module is refused with NullPointerException, so dependents always get
    // a non-null API object or an exception.
    return Preconditions.checkNotNullFromProvides(instance.providesWebEquipmentMessageAPI(sharedClient, gson, environmentProvider, apiKeyProvider));
  }
}
