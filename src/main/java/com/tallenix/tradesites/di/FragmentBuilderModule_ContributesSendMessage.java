/*
 * Registers SendMessageFragment in the class-keyed injector map. Its factory creates a
 * subcomponent per request, and that subcomponent draws every dependency from its parent
 * components.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.sendmessage.SendMessageFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Naming the subcomponent here makes it a child of whichever component installs this module.
 */
@dagger.Module(subcomponents = FragmentBuilderModule_ContributesSendMessage.SendMessageFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesSendMessage {
  private FragmentBuilderModule_ContributesSendMessage() {}

  @Binds
  @IntoMap
  @ClassKey(SendMessageFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SendMessageFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SendMessageFragmentSubcomponent extends AndroidInjector<SendMessageFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SendMessageFragment> {}
  }
}
