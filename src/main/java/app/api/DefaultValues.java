/*
 * Holds defaultLimit, a mutable static int that starts at 16.
 */
package app.api;

public final class DefaultValues {
   public static int defaultLimit = 16;
}
