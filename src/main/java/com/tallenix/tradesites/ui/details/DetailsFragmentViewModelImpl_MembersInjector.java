/*
 * Writes the environmentProvider field of an existing DetailsFragmentViewModelImpl from a held
 * provider. The factory in this package calls the static injectEnvironmentProvider after
 * construction, and injectMembers does the same for an instance built some other way.
 */
package com.tallenix.tradesites.ui.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsFragmentViewModelImpl_MembersInjector implements MembersInjector<DetailsFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public DetailsFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<DetailsFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new DetailsFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(DetailsFragmentViewModelImpl instance) {
    // One provider lookup per call; any earlier value in the field is replaced.
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(DetailsFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // Assigns the field directly, which requires it to stay visible within this package.
    instance.environmentProvider = environmentProvider;
  }
}
