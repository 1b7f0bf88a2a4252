/*
 * Owns the application's Hilt singleton component and injects the app before its own onCreate
 * logic runs. ApplicationComponentManager creates the component through the supplier on the first
 * generatedComponent() call and reuses it afterwards.
 */
package com.jaltabex.discoverpress;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_DPApp extends MultiDexApplication implements GeneratedComponentManagerHolder {

    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    // The application itself is passed as the context module, so any injected
                    // application Context is this object.
                    return DaggerDPApp_HiltComponents_SingletonC.builder()
                            .applicationContextModule(new ApplicationContextModule(Hilt_DPApp.this))
                            .build();
                }});

    /**
     * Injection runs before super.onCreate, so injected fields are already set when the body of
     * DPApp.onCreate continues.
     */
    @Override
    @CallSuper
    public void onCreate() {
        ((DPApp_GeneratedInjector) generatedComponent()).injectDPApp((DPApp) this);
        super.onCreate();
    }
}
