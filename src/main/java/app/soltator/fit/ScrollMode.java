/*
 * Choice between two scrolling modes, CONTINUOUS and SINGLE.
 */
package app.soltator.fit;

public  enum ScrollMode {
    CONTINUOUS,
    SINGLE
}
