/*
 * Builds the app's object graph from providers. The root component first creates module-backed
 * providers for the HTTP client, JSON parser, web APIs, preferences and repositories, and then a
 * map from ViewModel class to provider that one shared TradeSitesViewModelFactory serves from.
 * Injection runs on three levels. The application gets a dispatcher that knows only MainActivity.
 * The MainActivity subcomponent gets one that knows the activity and 21 fragment classes. Each
 * fragment subcomponent fills that fragment's fields from the root's shared providers. Providers
 * wrapped in DoubleCheck keep one instance per component, and the rest build a new object on every
 * get(); the Builder must receive an Application before build() runs.
 */
package com.tallenix.tradesites.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.tallenix.tradesites.application.TradeSitesApplication;
import com.tallenix.tradesites.application.TradeSitesApplication_MembersInjector;
import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI;
import com.tallenix.tradesites.data.api.global.GlobalAPI;
import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI;
import com.tallenix.tradesites.data.api.mobile.MobileAPI;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.registration.RegistrationAPI;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.GlobalRepository;
import com.tallenix.tradesites.data.api.repository.GlobalRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.GlobalRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.RegistrationRepository;
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TrackingRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.TrackingRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI;
import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.services.MessageFormService_Factory;
import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesFragment;
import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesViewModelImpl;
import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesViewModelImpl_Factory;
import com.tallenix.tradesites.ui.base.BaseActivity_MembersInjector;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;
import com.tallenix.tradesites.ui.checkavailability.CheckAvailability;
import com.tallenix.tradesites.ui.checkavailability.CheckAvailabilityFragmentViewModelImpl;
import com.tallenix.tradesites.ui.checkavailability.CheckAvailabilityFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.details.DetailsFragment;
import com.tallenix.tradesites.ui.details.DetailsFragmentViewModelImpl;
import com.tallenix.tradesites.ui.details.DetailsFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.details.DetailsFragment_MembersInjector;
import com.tallenix.tradesites.ui.developer.DeveloperFragment;
import com.tallenix.tradesites.ui.developer.DeveloperFragmentViewModelImpl;
import com.tallenix.tradesites.ui.developer.DeveloperFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.developer.DeveloperFragment_MembersInjector;
import com.tallenix.tradesites.ui.filter.FilterFragment;
import com.tallenix.tradesites.ui.filter.FilterFragmentViewModelImpl;
import com.tallenix.tradesites.ui.filter.FilterFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.home.HomeFragment;
import com.tallenix.tradesites.ui.home.HomeFragmentViewModelImpl;
import com.tallenix.tradesites.ui.home.HomeFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.listings.ListFragment;
import com.tallenix.tradesites.ui.listings.ListFragmentViewModelImpl;
import com.tallenix.tradesites.ui.listings.ListFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.listings.ListFragment_MembersInjector;
import com.tallenix.tradesites.ui.login.LogInFragment;
import com.tallenix.tradesites.ui.login.LogInFragmentViewModelImpl;
import com.tallenix.tradesites.ui.login.LogInFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.login.LogInFragment_MembersInjector;
import com.tallenix.tradesites.ui.main.MainActivity;
import com.tallenix.tradesites.ui.main.MainActivityViewModelImpl;
import com.tallenix.tradesites.ui.main.MainActivityViewModelImpl_Factory;
import com.tallenix.tradesites.ui.main.MainActivity_MembersInjector;
import com.tallenix.tradesites.ui.main.MainFragment;
import com.tallenix.tradesites.ui.main.MainFragmentViewModelImpl;
import com.tallenix.tradesites.ui.main.MainFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.main.MainFragment_MembersInjector;
import com.tallenix.tradesites.ui.main.tabs.HomeTabFragment;
import com.tallenix.tradesites.ui.main.tabs.SearchTabFragment;
import com.tallenix.tradesites.ui.main.tabs.SettingsTabFragment;
import com.tallenix.tradesites.ui.main.tabs.WatchListTabFragment;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragmentViewModelImpl;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment_MembersInjector;
import com.tallenix.tradesites.ui.parts.list.PartsListFragment;
import com.tallenix.tradesites.ui.parts.list.PartsListFragmentViewModelImpl;
import com.tallenix.tradesites.ui.parts.list.PartsListFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.parts.list.PartsListFragment_MembersInjector;
import com.tallenix.tradesites.ui.register.RegisterFragment;
import com.tallenix.tradesites.ui.register.RegisterFragmentViewModelImpl;
import com.tallenix.tradesites.ui.register.RegisterFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.sell.SellFragment;
import com.tallenix.tradesites.ui.sell.SellFragmentViewModelImpl;
import com.tallenix.tradesites.ui.sell.SellFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.sendmessage.SendMessageFragment;
import com.tallenix.tradesites.ui.sendmessage.SendMessageFragmentViewModelImpl;
import com.tallenix.tradesites.ui.sendmessage.SendMessageFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.settings.SettingsFragment;
import com.tallenix.tradesites.ui.settings.SettingsFragmentViewModelImpl;
import com.tallenix.tradesites.ui.settings.SettingsFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.videochat.VideoChatFragment;
import com.tallenix.tradesites.ui.videochat.VideoChatFragmentViewModelImpl;
import com.tallenix.tradesites.ui.videochat.VideoChatFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl;
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl_Factory;
import com.tallenix.tradesites.ui.watchlist.WatchListFragment;
import com.tallenix.tradesites.ui.watchlist.WatchListFragmentViewModelImpl;
import com.tallenix.tradesites.ui.watchlist.WatchListFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.watchlist.WatchListFragment_MembersInjector;
import com.tallenix.tradesites.viewmodel.TradeSitesViewModelFactory;
import com.tallenix.tradesites.viewmodel.TradeSitesViewModelFactory_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Root component and the only implementation of AppComponent shown here. It owns every
 * application-wide provider. Its inner subcomponent classes are non-static, so they read these
 * fields directly and share the same singletons instead of building their own.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Not wrapped in DoubleCheck, so each get() builds a new MainActivityViewModelImpl. It reaches
  // callers only through the ViewModel map built in initialize.
  private Provider<MainActivityViewModelImpl> mainActivityViewModelImplProvider;

  // Memoized, so one EnvironmentProvider is shared by all six API providers, several view models
  // and the fragments that take an environment field. Every API factory reads it, so it has to be
  // assigned before any of them.
  private Provider<EnvironmentProvider> providesNetworkEnvironmentProvider;

  // Memoized, so one OkHttpClient is built on first demand and then reused by all six API
  // providers that take it.
  private Provider<OkHttpClient> providesSharedOkHttpClientProvider;

  // One Gson instance shared by the same six API providers as the HTTP client.
  private Provider<Gson> providesGsonProvider;

  // Memoized key provider passed as the fifth argument to every API factory in initialize.
  private Provider<APIKeyProvider> providesAPIKeyProvider;

  // Shared by both the trade-site repository and the tracking repository, so the two send their
  // calls through the same API object.
  private Provider<MobileAPI> providesMobileAPIProvider;

  // Wraps the Application given to the Builder. InstanceFactory returns that same object on every
  // get() and does no construction.
  private Provider<Application> applicationProvider;

  // Every PersistenceModule provider in initialize takes its Context from here rather than from
  // the raw Application.
  private Provider<Context> provideApplicationContextProvider;

  // Plain SharedPreferences, read by the trade-site, registration, global and internal CRM
  // repositories.
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  // Unscoped; it is used only as the source that bindsTradeSiteRepositoryProvider memoizes, so it
  // is never handed to a consumer directly.
  private Provider<TradeSiteRepositoryImpl> tradeSiteRepositoryImplProvider;

  // The interface binding that consumers receive. DoubleCheck makes one TradeSiteRepository per
  // component, even though the implementation provider underneath would build a new one on each
  // call.
  private Provider<TradeSiteRepository> bindsTradeSiteRepositoryProvider;

  private Provider<DoubleClickAPI> providesDoubleClickAPIProvider;

  private Provider<DoubleClickRepositoryImpl> doubleClickRepositoryImplProvider;

  private Provider<DoubleClickRepository> bindsDoubleClickRepositoryProvider;

  // Encrypted preferences store. It is injected into most view models and also straight into
  // MainActivity, MainFragment, LogInFragment and WatchListFragment, which all receive the same
  // instance.
  private Provider<EncryptedSharedPreferences> providesEncryptedSharedPreferencesProvider;

  private Provider<HomeFragmentViewModelImpl> homeFragmentViewModelImplProvider;

  private Provider<TrackingRepositoryImpl> trackingRepositoryImplProvider;

  // Memoized tracking repository shared by the list, watch list, details, parts list and part
  // details view models.
  private Provider<TrackingRepository> bindsTrackingRepositoryProvider;

  private Provider<SettingsPreferences> providesSettingsPreferencesProvider;

  // One LocationManager per component, shared by MainActivity and by the list, settings and filter
  // view models.
  private Provider<LocationManager> providesLocationManagerProvider;

  private Provider<ListFragmentViewModelImpl> listFragmentViewModelImplProvider;

  private Provider<SettingsFragmentViewModelImpl> settingsFragmentViewModelImplProvider;

  private Provider<WatchListFragmentViewModelImpl> watchListFragmentViewModelImplProvider;

  private Provider<RegistrationRepositoryImpl> registrationRepositoryImplProvider;

  private Provider<RegistrationAPI> providesRegistrationAPIProvider;

  private Provider<RegistrationRepository> bindsRegistrationRepositoryProvider;

  private Provider<LogInFragmentViewModelImpl> logInFragmentViewModelImplProvider;

  private Provider<GlobalRepositoryImpl> globalRepositoryImplProvider;

  private Provider<GlobalAPI> providesGlobalAPIProvider;

  private Provider<GlobalRepository> bindsGlobalRepositoryProvider;

  private Provider<RegisterFragmentViewModelImpl> registerFragmentViewModelImplProvider;

  private Provider<WebEquipmentMessageRepositoryImpl> webEquipmentMessageRepositoryImplProvider;

  private Provider<WebEquipmentMessageAPI> providesWebEquipmentMessageAPIProvider;

  private Provider<WebEquipmentMessageRepository> bindsWebEquipmentMessageRepositoryProvider;

  private Provider<InternalCRMRepositoryImpl> internalCRMRepositoryImplProvider;

  private Provider<InternalCRMAPI> providesInternalCRMAPIProvider;

  private Provider<InternalCRMRepository> bindsInternalCRMRepositoryProvider;

  // Unscoped, so each view model that takes a MessageFormService gets its own instance, while the
  // repositories inside it are the shared memoized ones.
  private Provider<MessageFormService> messageFormServiceProvider;

  private Provider<DetailsFragmentViewModelImpl> detailsFragmentViewModelImplProvider;

  private Provider<CheckAvailabilityFragmentViewModelImpl> checkAvailabilityFragmentViewModelImplProvider;

  private Provider<SendMessageFragmentViewModelImpl> sendMessageFragmentViewModelImplProvider;

  private Provider<FilterFragmentViewModelImpl> filterFragmentViewModelImplProvider;

  private Provider<PartsListFragmentViewModelImpl> partsListFragmentViewModelImplProvider;

  private Provider<PartDetailsFragmentViewModelImpl> partDetailsFragmentViewModelImplProvider;

  private Provider<BuyersPremiumDialogViewModelImpl> buyersPremiumDialogViewModelImplProvider;

  private Provider<VideoChatFragmentViewModelImpl> videoChatFragmentViewModelImplProvider;

  // Produces the Class-to-Provider map that TradeSitesViewModelFactory reads. Lookup is by exact
  // class, so only the 19 Impl classes listed in initialize can be served.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // One factory per component. Every activity and fragment injector in this file receives this
  // same instance.
  private Provider<TradeSitesViewModelFactory> tradeSitesViewModelFactoryProvider;

  // Entry point into the activity level. Each get() returns a new factory, and that factory
  // creates a new MainActivity subcomponent on each create call.
  private Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  // Firebase helper that every fragment injector sets. It is memoized, so all fragments share one
  // helper, built the first time a fragment is injected.
  private Provider<FirebaseEventHelper> providesFirebaseEventHelperProvider;

  // Private so that instances come only from Builder.build(). The constructor just delegates to
  // initialize, which wires providers and builds no dependency itself.
  private DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam,
      PersistenceModule persistenceModuleParam, Application applicationParam) {

    // Fields are assigned in a single pass here. Any inner subcomponent created later sees them
    // fully set.
    initialize(appModuleParam, networkModuleParam, persistenceModuleParam, applicationParam);
  }

  // Static entry point. The returned builder must be given an Application before build() succeeds.
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  // Class-keyed factory map for the application-level dispatcher. It is a singleton map, so at
  // this level only MainActivity can be injected; fragment classes are added only in the activity
  // subcomponent's larger map.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // The raw cast lets the typed MainActivity factory provider fit the map's wildcard value type.
    // A second activity class would need another entry here, plus a matching subcomponent.
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
  }

  // Builds a new DispatchingAndroidInjector on each call. The second, string-keyed map is empty,
  // so the class map above is its only source of factories.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Order matters throughout this method. Each create(...) or DoubleCheck.provider(...) call
  // captures the current value of the provider fields it receives. Using a field before the line
  // that assigns it would hand a null provider to the dependent factory, and that factory would
  // fail only later, on first get().
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
      final PersistenceModule persistenceModuleParam, final Application applicationParam) {
    // Anonymous provider with no caching. Each get() returns a fresh
    // MainActivitySubcomponentFactory. The factory holds no state, so repeated instances behave
    // the same.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }};
    // Assigned first among the module providers because the MainActivity view model on the next
    // line, and later every API factory, depend on it.
    this.providesNetworkEnvironmentProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkEnvironmentProviderFactory.create(networkModuleParam));
    // Takes the memoized environment provider, so every MainActivityViewModelImpl built from this
    // factory sees the same EnvironmentProvider object.
    this.mainActivityViewModelImplProvider = MainActivityViewModelImpl_Factory.create(providesNetworkEnvironmentProvider);
    // DoubleCheck delays the call to the module method until the first get(). After that it
    // returns the cached client, so the network stack is built lazily and only once.
    this.providesSharedOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvidesSharedOkHttpClientFactory.create(networkModuleParam));
    this.providesGsonProvider = DoubleCheck.provider(NetworkModule_ProvidesGsonFactory.create(networkModuleParam));
    this.providesAPIKeyProvider = DoubleCheck.provider(NetworkModule_ProvidesAPIKeyProviderFactory.create(networkModuleParam));
    this.providesMobileAPIProvider = DoubleCheck.provider(NetworkModule_ProvidesMobileAPIFactory.create(networkModuleParam, providesSharedOkHttpClientProvider, providesGsonProvider, providesNetworkEnvironmentProvider, providesAPIKeyProvider));
    // The Application is known at build time, so it is wrapped as a constant provider instead of a
    // factory.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The context provider depends on applicationProvider from the previous line. Every
    // persistence provider below depends on this one.
    this.provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(appModuleParam, applicationProvider));
    this.providesSharedPreferencesProvider = DoubleCheck.provider(PersistenceModule_ProvidesSharedPreferencesFactory.create(persistenceModuleParam, provideApplicationContextProvider));
    // The trade-site repository combines the mobile API with plain SharedPreferences. Both are
    // memoized, so all repository instances would share them.
    this.tradeSiteRepositoryImplProvider = TradeSiteRepositoryImpl_Factory.create(providesMobileAPIProvider, providesSharedPreferencesProvider);
    // The raw cast widens Provider<TradeSiteRepositoryImpl> to the interface type. DoubleCheck
    // then makes the interface binding a per-component singleton. Consumers are given this field,
    // never tradeSiteRepositoryImplProvider.
    this.bindsTradeSiteRepositoryProvider = DoubleCheck.provider((Provider) tradeSiteRepositoryImplProvider);
    // The DoubleClick API is built from the same shared client, Gson, environment and key
    // providers as the mobile API, but it is a separate memoized instance.
    this.providesDoubleClickAPIProvider = DoubleCheck.provider(NetworkModule_ProvidesDoubleClickAPIFactory.create(networkModuleParam, providesSharedOkHttpClientProvider, providesGsonProvider, providesNetworkEnvironmentProvider, providesAPIKeyProvider));
    this.doubleClickRepositoryImplProvider = DoubleClickRepositoryImpl_Factory.create(providesDoubleClickAPIProvider);
    // Singleton DoubleClick repository, used only by the home and list view models.
    this.bindsDoubleClickRepositoryProvider = DoubleCheck.provider((Provider) doubleClickRepositoryImplProvider);
    // Built from the application context, like the other persistence providers. The DoubleCheck
    // wrapper means the encrypted store is opened once per component and then reused.
    this.providesEncryptedSharedPreferencesProvider = DoubleCheck.provider(PersistenceModule_ProvidesEncryptedSharedPreferencesFactory.create(persistenceModuleParam, provideApplicationContextProvider));
    // Home view model: two repositories, the encrypted store and the environment. It is unscoped,
    // so each map lookup yields a new view model that shares those singletons.
    this.homeFragmentViewModelImplProvider = HomeFragmentViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider, bindsDoubleClickRepositoryProvider, providesEncryptedSharedPreferencesProvider, providesNetworkEnvironmentProvider);
    this.trackingRepositoryImplProvider = TrackingRepositoryImpl_Factory.create(providesMobileAPIProvider);
    this.bindsTrackingRepositoryProvider = DoubleCheck.provider((Provider) trackingRepositoryImplProvider);
    this.providesSettingsPreferencesProvider = DoubleCheck.provider(PersistenceModule_ProvidesSettingsPreferencesFactory.create(persistenceModuleParam, provideApplicationContextProvider));
    this.providesLocationManagerProvider = DoubleCheck.provider(PersistenceModule_ProvidesLocationManagerFactory.create(persistenceModuleParam, provideApplicationContextProvider));
    // The list view model has the widest dependency set of all: three repositories, both
    // preference stores, the location manager and the environment. All of them must be assigned
    // above this line.
    this.listFragmentViewModelImplProvider = ListFragmentViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider, bindsTrackingRepositoryProvider, bindsDoubleClickRepositoryProvider, providesEncryptedSharedPreferencesProvider, providesSettingsPreferencesProvider, providesLocationManagerProvider, providesNetworkEnvironmentProvider);
    // The settings view model needs only the settings store and the location manager, and it makes
    // no network calls through injected APIs.
    this.settingsFragmentViewModelImplProvider = SettingsFragmentViewModelImpl_Factory.create(providesSettingsPreferencesProvider, providesLocationManagerProvider);
    this.watchListFragmentViewModelImplProvider = WatchListFragmentViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider, bindsTrackingRepositoryProvider, providesEncryptedSharedPreferencesProvider, providesNetworkEnvironmentProvider);
    // The registration API follows the shared five-argument API pattern. It is created here
    // because the registration repository on the next line captures it.
    this.providesRegistrationAPIProvider = DoubleCheck.provider(NetworkModule_ProvidesRegistrationAPIFactory.create(networkModuleParam, providesSharedOkHttpClientProvider, providesGsonProvider, providesNetworkEnvironmentProvider, providesAPIKeyProvider));
    this.registrationRepositoryImplProvider = RegistrationRepositoryImpl_Factory.create(providesRegistrationAPIProvider, providesSharedPreferencesProvider);
    // The registration repository is shared by the login and register view models through this
    // memoized binding.
    this.bindsRegistrationRepositoryProvider = DoubleCheck.provider((Provider) registrationRepositoryImplProvider);
    // The login view model gets the registration repository and both preference stores, but no
    // environment provider.
    this.logInFragmentViewModelImplProvider = LogInFragmentViewModelImpl_Factory.create(bindsRegistrationRepositoryProvider, providesEncryptedSharedPreferencesProvider, providesSettingsPreferencesProvider);
    this.providesGlobalAPIProvider = DoubleCheck.provider(NetworkModule_ProvidesGlobalAPIFactory.create(networkModuleParam, providesSharedOkHttpClientProvider, providesGsonProvider, providesNetworkEnvironmentProvider, providesAPIKeyProvider));
    this.globalRepositoryImplProvider = GlobalRepositoryImpl_Factory.create(providesGlobalAPIProvider, providesSharedPreferencesProvider);
    // The global repository binding, memoized once and used by the register view model and by
    // MessageFormService.
    this.bindsGlobalRepositoryProvider = DoubleCheck.provider((Provider) globalRepositoryImplProvider);
    // The register view model is the only one in this component that takes the application Context
    // directly, as its first argument.
    this.registerFragmentViewModelImplProvider = RegisterFragmentViewModelImpl_Factory.create(provideApplicationContextProvider, bindsRegistrationRepositoryProvider, bindsGlobalRepositoryProvider, providesEncryptedSharedPreferencesProvider, providesSettingsPreferencesProvider);
    this.providesWebEquipmentMessageAPIProvider = DoubleCheck.provider(NetworkModule_ProvidesWebEquipmentMessageAPIFactory.create(networkModuleParam, providesSharedOkHttpClientProvider, providesGsonProvider, providesNetworkEnvironmentProvider, providesAPIKeyProvider));
    this.webEquipmentMessageRepositoryImplProvider = WebEquipmentMessageRepositoryImpl_Factory.create(providesWebEquipmentMessageAPIProvider);
    // Memoized web equipment message repository. It is shared by details, check availability, send
    // message, part details and video chat.
    this.bindsWebEquipmentMessageRepositoryProvider = DoubleCheck.provider((Provider) webEquipmentMessageRepositoryImplProvider);
    this.providesInternalCRMAPIProvider = DoubleCheck.provider(NetworkModule_ProvidesInternalCRMAPIFactory.create(networkModuleParam, providesSharedOkHttpClientProvider, providesGsonProvider, providesNetworkEnvironmentProvider, providesAPIKeyProvider));
    this.internalCRMRepositoryImplProvider = InternalCRMRepositoryImpl_Factory.create(providesInternalCRMAPIProvider, providesSharedPreferencesProvider);
    // Internal CRM repository binding. Its only consumer in this file is MessageFormService.
    this.bindsInternalCRMRepositoryProvider = DoubleCheck.provider((Provider) internalCRMRepositoryImplProvider);
    // Has to come after both the global and the internal CRM bindings, since it captures both. It
    // is unscoped, so each of the five view models that take it gets a new service.
    this.messageFormServiceProvider = MessageFormService_Factory.create(bindsGlobalRepositoryProvider, bindsInternalCRMRepositoryProvider, providesEncryptedSharedPreferencesProvider);
    this.detailsFragmentViewModelImplProvider = DetailsFragmentViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider, bindsWebEquipmentMessageRepositoryProvider, bindsTrackingRepositoryProvider, providesEncryptedSharedPreferencesProvider, messageFormServiceProvider, providesNetworkEnvironmentProvider);
    // Check availability and send message, on the next line, take identical dependencies: the
    // message repository, the encrypted store, a message form service and the environment.
    this.checkAvailabilityFragmentViewModelImplProvider = CheckAvailabilityFragmentViewModelImpl_Factory.create(bindsWebEquipmentMessageRepositoryProvider, providesEncryptedSharedPreferencesProvider, messageFormServiceProvider, providesNetworkEnvironmentProvider);
    this.sendMessageFragmentViewModelImplProvider = SendMessageFragmentViewModelImpl_Factory.create(bindsWebEquipmentMessageRepositoryProvider, providesEncryptedSharedPreferencesProvider, messageFormServiceProvider, providesNetworkEnvironmentProvider);
    // The filter view model uses the trade-site repository and both preference stores together
    // with the location manager.
    this.filterFragmentViewModelImplProvider = FilterFragmentViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider, providesEncryptedSharedPreferencesProvider, providesNetworkEnvironmentProvider, providesSettingsPreferencesProvider, providesLocationManagerProvider);
    this.partsListFragmentViewModelImplProvider = PartsListFragmentViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider, bindsTrackingRepositoryProvider, providesEncryptedSharedPreferencesProvider, providesNetworkEnvironmentProvider);
    this.partDetailsFragmentViewModelImplProvider = PartDetailsFragmentViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider, bindsWebEquipmentMessageRepositoryProvider, bindsTrackingRepositoryProvider, providesEncryptedSharedPreferencesProvider, messageFormServiceProvider, providesNetworkEnvironmentProvider);
    // The buyer's premium dialog view model depends only on the trade-site repository.
    this.buyersPremiumDialogViewModelImplProvider = BuyersPremiumDialogViewModelImpl_Factory.create(bindsTradeSiteRepositoryProvider);
    // Video chat is the one message-related view model that also takes the settings store, placed
    // between the message form service and the environment.
    this.videoChatFragmentViewModelImplProvider = VideoChatFragmentViewModelImpl_Factory.create(bindsWebEquipmentMessageRepositoryProvider, providesEncryptedSharedPreferencesProvider, messageFormServiceProvider, providesSettingsPreferencesProvider, providesNetworkEnvironmentProvider);
    // ViewModel class to provider map used by TradeSitesViewModelFactory. The 19 passed to builder
    // is a size hint and matches the nineteen put calls below. Change it together with the entry
    // count. The raw casts widen each typed provider to Provider<ViewModel>. A ViewModel class
    // left out here has no entry in the map.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(19)
        .put(MainActivityViewModelImpl.class, (Provider) mainActivityViewModelImplProvider)
        .put(MainFragmentViewModelImpl.class, (Provider) MainFragmentViewModelImpl_Factory.create())
        .put(HomeFragmentViewModelImpl.class, (Provider) homeFragmentViewModelImplProvider)
        .put(ListFragmentViewModelImpl.class, (Provider) listFragmentViewModelImplProvider)
        .put(SellFragmentViewModelImpl.class, (Provider) SellFragmentViewModelImpl_Factory.create())
        .put(SettingsFragmentViewModelImpl.class, (Provider) settingsFragmentViewModelImplProvider)
        .put(WatchListFragmentViewModelImpl.class, (Provider) watchListFragmentViewModelImplProvider)
        .put(LogInFragmentViewModelImpl.class, (Provider) logInFragmentViewModelImplProvider)
        .put(RegisterFragmentViewModelImpl.class, (Provider) registerFragmentViewModelImplProvider)
        .put(DetailsFragmentViewModelImpl.class, (Provider) detailsFragmentViewModelImplProvider)
        .put(DeveloperFragmentViewModelImpl.class, (Provider) DeveloperFragmentViewModelImpl_Factory.create())
        .put(CheckAvailabilityFragmentViewModelImpl.class, (Provider) checkAvailabilityFragmentViewModelImplProvider)
        .put(SendMessageFragmentViewModelImpl.class, (Provider) sendMessageFragmentViewModelImplProvider)
        .put(FilterFragmentViewModelImpl.class, (Provider) filterFragmentViewModelImplProvider)
        .put(PartsListFragmentViewModelImpl.class, (Provider) partsListFragmentViewModelImplProvider)
        .put(PartDetailsFragmentViewModelImpl.class, (Provider) partDetailsFragmentViewModelImplProvider)
        .put(BuyersPremiumDialogViewModelImpl.class, (Provider) buyersPremiumDialogViewModelImplProvider)
        .put(VideoChatFragmentViewModelImpl.class, (Provider) videoChatFragmentViewModelImplProvider)
        .put(AdditionalCategoriesViewModelImpl.class, (Provider) AdditionalCategoriesViewModelImpl_Factory.create())
        .build();
    // One TradeSitesViewModelFactory per component. It is built around the map provider, which
    // must be assigned first, and each request through it reaches the unscoped view-model
    // providers, so each request gets a new view model instance.
    this.tradeSitesViewModelFactoryProvider = DoubleCheck.provider(TradeSitesViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Assigned last. Only the fragment injectors read it, and they run after initialize has
    // returned.
    this.providesFirebaseEventHelperProvider = DoubleCheck.provider(PersistenceModule_ProvidesFirebaseEventHelperFactory.create(persistenceModuleParam, provideApplicationContextProvider));
  }

  // Application-level injection. It gives the application a dispatcher that can inject only
  // MainActivity.
  @Override
  public void inject(TradeSitesApplication application) {
    injectTradeSitesApplication(application);
  }

  // Builds a new dispatcher on each call and stores it on the instance. It returns the same object
  // it was given, so calls can be chained.
  private TradeSitesApplication injectTradeSitesApplication(
      TradeSitesApplication instance) {
    TradeSitesApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Creates one activity subcomponent per create call. A null activity is rejected by checkNotNull
  // before any subcomponent is built.
  private final class MainActivitySubcomponentFactory implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  // Activity-level subcomponent. It holds one factory provider per fragment class, and its
  // non-static inner classes read both its own fields and the root's singletons.
  private final class MainActivitySubcomponentImpl implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent {
    private Provider<FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory> mainFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory> homeFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory> homeTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory> searchTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory> sellFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory> settingsTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory> watchListFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory> watchListTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory> listFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory> developerFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory> logInFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory> registerFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory> detailsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory> filterFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesCheckAvailability.CheckAvailabilitySubcomponent.Factory> checkAvailabilitySubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSendMessage.SendMessageFragmentSubcomponent.Factory> sendMessageFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory> partsListFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory> partDetailsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesAdditionalCategoriesFragment.AdditionalCategoriesFragmentSubcomponent.Factory> additionalCategoriesFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesVideoChatFragment.VideoChatFragmentSubcomponent.Factory> videoChatFragmentSubcomponentFactoryProvider;

    /**
     * The activity is passed to initialize, but initialize never reads it. Nothing in this
     * subcomponent keeps a reference to the activity.
     */
    private MainActivitySubcomponentImpl(MainActivity activity) {

      initialize(activity);

    }

    /**
     * Class-keyed factory map for the activity's dispatcher. 22 is the size hint and matches the
     * 22 put calls: MainActivity plus 21 fragment classes. A fragment class that is missing here
     * cannot be injected through this dispatcher.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // The MainActivity entry reuses the root's provider, so injecting an activity through this
      // map builds a new activity subcomponent rather than reusing this one. Every other entry
      // points to a field of this subcomponent.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(22).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider).put(MainFragment.class, (Provider) mainFragmentSubcomponentFactoryProvider).put(HomeFragment.class, (Provider) homeFragmentSubcomponentFactoryProvider).put(HomeTabFragment.class, (Provider) homeTabFragmentSubcomponentFactoryProvider).put(SearchTabFragment.class, (Provider) searchTabFragmentSubcomponentFactoryProvider).put(SellFragment.class, (Provider) sellFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).put(SettingsTabFragment.class, (Provider) settingsTabFragmentSubcomponentFactoryProvider).put(WatchListFragment.class, (Provider) watchListFragmentSubcomponentFactoryProvider).put(WatchListTabFragment.class, (Provider) watchListTabFragmentSubcomponentFactoryProvider).put(ListFragment.class, (Provider) listFragmentSubcomponentFactoryProvider).put(DeveloperFragment.class, (Provider) developerFragmentSubcomponentFactoryProvider).put(LogInFragment.class, (Provider) logInFragmentSubcomponentFactoryProvider).put(RegisterFragment.class, (Provider) registerFragmentSubcomponentFactoryProvider).put(DetailsFragment.class, (Provider) detailsFragmentSubcomponentFactoryProvider).put(FilterFragment.class, (Provider) filterFragmentSubcomponentFactoryProvider).put(CheckAvailability.class, (Provider) checkAvailabilitySubcomponentFactoryProvider).put(SendMessageFragment.class, (Provider) sendMessageFragmentSubcomponentFactoryProvider).put(PartsListFragment.class, (Provider) partsListFragmentSubcomponentFactoryProvider).put(PartDetailsFragment.class, (Provider) partDetailsFragmentSubcomponentFactoryProvider).put(AdditionalCategoriesFragment.class, (Provider) additionalCategoriesFragmentSubcomponentFactoryProvider).put(VideoChatFragment.class, (Provider) videoChatFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Like the root version, but backed by the 22-entry map. A new dispatcher is built per call,
     * and injectMainActivity calls it once per activity injection.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Each fragment factory provider below is an anonymous class without caching. Every get()
     * returns a new stateless factory, and all the factories are assigned before any injection can
     * ask for them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity activity) {
      this.mainFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory get() {
          return new MainFragmentSubcomponentFactory();
        }};
      this.homeFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory get() {
          return new HomeFragmentSubcomponentFactory();
        }};
      this.homeTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory get() {
          return new HomeTabFragmentSubcomponentFactory();
        }};
      this.searchTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory get() {
          return new SearchTabFragmentSubcomponentFactory();
        }};
      this.sellFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory get() {
          return new SellFragmentSubcomponentFactory();
        }};
      this.settingsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory get() {
          return new SettingsFragmentSubcomponentFactory();
        }};
      this.settingsTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory get() {
          return new SettingsTabFragmentSubcomponentFactory();
        }};
      this.watchListFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory get() {
          return new WatchListFragmentSubcomponentFactory();
        }};
      this.watchListTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory get() {
          return new WatchListTabFragmentSubcomponentFactory();
        }};
      this.listFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory get() {
          return new ListFragmentSubcomponentFactory();
        }};
      this.developerFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory get() {
          return new DeveloperFragmentSubcomponentFactory();
        }};
      this.logInFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory get() {
          return new LogInFragmentSubcomponentFactory();
        }};
      this.registerFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory get() {
          return new RegisterFragmentSubcomponentFactory();
        }};
      this.detailsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory get() {
          return new DetailsFragmentSubcomponentFactory();
        }};
      this.filterFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory get() {
          return new FilterFragmentSubcomponentFactory();
        }};
      this.checkAvailabilitySubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesCheckAvailability.CheckAvailabilitySubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesCheckAvailability.CheckAvailabilitySubcomponent.Factory get() {
          return new CheckAvailabilitySubcomponentFactory();
        }};
      this.sendMessageFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSendMessage.SendMessageFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSendMessage.SendMessageFragmentSubcomponent.Factory get() {
          return new SendMessageFragmentSubcomponentFactory();
        }};
      this.partsListFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory get() {
          return new PartsListFragmentSubcomponentFactory();
        }};
      this.partDetailsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory get() {
          return new PartDetailsFragmentSubcomponentFactory();
        }};
      this.additionalCategoriesFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesAdditionalCategoriesFragment.AdditionalCategoriesFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesAdditionalCategoriesFragment.AdditionalCategoriesFragmentSubcomponent.Factory get() {
          return new AdditionalCategoriesFragmentSubcomponentFactory();
        }};
      this.videoChatFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesVideoChatFragment.VideoChatFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesVideoChatFragment.VideoChatFragmentSubcomponent.Factory get() {
          return new VideoChatFragmentSubcomponentFactory();
        }};
    }

    /**
     * Public injection entry for the activity. All the work happens in injectMainActivity.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Sets the BaseActivity fields first, then the MainActivity fields. Every value comes from a
     * memoized root provider, so the activity shares its preference stores and location manager
     * with the view models.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      // The same TradeSitesViewModelFactory instance that every fragment in this file receives.
      BaseActivity_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
      // This dispatcher carries the 22-entry map, so it is the one that knows the fragment
      // classes.
      BaseActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectEncryptedSharedPreferences(instance, providesEncryptedSharedPreferencesProvider.get());
      MainActivity_MembersInjector.injectSettingsPreferences(instance, providesSettingsPreferencesProvider.get());
      MainActivity_MembersInjector.injectLocationManager(instance, providesLocationManagerProvider.get());
      return instance;
    }

    /**
     * Every fragment factory in this subcomponent has this shape: reject a null fragment with
     * checkNotNull, then return a new subcomponent instance. The factories keep no state between
     * calls.
     */
    private final class MainFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent create(
          MainFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new MainFragmentSubcomponentImpl(fragment);
      }
    }

    private final class HomeFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent create(
          HomeFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new HomeFragmentSubcomponentImpl(fragment);
      }
    }

    private final class HomeTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent create(
          HomeTabFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new HomeTabFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SearchTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent create(
          SearchTabFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SearchTabFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SellFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent create(
          SellFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SellFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SettingsFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SettingsFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SettingsTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent create(
          SettingsTabFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SettingsTabFragmentSubcomponentImpl(fragment);
      }
    }

    private final class WatchListFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent create(
          WatchListFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new WatchListFragmentSubcomponentImpl(fragment);
      }
    }

    private final class WatchListTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent create(
          WatchListTabFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new WatchListTabFragmentSubcomponentImpl(fragment);
      }
    }

    private final class ListFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent create(
          ListFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new ListFragmentSubcomponentImpl(fragment);
      }
    }

    private final class DeveloperFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent create(
          DeveloperFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new DeveloperFragmentSubcomponentImpl(fragment);
      }
    }

    private final class LogInFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent create(
          LogInFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LogInFragmentSubcomponentImpl(fragment);
      }
    }

    private final class RegisterFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent create(
          RegisterFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RegisterFragmentSubcomponentImpl(fragment);
      }
    }

    private final class DetailsFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent create(
          DetailsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new DetailsFragmentSubcomponentImpl(fragment);
      }
    }

    private final class FilterFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent create(
          FilterFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new FilterFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Same shape as the fragment factories. The parameter name differs, but CheckAvailability is
     * handled in the same way as the fragment classes.
     */
    private final class CheckAvailabilitySubcomponentFactory implements FragmentBuilderModule_ContributesCheckAvailability.CheckAvailabilitySubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesCheckAvailability.CheckAvailabilitySubcomponent create(
          CheckAvailability availability) {
        Preconditions.checkNotNull(availability);
        return new CheckAvailabilitySubcomponentImpl(availability);
      }
    }

    private final class SendMessageFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSendMessage.SendMessageFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSendMessage.SendMessageFragmentSubcomponent create(
          SendMessageFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SendMessageFragmentSubcomponentImpl(fragment);
      }
    }

    private final class PartsListFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent create(
          PartsListFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new PartsListFragmentSubcomponentImpl(fragment);
      }
    }

    private final class PartDetailsFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent create(
          PartDetailsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new PartDetailsFragmentSubcomponentImpl(fragment);
      }
    }

    private final class AdditionalCategoriesFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesAdditionalCategoriesFragment.AdditionalCategoriesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesAdditionalCategoriesFragment.AdditionalCategoriesFragmentSubcomponent create(
          AdditionalCategoriesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AdditionalCategoriesFragmentSubcomponentImpl(fragment);
      }
    }

    private final class VideoChatFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesVideoChatFragment.VideoChatFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesVideoChatFragment.VideoChatFragmentSubcomponent create(
          VideoChatFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new VideoChatFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Fragment-level subcomponent. The constructor discards its argument, so inject works on
     * whatever fragment it is given, not on the one passed at creation.
     */
    private final class MainFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent {
      private MainFragmentSubcomponentImpl(MainFragment fragment) {
      }

      @Override
      public void inject(MainFragment fragment) {
        injectMainFragment(fragment);
      }

      /**
       * Every fragment injector starts with the shared view-model factory and the Firebase helper
       * from the BaseFragment injector. MainFragment also receives the encrypted store.
       */
      private MainFragment injectMainFragment(MainFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        MainFragment_MembersInjector.injectEncryptedSharedPreferences(instance, providesEncryptedSharedPreferencesProvider.get());
        return instance;
      }
    }

    private final class HomeFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {
      }

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }

      /**
       * Only the two base fields are set; HomeFragment gets no fields of its own here. The tab,
       * sell, settings, register, filter, check availability, send message, additional categories
       * and video chat injectors below follow the same two-field pattern.
       */
      private HomeFragment injectHomeFragment(HomeFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class HomeTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent {
      private HomeTabFragmentSubcomponentImpl(HomeTabFragment fragment) {
      }

      @Override
      public void inject(HomeTabFragment fragment) {
        injectHomeTabFragment(fragment);
      }

      private HomeTabFragment injectHomeTabFragment(HomeTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SearchTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent {
      private SearchTabFragmentSubcomponentImpl(SearchTabFragment fragment) {
      }

      @Override
      public void inject(SearchTabFragment fragment) {
        injectSearchTabFragment(fragment);
      }

      private SearchTabFragment injectSearchTabFragment(SearchTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SellFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent {
      private SellFragmentSubcomponentImpl(SellFragment fragment) {
      }

      @Override
      public void inject(SellFragment fragment) {
        injectSellFragment(fragment);
      }

      private SellFragment injectSellFragment(SellFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SettingsFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragment fragment) {
      }

      @Override
      public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SettingsTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent {
      private SettingsTabFragmentSubcomponentImpl(SettingsTabFragment fragment) {
      }

      @Override
      public void inject(SettingsTabFragment fragment) {
        injectSettingsTabFragment(fragment);
      }

      private SettingsTabFragment injectSettingsTabFragment(SettingsTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class WatchListFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent {
      private WatchListFragmentSubcomponentImpl(WatchListFragment fragment) {
      }

      @Override
      public void inject(WatchListFragment fragment) {
        injectWatchListFragment(fragment);
      }

      /**
       * WatchListFragment gets both the environment provider and the encrypted store on top of the
       * base fields, the same instances its view model receives.
       */
      private WatchListFragment injectWatchListFragment(WatchListFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        WatchListFragment_MembersInjector.injectEnvironmentProvider(instance, providesNetworkEnvironmentProvider.get());
        WatchListFragment_MembersInjector.injectEncryptedSharedPreferences(instance, providesEncryptedSharedPreferencesProvider.get());
        return instance;
      }
    }

    private final class WatchListTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent {
      private WatchListTabFragmentSubcomponentImpl(WatchListTabFragment fragment) {
      }

      @Override
      public void inject(WatchListTabFragment fragment) {
        injectWatchListTabFragment(fragment);
      }

      private WatchListTabFragment injectWatchListTabFragment(WatchListTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class ListFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent {
      private ListFragmentSubcomponentImpl(ListFragment fragment) {
      }

      @Override
      public void inject(ListFragment fragment) {
        injectListFragment(fragment);
      }

      /**
       * ListFragment adds only the environment provider. Developer, details, parts list and part
       * details do the same further below.
       */
      private ListFragment injectListFragment(ListFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        ListFragment_MembersInjector.injectEnvironmentProvider(instance, providesNetworkEnvironmentProvider.get());
        return instance;
      }
    }

    private final class DeveloperFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent {
      private DeveloperFragmentSubcomponentImpl(DeveloperFragment fragment) {
      }

      @Override
      public void inject(DeveloperFragment fragment) {
        injectDeveloperFragment(fragment);
      }

      /**
       * The developer fragment takes the environment provider here, although its view model is
       * built with no dependencies at all.
       */
      private DeveloperFragment injectDeveloperFragment(DeveloperFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        DeveloperFragment_MembersInjector.injectEnvironmentProvider(instance, providesNetworkEnvironmentProvider.get());
        return instance;
      }
    }

    private final class LogInFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent {
      private LogInFragmentSubcomponentImpl(LogInFragment fragment) {
      }

      @Override
      public void inject(LogInFragment fragment) {
        injectLogInFragment(fragment);
      }

      /**
       * LogInFragment adds the encrypted store, the same instance given to its view model.
       */
      private LogInFragment injectLogInFragment(LogInFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        LogInFragment_MembersInjector.injectEncryptedSharedPreferences(instance, providesEncryptedSharedPreferencesProvider.get());
        return instance;
      }
    }

    private final class RegisterFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentSubcomponentImpl(RegisterFragment fragment) {
      }

      @Override
      public void inject(RegisterFragment fragment) {
        injectRegisterFragment(fragment);
      }

      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class DetailsFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent {
      private DetailsFragmentSubcomponentImpl(DetailsFragment fragment) {
      }

      @Override
      public void inject(DetailsFragment fragment) {
        injectDetailsFragment(fragment);
      }

      /**
       * DetailsFragment adds the shared environment provider to the two base fields.
       */
      private DetailsFragment injectDetailsFragment(DetailsFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        DetailsFragment_MembersInjector.injectEnvironmentProvider(instance, providesNetworkEnvironmentProvider.get());
        return instance;
      }
    }

    private final class FilterFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent {
      private FilterFragmentSubcomponentImpl(FilterFragment fragment) {
      }

      @Override
      public void inject(FilterFragment fragment) {
        injectFilterFragment(fragment);
      }

      private FilterFragment injectFilterFragment(FilterFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class CheckAvailabilitySubcomponentImpl implements FragmentBuilderModule_ContributesCheckAvailability.CheckAvailabilitySubcomponent {
      private CheckAvailabilitySubcomponentImpl(CheckAvailability availability) {
      }

      @Override
      public void inject(CheckAvailability availability) {
        injectCheckAvailability(availability);
      }

      /**
       * Injected through the BaseFragment injector with the same two base fields as the fragments,
       * and nothing more.
       */
      private CheckAvailability injectCheckAvailability(CheckAvailability instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SendMessageFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSendMessage.SendMessageFragmentSubcomponent {
      private SendMessageFragmentSubcomponentImpl(SendMessageFragment fragment) {
      }

      @Override
      public void inject(SendMessageFragment fragment) {
        injectSendMessageFragment(fragment);
      }

      private SendMessageFragment injectSendMessageFragment(SendMessageFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class PartsListFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent {
      private PartsListFragmentSubcomponentImpl(PartsListFragment fragment) {
      }

      @Override
      public void inject(PartsListFragment fragment) {
        injectPartsListFragment(fragment);
      }

      /**
       * PartsListFragment adds the environment provider, as the list fragment does.
       */
      private PartsListFragment injectPartsListFragment(PartsListFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        PartsListFragment_MembersInjector.injectEnvironmentProvider(instance, providesNetworkEnvironmentProvider.get());
        return instance;
      }
    }

    private final class PartDetailsFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent {
      private PartDetailsFragmentSubcomponentImpl(PartDetailsFragment fragment) {
      }

      @Override
      public void inject(PartDetailsFragment fragment) {
        injectPartDetailsFragment(fragment);
      }

      /**
       * PartDetailsFragment adds the environment provider on top of the two base fields.
       */
      private PartDetailsFragment injectPartDetailsFragment(PartDetailsFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        PartDetailsFragment_MembersInjector.injectEnvironmentProvider(instance, providesNetworkEnvironmentProvider.get());
        return instance;
      }
    }

    private final class AdditionalCategoriesFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesAdditionalCategoriesFragment.AdditionalCategoriesFragmentSubcomponent {
      private AdditionalCategoriesFragmentSubcomponentImpl(AdditionalCategoriesFragment fragment) {
      }

      @Override
      public void inject(AdditionalCategoriesFragment fragment) {
        injectAdditionalCategoriesFragment(fragment);
      }

      /**
       * Only the base factory and Firebase helper are set. The matching view model comes from a
       * no-argument factory in the root map.
       */
      private AdditionalCategoriesFragment injectAdditionalCategoriesFragment(
          AdditionalCategoriesFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class VideoChatFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesVideoChatFragment.VideoChatFragmentSubcomponent {
      private VideoChatFragmentSubcomponentImpl(VideoChatFragment fragment) {
      }

      @Override
      public void inject(VideoChatFragment fragment) {
        injectVideoChatFragment(fragment);
      }

      /**
       * VideoChatFragment gets only the base fields; its view model brings the message and
       * settings dependencies itself.
       */
      private VideoChatFragment injectVideoChatFragment(VideoChatFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }
  }

  // Collects the single required input, the Application, and builds the root component from it.
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application(...) is called. build() checks it before it constructs
     * anything.
     */
    private Application application;

    @Override
    public DaggerAppComponent.Builder application(Application application) {
      // checkNotNull rejects a null Application right away, so a null never reaches build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws if application(...) was never called. This stops a component from being created
      // without the instance that the context and persistence providers depend on.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each build creates new module instances and a new component, so two builds produce two
      // separate sets of singletons.
      return new DaggerAppComponent(new AppModule(), new NetworkModule(), new PersistenceModule(), application);
    }
  }
}
