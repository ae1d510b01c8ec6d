/*
 * Adds AdditionalCategoriesFragment to the class-keyed map of injector factories. When an injector
 * is asked for that fragment, it looks up this entry, builds a fresh subcomponent through the
 * factory and injects the fragment's members.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesAdditionalCategoriesFragment.AdditionalCategoriesFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesAdditionalCategoriesFragment {
  private FragmentBuilderModule_ContributesAdditionalCategoriesFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AdditionalCategoriesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AdditionalCategoriesFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AdditionalCategoriesFragmentSubcomponent extends AndroidInjector<AdditionalCategoriesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AdditionalCategoriesFragment> {}
  }
}
