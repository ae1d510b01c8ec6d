/*
 * Sets the environmentProvider field on an existing PartDetailsFragmentViewModelImpl:
 * injectMembers takes one value from the held Provider and hands it to the static
 * injectEnvironmentProvider, which the view model's factory also calls right after construction.
 */
package com.tallenix.tradesites.ui.parts.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartDetailsFragmentViewModelImpl_MembersInjector implements MembersInjector<PartDetailsFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public PartDetailsFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<PartDetailsFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartDetailsFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(PartDetailsFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(PartDetailsFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // Plain assignment with no check, so null is stored as is and a second call replaces the first
    // value; the field must be visible from this package.
    instance.environmentProvider = environmentProvider;
  }
}
