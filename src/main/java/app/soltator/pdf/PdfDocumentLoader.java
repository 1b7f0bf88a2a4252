package app.soltator.pdf;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class PdfDocumentLoader {
    public File file;

    public PdfDocumentLoader(File file)
    {
        this.file = file;
    }

    /**
     * openDocument(core, password) — ouvre le document.
     */
    public PdfDocument openDocument(PdfiumCore core, String password) throws IOException {

        Log.println(Log.DEBUG,"","decod ici document source +");

        // Ouvrir le document en utilisant PdfiumCore
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

        Log.println(Log.DEBUG,"","decod ici document source after+");
        try {
            return core.newDocument(pfd, password);
        } catch (IOException e) {
            // The document keeps the descriptor once it opens; one that fails to open frees it.
            pfd.close();
            throw e;
        }
    }
}
