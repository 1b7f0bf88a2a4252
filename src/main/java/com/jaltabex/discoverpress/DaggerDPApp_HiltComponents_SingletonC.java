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
import app.config.AppConfig;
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

import g.b.a.b;
import g.b.a.j_2;
import g.b.a.n.f_2;
import g.b.a.n.p.k_2;
import g.b.a.r.e_2;
import g.f.a.a.e2;
import g.f.a.a.j2.e1;
import g.f.a.a.j2.f1;
import g.f.a.a.k2.o_2;
import g.f.a.a.k2.q_2;
import g.f.a.a.w2.h0;
import g.f.b.b.n0;
import g.f.b.b.w;

import j.a.a;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DaggerDPApp_HiltComponents_SingletonC extends DPApp_HiltComponents.SingletonC {
  public a<j_2> provideGlideInstanceProvider;

  public a<MusicServiceConnection> provideMusicServiceConnectionProvider;

  public a<SongAdapter> provideSwipeSongAdapterProvider;

  /**
   * Self reference handed to the nested static classes, which have no enclosing instance of their
   * own.
   */
  public final DaggerDPApp_HiltComponents_SingletonC singletonC = this;

  public final h.a.a.c.d.a applicationContextModule;

  /**
   * Private, so instances come only from Builder.build().
   */
  private DaggerDPApp_HiltComponents_SingletonC(h.a.a.c.d.a applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final h.a.a.c.d.a applicationContextModuleParam) {
    // Ids must match the cases in SwitchingProvider.get: 0 is the image instance from
    // requestManager, 1 a new SongAdapter, 2 the connection. An id with no case throws
    // AssertionError on get().
    this.provideGlideInstanceProvider = h.b.a.a(new SwitchingProvider<j_2>(singletonC, 0));
    this.provideSwipeSongAdapterProvider = h.b.a.a(new SwitchingProvider<SongAdapter>(singletonC, 1));
    this.provideMusicServiceConnectionProvider = h.b.a.a(new SwitchingProvider<MusicServiceConnection>(singletonC, 2));
  }

  @Override
  public void injectDPApp(DPApp DPApp) {
  }

  @Override
  public h.a.a.c.a.b retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  @Override
  public h.a.a.c.a.d serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  private MusicServiceConnection musicServiceConnection() {
    // Built from the context taken from applicationContextModule, which the singleton holds for
    // its whole life, not from any activity.
    Context context = g.f.a.c.d0.d.a(applicationContextModule);
    MusicServiceConnection connection = new MusicServiceConnection(context);
    g.f.a.c.d0.d.c(connection);
    return connection;
  }

  private j_2 requestManager() {
    Context context = g.f.a.c.d0.d.a(applicationContextModule);
    j_2 glide = b.b(context);
    // Options are set once here, before the instance is handed out, so every holder of it shares
    // them. The same drawable is passed to both option calls.
    glide.a(new e_2().b(Drawables.ic_image).a(Drawables.ic_image).a(k_2.b));
    g.f.a.c.d0.d.c(glide);
    return glide;
  }

  public static final class Builder {
    public h.a.a.c.d.a applicationContextModule;

    private Builder() {
    }

    @Deprecated
    public Builder appModule(Settings appModule) {
      Objects.requireNonNull(appModule);
      return this;
    }

    /**
     * requireNonNull rejects null here, at set time, instead of leaving it to build().
     */
    public Builder applicationContextModule(h.a.a.c.d.a applicationContextModule) {
      this.applicationContextModule = Objects.requireNonNull(applicationContextModule);
      return this;
    }

    /**
     * Each build() creates a separate component with its own provider fields.
     */
    public DPApp_HiltComponents.SingletonC build() {
      g.f.a.c.d0.d.a(applicationContextModule, h.a.a.c.d.a.class);
      return new DaggerDPApp_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  /**
   * Builds the retained component that both activity and view model components are parented to.
   * Each build() returns a fresh one.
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
   * The child builders below share one pattern: the setter rejects null at once, and the built
   * component keeps references to every parent component above it.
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
      this.activity = Objects.requireNonNull(activity);
      return this;
    }

    @Override
    public DPApp_HiltComponents.ActivityC build() {
      g.f.a.c.d0.d.a(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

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
      g.f.a.c.d0.d.a(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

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
      g.f.a.c.d0.d.a(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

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
      g.f.a.c.d0.d.a(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedCImpl, activityCImpl, view);
    }
  }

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
      g.f.a.c.d0.d.a(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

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
      g.f.a.c.d0.d.a(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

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
     * Fragments reuse their activity's factory, so their view models use the same key set and the
     * same ActivityRetainedCImpl as the activity's.
     */
    @Override
    public h.a.a.c.b.c getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    public h.a.a.c.a.g_2 viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * A new SongListAdapter per call, so each injected fragment gets its own adapter. The image
     * instance it wraps comes from the singleton's shared provider field.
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
     * Overload for CairnHomeFragment. The suffixes 2 and 3 on the private helpers only pair each
     * helper with its parameter type and say nothing of order.
     */
    @Override
    public void injectHomeFragment(CairnHomeFragment cairnHomeFragment) {
      injectHomeFragment3(cairnHomeFragment);
    }

    /**
     * There are two HomeCairnFragment classes. This overload takes the fully qualified
     * ui.fragments type, and the next one takes the imported MediaPlayer.ui.fragments type.
     * Changing the import changes which overload a call with the simple name binds to.
     */
    @Override
    public void injectHomeCairnFragment(com.jaltabex.presskit.ui.fragments.HomeCairnFragment homeCairnFragment) {
      injectHomeCairnFragment3(homeCairnFragment);
    }

    @Override
    public void injectHomeCairnFragment(HomeCairnFragment homeCairnFragment) {
      injectHomeCairnFragment2(homeCairnFragment);
    }

    private SongFragment injectSongFragment2(SongFragment instance) {
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private HomeFragment injectHomeFragment2(HomeFragment instance) {
      instance.songAdapter = songAdapter();
      j_2 glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private CairnHomeFragment injectHomeFragment3(CairnHomeFragment instance) {
      instance.songAdapter = songAdapter();
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private com.jaltabex.presskit.ui.fragments.HomeCairnFragment injectHomeCairnFragment3(
        com.jaltabex.presskit.ui.fragments.HomeCairnFragment instance) {
      instance.songAdapter = songAdapter();
      instance.glideManager = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

    private HomeCairnFragment injectHomeCairnFragment2(HomeCairnFragment instance) {
      instance.songAdapter = songAdapter();
      j_2 glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }
  }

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

    @Override
    public h.a.a.c.b.c getHiltInternalFactoryFactory() {
      // A new factory on every call, each with a new ViewModelCBuilder bound to this activity's
      // retained component.
      Application application = g.f.a.c.d0.d.a(singletonC.applicationContextModule.a);
      g.f.a.c.d0.d.c(application);
      return new h.a.a.c.b.c(application, getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Keys are fully qualified view model class names kept as plain strings. They must stay
      // identical to the keys in ViewModelCImpl.getHiltViewModelMap, so renaming or moving either
      // class means editing both places.
      g.f.a.c.d0.d.c("com.jaltabex.presskit.ui.viewmodels.MainViewModel");
      g.f.a.c.d0.d.c("com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel");
      return w.of("com.jaltabex.presskit.ui.viewmodels.MainViewModel",
          "com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel");
    }

    @Override
    public h.a.a.c.a.c fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public h.a.a.c.a.e_2 viewComponentBuilder() {
      return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public h.a.a.c.a.f_2 getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
    }

    private AudioActivity injectAudioActivity2(AudioActivity instance) {
      // Activities read from the singleton's provider fields, so these providers are shared by
      // every activity the app creates.
      instance.swipeSongAdapter = singletonC.provideSwipeSongAdapterProvider.get();
      instance.glide = singletonC.provideGlideInstanceProvider.get();
      return instance;
    }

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

  public static final class ViewModelCImpl extends DPApp_HiltComponents.ViewModelC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    public a<MainViewModel> mainViewModelProvider;

    public a<SongViewModel> songViewModelProvider;

    private ViewModelCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam);
    }

    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Ids must match the cases in get(): 0 is MainViewModel, 1 is SongViewModel.
      this.mainViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
      this.songViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
    }

    @Override
    public Map<String, a<ViewModel>> getHiltViewModelMap() {
      // The array alternates key and provider, and its keys must match getViewModelKeys exactly.
      g.f.a.c.d0.d.a("com.jaltabex.presskit.ui.viewmodels.MainViewModel", mainViewModelProvider);
      g.f.a.c.d0.d.a("com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel", songViewModelProvider);
      return n0.a(2, new Object[]{"com.jaltabex.presskit.ui.viewmodels.MainViewModel", mainViewModelProvider,
          "com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel", songViewModelProvider});
    }

    public static final class SwitchingProvider<T> implements a<T> {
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
        // Each call builds a new view model. Both kinds take the connection from the singleton's
        // provider field, the same field for every view model.
        switch (id) {
          case 0:
          return (T) new MainViewModel(singletonC.provideMusicServiceConnectionProvider.get());

          case 1:
          return (T) new SongViewModel(singletonC.provideMusicServiceConnectionProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  public static final class ActivityRetainedCImpl extends DPApp_HiltComponents.ActivityRetainedC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public a lifecycleProvider;

    private ActivityRetainedCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // lifecycleProvider has a raw type, so getActivityRetainedLifecycle casts on every read.
      this.lifecycleProvider = h.b.a.a(new SwitchingProvider<h.a.a.a>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public h.a.a.c.a.a activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public h.a.a.a getActivityRetainedLifecycle() {
      // Unchecked cast. It holds because the provider below has only case 0, which returns that
      // type.
      return (h.a.a.a) lifecycleProvider.get();
    }

    public static final class SwitchingProvider<T> implements a<T> {
      public final DaggerDPApp_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(DaggerDPApp_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists. Any other id throws AssertionError.
        switch (id) {
          case 0:
          return (T) new h.a.a.c.c.c.d();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  public static final class ServiceCImpl extends DPApp_HiltComponents.ServiceC {
    public final DaggerDPApp_HiltComponents_SingletonC singletonC;

    public final ServiceCImpl serviceCImpl = this;

    public a<MusicStore> provideMusicDatabaseProvider;

    public a<o_2> provideAudioAttributesProvider;

    public a<e2> provideExoPlayerProvider;

    private ServiceCImpl(DaggerDPApp_HiltComponents_SingletonC singletonC, Service serviceParam) {
      this.singletonC = singletonC;

      initialize(serviceParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Service serviceParam) {
      // All three fields must be set before any get() runs, because simpleExoPlayer (id 0) reads
      // provideAudioAttributesProvider. The constructor assigns them, and injection can only reach
      // an already constructed instance.
      this.provideAudioAttributesProvider = h.b.a.a(new SwitchingProvider<o_2>(singletonC, serviceCImpl, 1));
      this.provideExoPlayerProvider = h.b.a.a(new SwitchingProvider<e2>(singletonC, serviceCImpl, 0));
      this.provideMusicDatabaseProvider = h.b.a.a(new SwitchingProvider<MusicStore>(singletonC, serviceCImpl, 2));
    }

    @Override
    public void injectMusicService(MusicService musicService) {
      injectMusicService2(musicService);
    }

    /**
     * A new MediaLibrary on every call, each wrapping whatever provideMusicDatabaseProvider
     * yields.
     */
    private MediaLibrary firebaseMusicSource() {
      return new MediaLibrary(provideMusicDatabaseProvider.get());
    }

    /**
     * The context comes from the singleton's application-level module, not from the service being
     * injected.
     */
    private e2 simpleExoPlayer() {
      Context context = g.f.a.c.d0.d.a(singletonC.applicationContextModule);
      o_2 audioAttributes = provideAudioAttributesProvider.get();
      AppConfig module = AppConfig.INSTANCE;
      e2.b builder = new e2.b(context);
      // The builder's flag z is read, negated, before it is set to true here. The builder is local
      // and feeds exactly one player.
      f_2.c(!builder.z);
      builder.z = true;
      e2 player = new e2(builder);
      player.w();
      // Both blocks below run only while Q is false, and w() is called before each read of Q
      // rather than once for both.
      if (!player.Q) {
        // Listeners, the 1016 event and the calls above them fire only when the new attributes
        // differ from the stored I, so passing equal attributes again changes nothing in this
        // block.
        if (!h0.a(player.I, audioAttributes)) {
          player.I = audioAttributes;
          player.a(1, 3, audioAttributes);
          player.p.a(h0.c(audioAttributes.c));
          e1 analytics = player.m;
          f1.a eventTime = analytics.e();
          analytics.a(eventTime, 1016, new g.f.a.a.j2.d(eventTime, audioAttributes));
          for (q_2 listener : player.i) {
            listener.a(audioAttributes);
          }
        }
        // Unlike the block above, this runs whether or not the attributes changed.
        player.o.a(audioAttributes);
        // ready is read once, and the same value feeds both o.a and the final call, so the two
        // cannot disagree.
        boolean ready = player.t();
        int command = player.o.a(ready, player.u());
        player.a(ready, command, e2.a(ready, command));
      }
      player.w();
      if (!player.Q) {
        // Runs only if Q is still false after the second w().
        player.n.a(true);
      }
      g.f.a.c.d0.d.c(player);
      return player;
    }

    /**
     * The player is set before the library, but neither depends on the other.
     */
    private MusicService injectMusicService2(MusicService instance) {
      instance.exoPlayer = provideExoPlayerProvider.get();
      instance.mediaLibrary = firebaseMusicSource();
      return instance;
    }

    public static final class SwitchingProvider<T> implements a<T> {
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
        // Ids follow the case numbers, not the order of assignment in initialize: 0 is the player,
        // 1 the attributes, 2 the store. An id with no case throws AssertionError.
        switch (id) {
          case 0:
          return (T) serviceCImpl.simpleExoPlayer();

          case 1: {
            AppConfig module = AppConfig.INSTANCE;
            o_2 audioAttributes = new o_2(2, 0, 1, 1, null);
            g.f.a.c.d0.d.c(audioAttributes);
            return (T) audioAttributes;
          }

          case 2: {
            AppConfig module = AppConfig.INSTANCE;
            MusicStore store = new MusicStore();
            g.f.a.c.d0.d.c(store);
            return (T) store;
          }

          default: throw new AssertionError(id);
        }
      }
    }
  }

  public static final class SwitchingProvider<T> implements a<T> {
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
        return (T) singletonC.requestManager();

        case 1: {
          SongAdapter adapter = new SongAdapter();
          g.f.a.c.d0.d.c(adapter);
          return (T) adapter;
        }

        case 2:
        return (T) singletonC.musicServiceConnection();

        default: throw new AssertionError(id);
      }
    }
  }
}
