/*
 * A text view that reads an optional asset font and gradient colors from XML attributes, paints
 * its text with a diagonal gradient when enabled, and narrows its measured width to its laid-out
 * lines. The constructor fills the three public fields, which onLayout later reads to build the
 * shader; onMeasure runs after the base measurement and rewrites only the width.
 */
package com.jaltabex.presskit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.common.core.Styleables;
import app.audio.cairn.LineWidthPredicate;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;

public final class CustomTextView extends AppCompatTextView {
    public boolean isGradientEnabled;
    public int primaryColor;
    public int secondaryColor;

    public CustomTextView(@NonNull final Context context, @NonNull final AttributeSet attrs) {
        super(context, attrs);

      // Values must be read before recycle in the finally block. Missing colors default to black,
      // and the gradient defaults to off.
      final  TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.CustomTextView);
        String fontName =  ta.getString(Styleables.CustomTextView_custom_font);
        try {
            primaryColor = ta.getColor(Styleables.CustomTextView_gradientPrimaryColor, Color.BLACK);
            secondaryColor = ta.getColor(Styleables.CustomTextView_gradientSecondaryColor, Color.BLACK);
            isGradientEnabled = ta.getBoolean(Styleables.CustomTextView_gradient, false);
        } finally {
            ta.recycle();
        }

        if (fontName != null) {
            setTypeFace(fontName);
        }
    }

    private void setTypeFace(final String fontName) {

        if (fontName != null) {
            try {
                // Loads assets/fonts/<fontName>; any failure, such as a missing asset, is logged
                // and the current typeface stays.
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/"+fontName));
            } catch (Exception e) {
                Log.e("CustomTextView", "Font " + fontName + " not found");
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when the bounds change, so it spans the current size from
        // top-left to bottom-right; CLAMP extends the end colors beyond that line.
        if (changed && isGradientEnabled) {
            getPaint().setShader(new LinearGradient(0f, 0f, getWidth(), getHeight(), primaryColor, secondaryColor, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Layout layout = getLayout();
        if (layout != null) {
            /*
             * The measured width becomes the width of the lines picked by the
             * predicate, plus the compound paddings; the height stays as measured
             */
            Ref.FloatRef maxWidth = new Ref.FloatRef();
            // These are indices 0 up to but not including the line count; an empty layout gives no
            // indices, so the width becomes just the paddings.
            Sequence<Integer> lineIndices = CollectionsKt.asSequence(RangesKt.until(0, layout.getLineCount()));
            LineWidthPredicate predicate = new LineWidthPredicate(layout, maxWidth);
            // The sequence is lazy, so the predicate tests each index after the previously
            // accepted line's width was stored in the FloatRef it shares. The loop keeps the width
            // of the last accepted line.
            Iterator<Integer> iterator = new FilteringSequence<>(lineIndices, true, predicate).iterator();
            while (iterator.hasNext()) {

               maxWidth.element = layout.getLineWidth(iterator.next());
            }
            // Rounding up keeps fractional pixels, e.g. 120.3 becomes 121.
            int width = (int) Math.ceil(maxWidth.element) + getCompoundPaddingLeft();

            setMeasuredDimension(width + getCompoundPaddingRight(), getMeasuredHeight());
        }
    }
}
