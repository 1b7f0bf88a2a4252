package app.soltator.control;

import com.jaltabex.presskit.PressReader.PDFView;

// Define the public interface for controlling the PDF viewer
// This interface abstracts the core functionalities for a PDF controller
public interface PdfControls {

    /**
     * The interface fixes no call order and takes the PDFView itself, not a PdfViewTarget.
     */
    void attachView(PDFView view);
    // Loads the PDF document
    void load();

    // Releases resources held by the PDF viewer
    void release();

    // Checks if the PDF document has been loaded
    boolean isLoaded();

    // Navigates to a specific page in the PDF document
    void goToPage(int page);

    /**
     * Nothing in this interface bounds the zoom; ZoomLimits is separate.
     */
    void zoomTo(float zoom);

    void show();

    void hide();
}
