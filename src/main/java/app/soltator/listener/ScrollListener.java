package app.soltator.listener;

public interface ScrollListener { // scroll listener interface
    /**
     * Passes the page together with a float offset, not just a page.
     */
    void onScroll(int page, float positionOffset);
}
