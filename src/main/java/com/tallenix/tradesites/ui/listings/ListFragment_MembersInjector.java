/*
 * Injects three fields into a ListFragment that already exists. It first sets the view-model
 * factory and event helper that BaseFragment declares, through that class's injector helpers, and
 * then sets the fragment's own environmentProvider. The three providers are kept from
 * construction, and each injectMembers call asks every one of them for a value.
 */
package com.tallenix.tradesites.ui.listings;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ListFragment_MembersInjector implements MembersInjector<ListFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  public ListFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<ListFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new ListFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider);
  }

  @Override
  public void injectMembers(ListFragment instance) {
    // The base-class fields are filled first and the subclass field last; a provider that throws
    // leaves the later fields unset.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  // Static so callers holding a ready value can set the field without an injector object; the
  // direct assignment replaces any previous value.
  public static void injectEnvironmentProvider(ListFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}
