/*
 * Declares the call BaseHomeFragment.inject makes to inject a HomeFragment.
 */
package app.song.fragment;

public interface HomeComponent {

    void injectHomeFragment(HomeFragment fragment);
}
