/*
 * Sets the EnvironmentProvider field on a WatchListFragmentViewModelImpl that has already been
 * built. injectMembers fetches a value from the held Provider and delegates to the static
 * injectEnvironmentProvider, which the view model's factory also calls directly after
 * construction.
 */
package com.tallenix.tradesites.ui.watchlist;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchListFragmentViewModelImpl_MembersInjector implements MembersInjector<WatchListFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public WatchListFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<WatchListFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new WatchListFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(WatchListFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(WatchListFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // The field is assigned directly, so it must stay visible from this package. A null argument
    // is stored as is.
    instance.environmentProvider = environmentProvider;
  }
}
