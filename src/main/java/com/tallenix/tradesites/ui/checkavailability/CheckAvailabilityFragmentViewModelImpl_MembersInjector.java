/*
 * Sets the single environmentProvider field of an existing CheckAvailabilityFragmentViewModelImpl
 * from a held provider. The factory in this package calls injectEnvironmentProvider right after
 * construction, and injectMembers does the same for an instance created elsewhere.
 */
package com.tallenix.tradesites.ui.checkavailability;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckAvailabilityFragmentViewModelImpl_MembersInjector implements MembersInjector<CheckAvailabilityFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public CheckAvailabilityFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<CheckAvailabilityFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new CheckAvailabilityFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(CheckAvailabilityFragmentViewModelImpl instance) {
    // Asks the provider once per call and overwrites any value already in the field.
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(CheckAvailabilityFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // A direct field write, so the field must stay visible within this package.
    instance.environmentProvider = environmentProvider;
  }
}
