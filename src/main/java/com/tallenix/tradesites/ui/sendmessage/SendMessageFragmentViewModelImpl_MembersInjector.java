/*
 * Fills SendMessageFragmentViewModelImpl's environmentProvider field on an existing instance.
 * injectMembers uses the provider stored at creation, and the static injectEnvironmentProvider
 * takes a given value and is the one the factory calls. The field is assigned directly, so it must
 * stay non-final and visible from this package.
 */
package com.tallenix.tradesites.ui.sendmessage;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMessageFragmentViewModelImpl_MembersInjector implements MembersInjector<SendMessageFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public SendMessageFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<SendMessageFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new SendMessageFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(SendMessageFragmentViewModelImpl instance) {
    // Pulls a new value on each call; injecting the same instance twice replaces the earlier
    // value.
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(SendMessageFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}
