/*
 * Extracts a downloaded magazine archive into the folder that holds the archive file. Before
 * reading, it creates articles and images folders under the app files directory at PressKit/<key>.
 * Each entry name is then shortened, checked by resolveEntry to stay inside the target folder, and
 * written out as a folder or a file. Read and path errors are logged and reported as false, while
 * errors from closing the streams are rethrown unchecked through sneakyThrow.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.jvm.internal.Intrinsics;

public final class Unzipper {
    public final String tag;

    public Unzipper() {
        this.tag = "Unziper";
    }

    /**
     * Returns true only when every entry was written without an IOException. On failure, entries
     * already extracted stay on disk and later entries are not read.
     */
    public boolean unzip(File zipFile, String key, Context context) {
        Intrinsics.checkNotNullParameter(zipFile, "zipFile");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(context, "context");
        boolean success = true;
        String unzippedPath = zipFile.getParent();
        FileOutputStream unzipFile = null;
        FileInputStream fileInput = null;
        ZipInputStream unzipped = null;
        byte[] buffer = new byte[1024];
        // These folders are made under the files directory whether or not the archive has entries,
        // and mkdirs is skipped when they already exist.
        File fileOutput = new File((context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() : null) + File.separator + "PressKit" + File.separator + key + "/articles");
        if (!fileOutput.exists()) {
            fileOutput.mkdirs();
        }
        File fileOutputImage = new File((context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() : null) + File.separator + "PressKit" + File.separator + key + "/images");
        if (!fileOutputImage.exists()) {
            fileOutputImage.mkdirs();
        }
        try {
            try {
                fileInput  = new FileInputStream(zipFile);
                unzipped = new ZipInputStream(new BufferedInputStream(fileInput ));
                while(true) {
                    ZipEntry zipEntry=unzipped.getNextEntry();
                    if (zipEntry!=null) {
                        // replace removes every occurrence, not only a leading one. Example with
                        // key "abc": "./PressEngine/abc/articles/1.html" becomes "articles/1.html"
                        // and lands at <zip parent>/articles/1.html. A directory entry
                        // "PressEngine/abc/" becomes "" and resolves to the parent folder itself.
                        String fileName = zipEntry.getName().replace("./", "").replace("PressEngine/" + key + "/", "");

                        File entryFile = resolveEntry(unzippedPath, fileName);
                        if (zipEntry.isDirectory()) {
                            File newFolder = entryFile;
                            newFolder.mkdirs();
                       }
                        else{
                            int count;
                            // Each file entry is copied in 1024-byte chunks; read returns -1 at
                            // the end of the current entry, not the whole archive.
                            // An archive may hold a file without an entry for its folder.
                            entryFile.getParentFile().mkdirs();
                            unzipFile = new FileOutputStream(entryFile);
                            while ((count = unzipped.read(buffer)) != -1) {
                                unzipFile.write(buffer, 0, count);
                            }
                            unzipFile.close();
                            unzipped.closeEntry();
                        }
                    }else{
                        unzipped.close();
                        break;
                    }
                }
            }
            catch (IOException e) {
                // An entry that resolves outside the folder also lands here, ending extraction
                // with false.
                Log.e(this.tag, "An error occurred while unpacking downloaded magazine (key : " + key + ")" + e);
                success = false;
            }
            finally {
                // Streams are closed here on both paths, and an IOException from any close escapes
                // to the outer catch.
                if (fileInput != null) {
                    fileInput.close();
                }
                if (unzipped != null) {
                    unzipped.close();
                }
                if (unzipFile != null) {
                    unzipFile.flush();
                    unzipFile.close();
                }
            }
        } catch (IOException e) {
            // failures while closing the streams propagate unchecked
            throw sneakyThrow(e);
        }
        return success;
    }

    /**
     * Builds the target as base plus entry name and accepts it only if its canonical path equals
     * the base or sits below it. Example: base /d/m with entry ../x gives /d/x, which fails both
     * tests and throws. The separator suffix also rejects a sibling such as /d/m2.
     */
    private static File resolveEntry(String basePath, String entryName) throws IOException {
        File target = new File(basePath + File.separator + entryName);
        String baseCanonical = new File(String.valueOf(basePath)).getCanonicalPath();
        String targetCanonical = target.getCanonicalPath();
        if (!targetCanonical.equals(baseCanonical) && !targetCanonical.startsWith(baseCanonical + File.separator)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
