/*
 * Zoom bounds and defaults are static, non-final floats, so any caller can change them for every
 * user.
 */
package app.soltator.fit;

public class ZoomLimits {
    public static float minZoom = 1f;
    public static float maxZoom = 64f;

    public static class Defaults {
        public static float defaultZoom = 10f;
        public static float baseZoom = 1f;
    }
}
