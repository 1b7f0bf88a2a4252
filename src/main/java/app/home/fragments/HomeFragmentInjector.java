/*
 * Injection hook that HiltHomeFragmentBase reaches by casting its generated component.
 */
package app.home.fragments;

import app.media.kit.audio.home.CairnHomeFragment;

public interface HomeFragmentInjector {

    void injectHomeFragment(CairnHomeFragment fragment);

}
