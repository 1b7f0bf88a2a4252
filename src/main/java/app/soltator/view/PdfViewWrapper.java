/*
 * Holds a PDFView in a public mutable field so it can serve as a PdfViewTarget.
 */
package app.soltator.view;

import com.jaltabex.presskit.PressReader.PDFView;

public class PdfViewWrapper implements PdfViewTarget {
    public PDFView pdfView;
    public PdfViewWrapper(PDFView pdfView) {
        this.pdfView = pdfView;
    }
}
