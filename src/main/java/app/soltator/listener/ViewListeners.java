/*
 * Plain holder of public, mutable listener references and one PdfViewTarget. Every field starts
 * null and callers assign the fields directly, since the class has no methods.
 */
package app.soltator.listener;

import app.soltator.view.PdfViewTarget;

// Listeners holder
public class ViewListeners {

    public TouchListener touchListener;
    public LongPressListener longPressListener;
    public PageListener pageListener;
    public ScrollListener scrollListener;
    public ErrorListener errorListener;
    public SizeListener sizeListener;
    public DrawListener drawListener;
    public DrawListener postDrawListener;
    public PageChangeListener pageChangeListener;
    public LoadErrorListener loadErrorListener;
    public PdfViewTarget pdfViewTarget;
}
