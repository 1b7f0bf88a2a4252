/*
 * Final type built from one boolean preload argument, with no fields of its own.
 */
package app.soltator.render;

public final class RenderFlags {
    public RenderFlags(boolean preload) {

    }
}
