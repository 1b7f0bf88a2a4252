/*
 * Builds the app's object graph: a root component holds application-wide providers for a Glide
 * RequestManager, a SongAdapter and a MusicServiceConnection, and child components for retained
 * activity state, activities, fragments, views, view models and services hang beneath it. Each
 * child builder is handed references to its parents, and every child reaches the application-wide
 * objects through singletonC, so all children share those instances. Activities, fragments and the
 * music service receive their dependencies through inject methods that assign fields directly.
 * View models are looked up by class-name key in a map of providers. The root must be built
 * through Builder with an ApplicationContextModule before any child builder is asked for.
 */
package com.jaltabex.discoverpress;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.media.kit.Drawables;
import app.audio.cairn.AudioListActivity;
import app.media.kit.audio.home.CairnHomeFragment;
import app.config.Settings;
import app.soltator.ui.SongListAdapter;
import app.media.service.MediaLibrary;
import app.media.service.MusicServiceConnection;
import app.song.adapter.SongAdapter;
import app.song.fragment.HomeFragment;
import app.media.store.MusicStore;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.HomeCairnFragment;
import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;
import com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel;
import com.jaltabex.presskit.exoplayer.MusicService;
import com.jaltabex.presskit.ui.AudioActivity;
import com.jaltabex.presskit.ui.AudioCairnActivity;
import com.jaltabex.presskit.ui.viewmodels.MainViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Root component; its providers live as long as this instance and are shared by every child
 * component created from it.
 */
public final class DaggerDPApp_HiltComponents_SingletonC extends DPApp_HiltComponents.SingletonC {
  /**
   * Set in initialize; each wraps a SwitchingProvider in DoubleCheck, so the object is created on
   * the first get and the same instance is returned afterwards.
   */
  public Provider<RequestManager> provideGlideInstanceProvider;

  public Provider<MusicServiceConnection> provideMusicServiceConnectionProvider;

  public Provider<SongAdapter> provideSwipeSongAdapterProvider;

  /**
   * Self-reference passed to every child builder and provider so they can call back into this
   * component's providers and private factory methods.
   */
  public final DaggerDPApp_HiltComponents_SingletonC singletonC = this;

  /**
   * Supplies the application Context and Application used for Glide, the service connection, the
   * player and the view model factory.
   */
  public final ApplicationContextModule applicationContextModule;

  /**
   * Private so that Builder.build, which checks the module is present, is the only way in.
   */
  private DaggerDPApp_HiltComponents_SingletonC(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The ids 0, 1 and 2 must match the cases in the top-level SwitchingProvider.get; an id with no
   * case throws AssertionError when first requested. Assignment order does not matter because
   * nothing is created until get is called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationContextModule applicationContextModuleParam) {
    this.provideGlideInstanceProvider = DoubleCheck.provider(new SwitchingProvider<RequestManager>(singletonC, 0));
    this.provideSwipeSongAdapterProvider = DoubleCheck.provider(new SwitchingProvider<SongAdapter>(singletonC, 1));
    this.provideMusicServiceConnectionProvider = DoubleCheck.provider(new SwitchingProvider<MusicServiceConnection>(singletonC, 2));
  }

  /**
   * The application object receives no injected fields from this component.
   */
  @Override
  public void injectDPApp(DPApp DPApp) {
  }

  /**
   * Returns a new builder on each call, so each build yields a separate retained component with
   * its own lifecycle provider.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // Each service gets its own builder and therefore its own ServiceCImpl with its own player and
    // store.
    return new ServiceCBuilder(singletonC);
  }

  /**
   * Called only through provider id 2 wrapped in DoubleCheck, so one connection is created and
   * then shared by both view model types.
   */
  private MusicServiceConnection musicServiceConnection() {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    MusicServiceConnection connection = new MusicServiceConnection(context);
    Preconditions.checkNotNullFromProvides(connection);
    return connection;
  }

  /**
   * Called only through provider id 0, so the defaults set here apply to every image request made
   * through the shared RequestManager. The same drawable serves as placeholder and error image,
   * and disk caching is switched off, so images are not stored on disk between loads.
   */
  private RequestManager requestManager() {
    // Binding Glide to the application Context ties the RequestManager to the application's
    // lifetime rather than to any single activity.
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    RequestManager glide = Glide.with(context);
    glide.setDefaultRequestOptions(new RequestOptions().placeholder(Drawables.ic_image).error(Drawables.ic_image).diskCacheStrategy(DiskCacheStrategy.NONE));
    Preconditions.checkNotNullFromProvides(glide);
    return glide;
  }

