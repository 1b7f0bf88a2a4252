package app.api;

/**
 * Holds one shared instance, created when the class is first loaded.
 */
public final class ApiHolder {
    public static n.d0 api = new n.d0();
}
