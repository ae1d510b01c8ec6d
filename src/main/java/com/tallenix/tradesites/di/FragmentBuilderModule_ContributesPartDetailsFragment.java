/*
 * Provides member injection for PartDetailsFragment through its own subcomponent. The fragment's
 * class keys this factory in the multibound map, and each injection builds a fresh child graph.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesPartDetailsFragment {
  private FragmentBuilderModule_ContributesPartDetailsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PartDetailsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PartDetailsFragmentSubcomponent.Factory builder);

  /**
   * This subcomponent declares no modules, so anything the fragment injects must already be bound
   * in an ancestor component.
   */
  @Subcomponent
  public interface PartDetailsFragmentSubcomponent extends AndroidInjector<PartDetailsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PartDetailsFragment> {}
  }
}
