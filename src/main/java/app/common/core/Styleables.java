/*
 * Copies of the CustomTextView styleable from R.styleable: the array lists the attributes to read,
 * and each index field is a position within it.
 */
package app.common.core;

import app.R;

/** The attributes of CustomTextView. */
public final class Styleables {
    /**
     * Passing this array when attributes are obtained makes each index below point at its own
     * attribute in the result.
     */
    public static final int[] CustomTextView = R.styleable.CustomTextView;
    public static final int CustomTextView_custom_font = R.styleable.CustomTextView_custom_font;
    public static final int CustomTextView_gradient = R.styleable.CustomTextView_gradient;
    public static final int CustomTextView_gradientPrimaryColor = R.styleable.CustomTextView_gradientPrimaryColor;
    public static final int CustomTextView_gradientSecondaryColor = R.styleable.CustomTextView_gradientSecondaryColor;

    private Styleables() {
    }
}
