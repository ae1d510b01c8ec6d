/*
 * Fills injected fields on a DeveloperFragment that already exists. It first sets the view-model
 * factory and event-helper fields that BaseFragment declares, using that class's injector helpers,
 * and then sets the fragment's own environmentProvider field. The three providers are stored when
 * the injector is built. Each injectMembers call asks every provider for a value at that moment,
 * so nothing from an earlier injection is reused by this class.
 */
package com.tallenix.tradesites.ui.developer;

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
public final class DeveloperFragment_MembersInjector implements MembersInjector<DeveloperFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  public DeveloperFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<DeveloperFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new DeveloperFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider);
  }

  @Override
  public void injectMembers(DeveloperFragment instance) {
    // The base-class fields are set first and the subclass field last; if a provider throws, the
    // fields after it stay unset.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  // Static so a caller holding a ready value can set the field without building an injector; it is
  // a plain assignment, so it replaces any earlier value and stores null without a check.
  public static void injectEnvironmentProvider(DeveloperFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}
