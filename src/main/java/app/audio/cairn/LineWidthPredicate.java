/*
 * Kotlin predicate that tests whether one Layout line exceeds a shared width limit.
 */
package app.audio.cairn;

import android.text.Layout;

public final class LineWidthPredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Layout layout;
    /**
     * The limit is read on every call, so changes made through the shared ref after construction
     * apply; for example, a limit of 200 and a line width of 240 give true.
     */
    public final kotlin.jvm.internal.Ref.FloatRef maxWidth;

    public LineWidthPredicate(Layout layout, kotlin.jvm.internal.Ref.FloatRef maxWidth) {
        super(1);
        this.layout = layout;
        this.maxWidth = maxWidth;
    }

    // true when the given line is wider than the allowed width
    @Override
    public Object invoke(Object object) {
        int line = ((Number) object).intValue();
        return this.layout.getLineWidth(line) > this.maxWidth.element;
    }
}
