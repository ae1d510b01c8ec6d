package com.tallenix.tradesites.ui.details;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields of an existing DetailsFragment, covering both the ones it inherits and its own.
 * Inherited ones go through BaseFragment_MembersInjector's static methods, which accept a
 * DetailsFragment because it is a BaseFragment. Its own environmentProvider field is set by the
 * local static method. All three values come from held providers, each asked once per
 * injectMembers call.
 */
public final class DetailsFragment_MembersInjector implements MembersInjector<DetailsFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  public DetailsFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<DetailsFragment> create(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new DetailsFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider);
  }

  @Override
  public void injectMembers(DetailsFragment instance) {
    // Inherited fields are filled first, in the same order BaseFragment_MembersInjector uses,
    // before the subclass field. Delegating keeps those writes in one place.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    // Set last, after the inherited factory and event helper are in place.
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(DetailsFragment instance,
      EnvironmentProvider environmentProvider) {
    // A direct field write on DetailsFragment, separate from the view model's field of the same
    // name.
    instance.environmentProvider = environmentProvider;
  }
}