  /**
   * Collects the module the root needs; build fails if applicationContextModule was never set.
   */
  public static final class Builder {
    public ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    @Deprecated
    public Builder appModule(Settings appModule) {
      Objects.requireNonNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Rejects null at once with a NullPointerException rather than waiting for build.
      this.applicationContextModule = Objects.requireNonNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws if the module is still null, so a missing call is reported
     * here instead of surfacing later as a null Context.
     */
    public DPApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerDPApp_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  /**
   * Needs no input of its own; it only carries the root so the retained component can reach
   * application-wide providers.
   */
  public static final class ActivityRetainedCBuilder implements DPApp_HiltComponents.ActivityRetainedC.Builder {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerDPApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public DPApp_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Carries the root and retained component so activity injection can read their providers; an
   * Activity must be supplied before build.
   */
  public static final class ActivityCBuilder implements DPApp_HiltComponents.ActivityC.Builder {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    private ActivityCBuilder(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity fails here immediately; a builder whose activity was never set fails in
      // build.
      this.activity = Objects.requireNonNull(activity);
      return this;
    }

    @Override
    public DPApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  /**
   * Carries the full parent chain (root, retained, activity) so a fragment component can reach
   * activity-level view model support and application-wide providers.
   */
  public static final class FragmentCBuilder implements DPApp_HiltComponents.FragmentC.Builder {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    private FragmentCBuilder(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Objects.requireNonNull(fragment);
      return this;
    }

    @Override
    public DPApp_HiltComponents.FragmentC build() {
      // Build fails when no fragment was supplied, even though the resulting component is
      // otherwise wired only from its parents.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Extends the fragment chain one level for views attached under a fragment; all four references
   * are passed into the new component.
   */
  public static final class ViewWithFragmentCBuilder implements DPApp_HiltComponents.ViewWithFragmentC.Builder {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public View view;

    private ViewWithFragmentCBuilder(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public DPApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds view components that sit under an activity directly, without a fragment parent.
   */
  public static final class ViewCBuilder implements DPApp_HiltComponents.ViewC.Builder {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public View view;

    private ViewCBuilder(DaggerDPApp_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public DPApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds a view model component; a SavedStateHandle is required and is passed into
   * ViewModelCImpl.
   */
  public static final class ViewModelCBuilder implements DPApp_HiltComponents.ViewModelC.Builder {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Objects.requireNonNull(handle);
      return this;
    }

    @Override
    public DPApp_HiltComponents.ViewModelC build() {
      // Build fails when no SavedStateHandle was supplied.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * A service component depends only on the root; no activity or retained component is involved.
   */
  public static final class ServiceCBuilder implements DPApp_HiltComponents.ServiceC.Builder {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public Service service;

    private ServiceCBuilder(DaggerDPApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Objects.requireNonNull(service);
      return this;
    }

    @Override
    public DPApp_HiltComponents.ServiceC build() {
      // Build fails when no Service was supplied.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  /**
   * Holds only the parent chain; it supplies no bindings of its own beyond the ones reachable
   * through its parents.
   */
  public static final class ViewWithFragmentCImpl extends DPApp_HiltComponents.ViewWithFragmentC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Injects fields into fragment classes, reading the shared RequestManager from the root.
   */
  public static final class FragmentCImpl extends DPApp_HiltComponents.FragmentC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegates to the activity, so fragments use the same view model key set and builder wiring
     * as their host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component along as parent for views created under it.
     */
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Not cached: each call builds a new SongListAdapter, so each injected fragment gets its own
     * adapter, while all of them share the one RequestManager.
     */
    private SongListAdapter songAdapter() {
      return new SongListAdapter(singletonC.provideGlideInstanceProvider.get());
    }

    @Override
    public void injectSongFragment(SongFragment songFragment) {
      injectSongFragment2(songFragment);
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    /**
     * Overloads are chosen at compile time by parameter type; HomeFragment and CairnHomeFragment
     * go to different private injectors that set different fields.
     */
    @Override
    public void injectHomeFragment(CairnHomeFragment cairnHomeFragment) {
      injectHomeFragment3(cairnHomeFragment);
    }

    /**
     * Two unrelated classes share the simple name HomeCairnFragment; the fully qualified parameter
     * type decides which overload and which injector runs.
     */
    @Override
    public void injectHomeCairnFragment(com.jaltabex.presskit.ui.fragments.HomeCairnFragment homeCairnFragment) {
      injectHomeCairnFragment3(homeCairnFragment);
    }

    @Override
    public void injectHomeCairnFragment(HomeCairnFragment homeCairnFragment) {
      injectHomeCairnFragment2(homeCairnFragment);
    }

    /**
     * SongFragment receives only the shared RequestManager.
     */
    private SongFragment injectSongFragment2(SongFragment instance) {
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private HomeFragment injectHomeFragment2(HomeFragment instance) {
      // A fresh adapter per injection, built as in songAdapter.
      instance.songAdapter = songAdapter();
      RequestManager glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    /**
     * Receives both a new adapter and the shared RequestManager, so the adapter and the fragment
     * use the same Glide instance.
     */
    private CairnHomeFragment injectHomeFragment3(CairnHomeFragment instance) {
      instance.songAdapter = songAdapter();
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private com.jaltabex.presskit.ui.fragments.HomeCairnFragment injectHomeCairnFragment3(
        com.jaltabex.presskit.ui.fragments.HomeCairnFragment instance) {
      instance.songAdapter = songAdapter();
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private HomeCairnFragment injectHomeCairnFragment2(HomeCairnFragment instance) {
      instance.songAdapter = songAdapter();
      RequestManager glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }
  }

  /**
   * Views under an activity get no bindings here beyond the parent chain it stores.
   */
  public static final class ViewCImpl extends DPApp_HiltComponents.ViewC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final ViewCImpl viewCImpl = this;

    private ViewCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Injects activity fields and provides the pieces the view model factory needs.
   */
  public static final class ActivityCImpl extends DPApp_HiltComponents.ActivityC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectAudioActivity(AudioActivity audioActivity) {
      injectAudioActivity2(audioActivity);
    }

    @Override
    public void injectAudio2Activity(AudioListActivity audio2Activity) {
      injectAudio2Activity2(audio2Activity);
    }

    @Override
    public void injectAudioCairnActivity(AudioCairnActivity audioCairnActivity) {
      injectAudioCairnActivity2(audioCairnActivity);
    }

    /**
     * Combines the Application, the set of view model keys and a new ViewModelCBuilder, so view
     * models requested through this factory are built in a ViewModelCImpl wired to this retained
     * component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    /**
     * Keys are fully qualified class names and must match the keys in
     * ViewModelCImpl.getHiltViewModelMap exactly. For example, the key for MainViewModel maps to
     * mainViewModelProvider, which is SwitchingProvider id 0.
     */
    @Override
    public Set<String> getViewModelKeys() {
      Preconditions.checkNotNullFromProvides("com.jaltabex.presskit.ui.viewmodels.MainViewModel");
      Preconditions.checkNotNullFromProvides("com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel");
      return ImmutableSet.of("com.jaltabex.presskit.ui.viewmodels.MainViewModel",
          "com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel");
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment gets a new fragment component built on this activity's chain.
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
    }

    /**
     * Both fields come from application-wide providers, so AudioActivity and AudioCairnActivity
     * receive the very same SongAdapter instance and the same RequestManager.
     */
    private AudioActivity injectAudioActivity2(AudioActivity instance) {
      instance.swipeSongAdapter = singletonC.provideSwipeSongAdapterProvider.get();
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    /**
     * AudioListActivity receives only the RequestManager.
     */
    private AudioListActivity injectAudio2Activity2(AudioListActivity instance) {
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private AudioCairnActivity injectAudioCairnActivity2(AudioCairnActivity instance) {
      instance.swipeSongAdapter = singletonC.provideSwipeSongAdapterProvider.get();
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }
  }

  /**
   * Holds one provider per view model type; the map returned by getHiltViewModelMap connects keys
   * to them.
   */
  public static final class ViewModelCImpl extends DPApp_HiltComponents.ViewModelC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * Not wrapped in DoubleCheck, so every get constructs a new MainViewModel.
     */
    public Provider<MainViewModel> mainViewModelProvider;

    public Provider<SongViewModel> songViewModelProvider;

    private ViewModelCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam);
    }

    /**
     * Ids 0 and 1 must match the cases in the nested SwitchingProvider.get and the key order used
     * in getHiltViewModelMap.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.mainViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
      this.songViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The arguments alternate key and provider, and the keys must match getViewModelKeys exactly.
      return ImmutableMap.<String, Provider<ViewModel>>of("com.jaltabex.presskit.ui.viewmodels.MainViewModel", (Provider) mainViewModelProvider,
          "com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel", (Provider) songViewModelProvider);
    }

    /**
     * Builds view models by id, reading the shared connection from the root each time.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final DaggerDPApp_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(DaggerDPApp_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Both view model types receive the same application-wide MusicServiceConnection, so
          // they observe one connection rather than one each.
          return (T) new MainViewModel(singletonC.provideMusicServiceConnectionProvider.get());

          case 1:
          return (T) new SongViewModel(singletonC.provideMusicServiceConnectionProvider.get());

          // Only ids 0 and 1 are created in initialize; any other value reaching this point means
          // the id and case lists have diverged.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One per retained activity scope; activity components built from it share its lifecycle object.
   */
  public static final class ActivityRetainedCImpl extends DPApp_HiltComponents.ActivityRetainedC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Raw Provider, so getActivityRetainedLifecycle casts the result; DoubleCheck makes it return
     * one lifecycle object for this component.
     */
    public Provider lifecycleProvider;

    private ActivityRetainedCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Id 0 is the only case the nested SwitchingProvider handles.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component built here points back to this retained component, sharing its
      // lifecycle.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
      public final DaggerDPApp_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(DaggerDPApp_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * Creates the lifecycle object; DoubleCheck around this provider keeps it to one per
       * retained component.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-service component whose player, audio attributes and store are each created once per
   * ServiceCImpl.
   */
  public static final class ServiceCImpl extends DPApp_HiltComponents.ServiceC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ServiceCImpl serviceCImpl = this;

    /**
     * All three providers are DoubleCheck-wrapped, so a second injection into the same component
     * reuses the same player and store.
     */
    public Provider<MusicStore> provideMusicDatabaseProvider;

    public Provider<AudioAttributes> provideAudioAttributesProvider;

    public Provider<SimpleExoPlayer> provideExoPlayerProvider;

    private ServiceCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC, Service serviceParam) {
      this.singletonC = singletonC;

      initialize(serviceParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Service serviceParam) {
      // Ids: 0 player, 1 audio attributes, 2 store. The player provider reads
      // provideAudioAttributesProvider only when get is first called, which happens after
      // initialize has set all three fields, so the assignment order does not matter.
      this.provideAudioAttributesProvider = DoubleCheck.provider(new SwitchingProvider<AudioAttributes>(singletonC, serviceCImpl, 1));
      this.provideExoPlayerProvider = DoubleCheck.provider(new SwitchingProvider<SimpleExoPlayer>(singletonC, serviceCImpl, 0));
      this.provideMusicDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<MusicStore>(singletonC, serviceCImpl, 2));
    }

    /**
     * Entry point from the service; assigns the player and media library fields.
     */
    @Override
    public void injectMusicService(MusicService musicService) {
      injectMusicService2(musicService);
    }

    /**
     * Not cached, but every MediaLibrary made here wraps the one MusicStore held by this
     * component.
     */
    private MediaLibrary mediaLibrary() {
      return new MediaLibrary(provideMusicDatabaseProvider.get());
    }

    /**
     * Reached only through provider id 0, so at most one player exists per service component.
     */
    private SimpleExoPlayer simpleExoPlayer() {
      Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule);
      AudioAttributes audioAttributes = provideAudioAttributesProvider.get();
      SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
      // Passing true lets ExoPlayer manage audio focus itself for these attributes.
      player.setAudioAttributes(audioAttributes, true);
      // ExoPlayer pauses playback when audio output becomes noisy, as when headphones are
      // unplugged.
      player.setHandleAudioBecomingNoisy(true);
      Preconditions.checkNotNullFromProvides(player);
      return player;
    }

    /**
     * The player is reused across injections into this component; the library wrapper is new each
     * time but shares the store.
     */
    private MusicService injectMusicService2(MusicService instance) {
      instance.exoPlayer = provideExoPlayerProvider.get();
      instance.mediaLibrary = mediaLibrary();
      return instance;
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
      public final DaggerDPApp_HiltComponents_SingletonC singletonC;

      public final ServiceCImpl serviceCImpl;

      public final int id;

      public SwitchingProvider(DaggerDPApp_HiltComponents_SingletonC singletonC, ServiceCImpl serviceCImpl, int id) {
        this.singletonC = singletonC;
        this.serviceCImpl = serviceCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) serviceCImpl.simpleExoPlayer();

          case 1: {
            // Marks playback as music content with media usage, which the player uses when
            // requesting audio focus.
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();
            Preconditions.checkNotNullFromProvides(audioAttributes);
            return (T) audioAttributes;
          }

          case 2: {
            // One store per service component, since this case is reached through a DoubleCheck
            // provider.
            MusicStore store = new MusicStore();
            Preconditions.checkNotNullFromProvides(store);
            return (T) store;
          }

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One provider class serves the three root bindings by id, calling back into private factory
   * methods on the root.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final int id;

    public SwitchingProvider(DaggerDPApp_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0:
        // Glide instance configured in requestManager; shared through the DoubleCheck wrapper set
        // in initialize.
        return (T) singletonC.requestManager();

        case 1: {
          // Created once, because provideSwipeSongAdapterProvider wraps this case in DoubleCheck;
          // every activity injected with it shares this adapter.
          SongAdapter adapter = new SongAdapter();
          Preconditions.checkNotNullFromProvides(adapter);
          return (T) adapter;
        }

        case 2:
        return (T) singletonC.musicServiceConnection();

        // Only ids 0 to 2 are created in initialize; any other id throws here on the first get.
        default: throw new AssertionError(id);
      }
    }
  }
}
