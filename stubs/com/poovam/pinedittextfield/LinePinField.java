// A stand-in for the pin field widget (com.poovam:pin-edittext-field), which is not served: an
// EditText that takes the code typed on one line. The text-change and editor-action listeners
// that CodeActivity sets are EditText's own.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinePinField extends EditText {
    public LinePinField(Context context) {
        this(context, null);
    }

    public LinePinField(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LinePinField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One line, so the keyboard's action key (Done) reaches the editor-action listener
        // instead of starting a new line.
        setSingleLine(true);
    }
}
