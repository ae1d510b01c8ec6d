/*
 * Fills the injected fields of a PartDetailsFragment after the fragment exists. The
 * ViewModelProvider.Factory and FirebaseEventHelper fields handled by BaseFragment_MembersInjector
 * are set first, then the fragment's own environmentProvider field is set here.
 */
package com.tallenix.tradesites.ui.parts.details;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartDetailsFragment_MembersInjector implements MembersInjector<PartDetailsFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  public PartDetailsFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<PartDetailsFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartDetailsFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider);
  }

  @Override
  public void injectMembers(PartDetailsFragment instance) {
    // Base-class fields go first, then the subclass field; each provider is asked once per
    // injectMembers call, so injecting the same fragment twice replaces all three fields with
    // whatever the providers return at that time.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(PartDetailsFragment instance,
      EnvironmentProvider environmentProvider) {
    // Assigns directly, without a null check; callers outside injectMembers can use it to set only
    // this one field.
    instance.environmentProvider = environmentProvider;
  }
}
