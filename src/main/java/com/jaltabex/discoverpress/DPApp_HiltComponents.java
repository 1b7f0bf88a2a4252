/*
 * Declares the Hilt component tree as abstract classes that generated Dagger code implements;
 * Hilt_DPApp builds the root through DaggerDPApp_HiltComponents_SingletonC. Each parent exposes
 * its children's builders as entry points, giving the chain SingletonC, ActivityRetainedC,
 * ActivityC, then FragmentC and ViewC, plus SingletonC to ServiceC. The app's injector interfaces
 * are mixed into the components whose lifetimes match theirs. Each BuilderModule binds a concrete
 * Builder to the generic Hilt builder type that the component managers request.
 */
package com.jaltabex.discoverpress;

import app.audio.cairn.AudioActivityInjector;
import app.audio.cairn.AudioCairnActivityInjector;
import app.audio.cairn.AudioListActivityInjector;
import app.home.fragments.CairnFragmentInjector;
import app.home.fragments.HomeFragmentInjector;
import app.media.service.MusicServiceInjector;
import app.song.fragment.HomeCairnComponent;
import app.song.fragment.HomeComponent;
import app.song.fragment.SongComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public final class DPApp_HiltComponents {

    /**
     * ViewModelFactoriesEntryPoint lets HiltViewModelFactory obtain the view-model factories from
     * this component.
     */
    public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        public static interface Builder extends ViewModelComponentBuilder {
        }
    }

    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {

        public static interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Binds ActivityC.Builder to the generic ActivityComponentBuilder, which ActivityRetainedC
     * hands out through its entry point.
     */
    public static interface ActivityCBuilderModule {

        ActivityComponentBuilder bind(ActivityC.Builder impl);
    }
    /**
     * Adds the three audio activity injectors. The fragment and view builder entry points let
     * child components be created under an activity, and the view-model entry points serve the
     * activity's default factory.
     */
    public static abstract class ActivityC implements AudioActivityInjector,AudioListActivityInjector,AudioCairnActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        public static interface Builder extends ActivityComponentBuilder {
        }
    }

    public static interface ActivityRetainedCBuilderModule {
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder impl);
    }

    /**
     * Sits between the singleton and activity components, so its objects survive activity
     * configuration changes; ActivityComponentBuilderEntryPoint lets each activity build its
     * ActivityC from here.
     */
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        public static interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    public static interface FragmentCBuilderModule {
        FragmentComponentBuilder bind(FragmentC.Builder impl);
    }

    /**
     * Carries the home, song and cairn fragment interfaces plus the fragment injectors; a new
     * fragment injector has to be added here or its inject method won't exist on the component.
     */
    public static abstract class FragmentC implements HomeCairnComponent,HomeComponent, SongComponent, CairnFragmentInjector,HomeFragmentInjector,
            FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
        public static interface Builder extends FragmentComponentBuilder {
        }
    }

    public static interface ViewCBuilderModule {
        ViewComponentBuilder bind(ViewC.Builder impl);
    }

    public static abstract class ViewC implements ViewComponent, GeneratedComponent {

        public static interface Builder extends ViewComponentBuilder {
        }
    }

    public static interface ViewModelCBuilderModule {
        ViewModelComponentBuilder bind(ViewModelC.Builder impl);
    }

    public static interface ViewWithFragmentCBuilderModule {
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder impl);
    }

    public static interface ServiceCBuilderModule {
        ServiceComponentBuilder bind(ServiceC.Builder impl);
    }

    /**
     * MusicServiceInjector is mixed in so the music service can be injected from a service
     * component, built through the entry point on SingletonC.
     */
    public static abstract class ServiceC implements MusicServiceInjector,ServiceComponent,GeneratedComponent {

        public static interface Builder extends ServiceComponentBuilder {
        }
    }

    /**
     * The root component, with no nested Builder; DPApp_GeneratedInjector gives it injectDPApp,
     * and its two builder entry points start the activity-retained and service branches.
     */
    public static abstract class SingletonC implements DPApp_GeneratedInjector,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
    }
}
