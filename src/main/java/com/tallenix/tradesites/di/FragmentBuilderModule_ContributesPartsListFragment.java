/*
 * Registers PartsListFragment's injector factory under its class key. When the fragment is
 * injected, the factory creates a subcomponent bound to that instance, which then fills its
 * fields.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.parts.list.PartsListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesPartsListFragment {
  private FragmentBuilderModule_ContributesPartsListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PartsListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PartsListFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface PartsListFragmentSubcomponent extends AndroidInjector<PartsListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PartsListFragment> {}
  }
}
