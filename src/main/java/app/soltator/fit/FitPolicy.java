/*
 * Fit modes that choose which FitCalculator branch scales the page and view.
 */
package app.soltator.fit;

public enum FitPolicy {
    WIDTH,
    HEIGHT,
    BOTH
}
