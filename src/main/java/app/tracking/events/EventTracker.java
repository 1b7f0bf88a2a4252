package app.tracking.events;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Analytics wrapper: hands named events with their parameters on to Flurry.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        FlurryAgent.logEvent(event, parameters);
    }
}
