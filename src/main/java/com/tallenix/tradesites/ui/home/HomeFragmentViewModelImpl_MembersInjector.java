/*
 * Writes the environment provider's value into the environmentProvider field of a
 * HomeFragmentViewModelImpl that already exists. injectMembers reads the stored provider each time
 * it is called, while the static helper lets HomeFragmentViewModelImpl_Factory set the field with
 * a value it already holds.
 */
package com.tallenix.tradesites.ui.home;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeFragmentViewModelImpl_MembersInjector implements MembersInjector<HomeFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public HomeFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<HomeFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new HomeFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(HomeFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(HomeFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // A plain field assignment: a second call replaces the earlier value, and null is stored
    // without a check.
    instance.environmentProvider = environmentProvider;
  }
}
