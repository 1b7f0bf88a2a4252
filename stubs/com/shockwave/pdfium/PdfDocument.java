// Stands in for pdfium's native core (com.github.barteksc:pdfium-android), which can't run on the
// JVM: an open document, here the page sizes (in points) and the information dictionary that
// PdfiumCore read from the file with PDFBox, and the descriptor it was opened from.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    /** The document's information dictionary; a missing entry is null. */
    public static class Meta {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getCreator() {
            return creator;
        }

        public String getProducer() {
            return producer;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getModDate() {
            return modDate;
        }
    }

    /** Width and height of each page in points (1/72 inch), its rotation applied. */
    final List<float[]> pageSizes = new ArrayList<>();
    final Meta meta = new Meta();
    ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument() {
    }
}
