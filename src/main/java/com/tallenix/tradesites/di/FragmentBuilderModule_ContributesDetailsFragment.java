/*
 * Maps DetailsFragment to a factory for its own injector subcomponent. Each injection request
 * creates a new subcomponent, so nothing scoped inside it outlives that one fragment instance.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.details.DetailsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesDetailsFragment {
  private FragmentBuilderModule_ContributesDetailsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DetailsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface DetailsFragmentSubcomponent extends AndroidInjector<DetailsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailsFragment> {}
  }
}
