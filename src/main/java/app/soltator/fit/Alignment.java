/*
 * Fixed set of four alignment values, with NONE as an explicit choice.
 */
package app.soltator.fit;

public enum Alignment {
    START,
    CENTER,
    END,
    NONE
}
