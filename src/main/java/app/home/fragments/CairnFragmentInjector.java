/*
 * Injection hook that HiltCairnFragmentBase reaches by casting its generated component.
 */
package app.home.fragments;

import com.jaltabex.presskit.ui.fragments.HomeCairnFragment;

public interface CairnFragmentInjector {

    void injectHomeCairnFragment(HomeCairnFragment fragment);

}
