/*
 * Adds SettingsFragment's injector factory to the multibound map keyed by fragment class. On
 * injection the matching factory builds a child subcomponent that fills the fragment's injected
 * members.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.settings.SettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesSettingsFragment {
  /**
   * The private constructor prevents creating instances; only the abstract declarations are used.
   */
  private FragmentBuilderModule_ContributesSettingsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsFragment> {}
  }
}
