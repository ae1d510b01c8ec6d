/*
 * Makes ListFragment injectable by mapping its class to a factory for a child subcomponent. Each
 * call creates a separate subcomponent bound to that one fragment instance.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.listings.ListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesListingsFragment {
  /**
   * The private constructor blocks instantiation; Dagger only reads the abstract declarations.
   */
  private FragmentBuilderModule_ContributesListingsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ListFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ListFragmentSubcomponent extends AndroidInjector<ListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ListFragment> {}
  }
}
