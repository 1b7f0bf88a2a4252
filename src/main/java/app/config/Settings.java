/*
 * Singleton holder exposing only its INSTANCE, with no other members.
 */
package app.config;

public final class Settings {
    public static final Settings INSTANCE = new Settings();
}
