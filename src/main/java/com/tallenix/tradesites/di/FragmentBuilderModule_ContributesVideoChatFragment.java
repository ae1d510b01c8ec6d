/*
 * Contributes VideoChatFragment to the class-keyed map of injector factories. Each injection
 * request creates a fresh subcomponent from this factory and uses it to fill the fragment's
 * members.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.videochat.VideoChatFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesVideoChatFragment.VideoChatFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesVideoChatFragment {
  private FragmentBuilderModule_ContributesVideoChatFragment() {}

  /**
   * The lookup uses the exact class, so only VideoChatFragment itself matches this entry, not its
   * subclasses.
   */
  @Binds
  @IntoMap
  @ClassKey(VideoChatFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VideoChatFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VideoChatFragmentSubcomponent extends AndroidInjector<VideoChatFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoChatFragment> {}
  }
}
