/*
 * Sets the environmentProvider field on an already built PartsListFragmentViewModelImpl.
 * injectMembers pulls one value from the held Provider per call and delegates to the static
 * injectEnvironmentProvider, which the list factory's get() also calls.
 */
package com.tallenix.tradesites.ui.parts.list;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartsListFragmentViewModelImpl_MembersInjector implements MembersInjector<PartsListFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public PartsListFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<PartsListFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartsListFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(PartsListFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(PartsListFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // Direct assignment with no null check; a later call overwrites an earlier value.
    instance.environmentProvider = environmentProvider;
  }
}
