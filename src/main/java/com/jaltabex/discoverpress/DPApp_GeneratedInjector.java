/*
 * Its one injection method is called from Hilt_DPApp.onCreate with the application itself.
 */
package com.jaltabex.discoverpress;

public abstract interface DPApp_GeneratedInjector {
    void injectDPApp(DPApp dPApp);
}
