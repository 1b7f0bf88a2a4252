package app.home.fragments;

/**
 * injectOnce casts the object from generatedComponent() to this type.
 */
public interface HomeFragmentInjector {

    void injectHomeFragment(HomeFragment fragment);

}
