/*
 * Fills two fields of an existing BaseFragment: injectMembers fetches a ViewModelProvider.Factory
 * and a FirebaseEventHelper from the held providers and stores them through the static inject
 * methods. Subclass injectors call those static methods for the inherited fields, so their
 * signatures are shared with other code.
 */
package com.tallenix.tradesites.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  public BaseFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    return new BaseFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The factory is written first, then the event helper; values are stored as returned, nulls
    // included.
    injectFactory(instance, factoryProvider.get());
    injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
  }

  public static void injectFactory(BaseFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void injectFirebaseEventHelper(BaseFragment instance,
      FirebaseEventHelper firebaseEventHelper) {
    // A direct assignment, which needs firebaseEventHelper to stay visible within this package.
    instance.firebaseEventHelper = firebaseEventHelper;
  }
}
