/*
 * Sets VideoChatFragmentViewModelImpl's environmentProvider field on an instance that is already
 * built. injectMembers takes the value from the stored provider, and the static
 * injectEnvironmentProvider takes a given value and is the one the factory uses. Direct assignment
 * needs the field to be non-final and reachable from this package.
 */
package com.tallenix.tradesites.ui.videochat;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoChatFragmentViewModelImpl_MembersInjector implements MembersInjector<VideoChatFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public VideoChatFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<VideoChatFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new VideoChatFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(VideoChatFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(VideoChatFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // Overwrites any earlier value, and a null argument is stored as it is.
    instance.environmentProvider = environmentProvider;
  }
}
