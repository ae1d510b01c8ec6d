/*
 * Sets the environmentProvider field of a ListFragmentViewModelImpl after it has been built.
 * injectMembers reads the held provider at call time and hands the value to the static helper,
 * which ListFragmentViewModelImpl_Factory also calls directly with a value it already has.
 */
package com.tallenix.tradesites.ui.listings;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ListFragmentViewModelImpl_MembersInjector implements MembersInjector<ListFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public ListFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<ListFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new ListFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(ListFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(ListFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // Overwrites any earlier value and stores null as given, without a check.
    instance.environmentProvider = environmentProvider;
  }
}
