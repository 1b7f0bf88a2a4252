/*
 * Final type built from one int quality argument, with no fields of its own.
 */
package app.soltator.render;

public final class RenderQuality {
    public RenderQuality(int quality) {
    }
}
