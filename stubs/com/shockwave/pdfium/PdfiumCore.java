// Stands in for pdfium's native core (com.github.barteksc:pdfium-android), which can't run on the
// JVM: it reads a real PDF's page count, page sizes and information dictionary with PDFBox
// (org.apache.pdfbox:pdfbox). Drawing a page is a renderer's work: it renders nothing.
package com.shockwave.pdfium;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Reads the document from the descriptor's start, which stays open until closeDocument. A
     * damaged file, or a wrong or missing password, throws IOException.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument document = new PdfDocument();
        document.parcelFileDescriptor = fd;
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        try (PDDocument pdf = password == null ? PDDocument.load(in) : PDDocument.load(in, password)) {
            for (PDPage page : pdf.getPages()) {
                PDRectangle box = page.getCropBox();
                boolean turned = page.getRotation() % 180 != 0;
                document.pageSizes.add(turned
                        ? new float[]{box.getHeight(), box.getWidth()}
                        : new float[]{box.getWidth(), box.getHeight()});
            }
            PDDocumentInformation info = pdf.getDocumentInformation();
            PdfDocument.Meta meta = document.meta;
            meta.title = info.getTitle();
            meta.author = info.getAuthor();
            meta.subject = info.getSubject();
            meta.keywords = info.getKeywords();
            meta.creator = info.getCreator();
            meta.producer = info.getProducer();
            meta.creationDate = info.getCOSObject().getString(COSName.CREATION_DATE);
            meta.modDate = info.getCOSObject().getString(COSName.MOD_DATE);
        }
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    /** The page's size in pixels at the screen's density. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] points = doc.pageSizes.get(index);
        return new Size((int) (points[0] * densityDpi / 72), (int) (points[1] * densityDpi / 72));
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return doc.meta;
    }

    public void closeDocument(PdfDocument doc) {
        try {
            if (doc.parcelFileDescriptor != null) {
                doc.parcelFileDescriptor.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        doc.parcelFileDescriptor = null;
    }
}
