/*
 * Contributes FilterFragment to the injector-factory multibinding. A lookup by the fragment's
 * class returns this factory, whose subcomponent then fills the fragment's injected fields.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.filter.FilterFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesFilterFragment {
  private FragmentBuilderModule_ContributesFilterFragment() {}

  /**
   * The parameter is never built here; Dagger implements the Factory and aliases it into the map.
   */
  @Binds
  @IntoMap
  @ClassKey(FilterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FilterFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface FilterFragmentSubcomponent extends AndroidInjector<FilterFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FilterFragment> {}
  }
}
