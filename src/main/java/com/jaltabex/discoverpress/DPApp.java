/*
 * Sets up the process-wide application object. It installs MultiDex when the base context is
 * attached. In onCreate it lets the Hilt base class inject it, publishes itself and its cache
 * directory through static fields, and initialises Realm and vector resources. It then runs a
 * one-time setup of the agent `a`, guarded by the flag `a.o`, and finally passes a Crashlytics
 * instance to `f_2.a`. The statics are read through Companion and hold null until onCreate has
 * run.
 */
package com.jaltabex.discoverpress;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import g.c.a.b;
import g.c.a.e_2;
import g.c.b.a;
import g.c.b.c2;
import g.c.b.e1;
import g.c.b.g0;
import g.c.b.o4;
import g.c.b.s0;
import g.c.b.u;
import g.c.b.u6;
import g.c.b.v;

import i.a.a.a.f_2;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

public final class DPApp extends Hilt_DPApp {
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    /**
     * Set in onCreate, so any code that reads it earlier gets null.
     */
    public static DPApp instance;
    public static File cache;
    public static final Companion Companion = new Companion();

    public DPApp() {
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext because MultiDex needs the attached base context;
        // doing it here, before onCreate, lets classes in secondary dex files load during
        // onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // This calls Hilt_DPApp.onCreate, which injects this object before any of the setup below
        // runs.
        super.onCreate();
        instance = this;
        cache = getCacheDir();
        Realm.init(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // An empty module list, stored in flurryAgent.n and handed to a.d below.
        ArrayList<e_2> list = new ArrayList<>();
        // Flurry SDK initialisation with the application's API key and module list
        if (b.a()) {
            if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
                throw new IllegalArgumentException("API key not specified");
            }

            g0.a = getApplicationContext();
            s0.b().b = "YOUR_FLURRY_API_KEY";
            a flurryAgent = a.a();

            // The flag is only set to true at the end of this branch, so a second pass in the same
            // process logs a message and skips the whole setup.
            if (a.o.get()) {
                e1.a(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized");
            } else {
                e1.a(2, "FlurryAgentImpl", "Initializing Flurry SDK");
                if (a.o.get()) {
                    e1.a(2, "FlurryAgentImpl", "Overridden call to register. Flurry is already initialized");
                }

                flurryAgent.n = list;
                c2.a();
                flurryAgent.c(new a.d(flurryAgent, this, list));
                o4 deviceInfo = o4.a();
                u6 modules = u6.a();
                if (modules != null) {
                    modules.a.a(deviceInfo.g);
                    modules.b.a(deviceInfo.h);
                    modules.c.a(deviceInfo.e);
                    modules.d.a(deviceInfo.f);
                    modules.e.a(deviceInfo.k);
                    modules.f.a(deviceInfo.c);
                    modules.g.a(deviceInfo.d);
                    modules.h.a(deviceInfo.j);
                    modules.i.a(deviceInfo.a);
                    modules.j.a(deviceInfo.i);
                    modules.k.a(deviceInfo.b);
                    modules.l.a(deviceInfo.l);
                    modules.n.a(deviceInfo.m);
                    modules.o.a(deviceInfo.n);
                    modules.p.a(deviceInfo.o);
                }

                // If field a is empty it falls back to b, the key stored above; for example, an
                // empty a ends up holding the same key string as b.
                s0 apiConfig = s0.b();
                if (TextUtils.isEmpty(apiConfig.a)) {
                    apiConfig.a = apiConfig.b;
                }

                u6.a().i.a();
                u locationModule = u6.a().a;
                // Location reporting is switched off before task v is queued, which is what the
                // warning logged next reports.
                locationModule.o = false;
                e1.a(5, "LocationProvider", "Location analytics report is disabled, please enable it to improve your Flurry analytics metrics.");
                locationModule.c(new v(locationModule));
                u6.a().f.p = true;
                e1.a = false;
                e1.b = 5;
                flurryAgent.c(new a.b(flurryAgent, 10000L, null));
                flurryAgent.c(new a.h(flurryAgent, true, false));
                flurryAgent.c(new a.f(flurryAgent, 0, this));
                flurryAgent.c(new a.g(flurryAgent, false));
                a.o.set(true);
            }
        }

        // Runs whether or not b.a() returned true, after the agent block.
        f_2.a(this, new Crashlytics());
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * These getters read the statics directly, so getInstance and getCache return null until
         * onCreate has run.
         */
        public final String getMIXPANEL_TOKEN() {
            return DPApp.MIXPANEL_TOKEN;
        }

        public final DPApp getInstance() {
            return DPApp.instance;
        }

        public final File getCache() {
            return DPApp.cache;
        }
    }
}
