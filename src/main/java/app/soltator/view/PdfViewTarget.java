/*
 * Interface with no methods that lets ViewListeners hold wrappers such as PdfViewWrapper as one
 * common type.
 */
package app.soltator.view;

public interface PdfViewTarget {
}
