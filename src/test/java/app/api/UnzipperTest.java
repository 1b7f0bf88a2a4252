/*
 * Robolectric tests for Unzipper.unzip, run against zips built on the fly under the app's files
 * folder at PressKit/<key>/<key>.zip. Entries must land beside the zip with a "PressEngine/<key>/"
 * or "./" prefix dropped, and an "images" folder is made even with no entry for it. An entry whose
 * stripped name climbs out of the folder makes unzip return false and writes nothing outside.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnzipperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Arguments alternate entry name, then that entry's text, written as UTF-8. For example ("k1",
     * "a", "x") gives one entry "a" holding "x". An odd count reaches past the array at i + 1 and
     * throws.
     */
    private File zip(String key, String... namesAndTexts) throws IOException {
        File folder = new File(context.getFilesDir(), "PressKit/" + key);
        folder.mkdirs();
        File zip = new File(folder, key + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void extractsBesideTheZipWithoutTheEnginePrefixIntoFoldersItHasNoEntryFor() throws IOException {
        // Three name forms: two with the engine prefix, one with "./", and one nested path that
        // needs its folder created.
        File zip = zip("k1", "PressEngine/k1/toc.json", "{}", "./articles/a1.xml", "<p>a</p>",
                "PressEngine/k1/pages/1.html", "<p>1</p>");

        assertTrue(new Unzipper().unzip(zip, "k1", context));

        File folder = zip.getParentFile();
        assertEquals("{}", new String(Files.readAllBytes(new File(folder, "toc.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(folder, "articles/a1.xml").isFile());
        assertTrue(new File(folder, "pages/1.html").isFile());
        // No entry names "images", yet the folder must exist afterwards.
        assertTrue(new File(folder, "images").isDirectory());
    }

    @Test
    public void refusesAnEntryOutsideItsFolder() throws IOException {
        // Dropping the engine prefix turns this name into "../escaped.txt".
        File zip = zip("k2", "..PressEngine/k2//escaped.txt", "x");

        // A false return alone isn't enough: the next line checks that the file never reached
        // PressKit, the parent of the k2 folder.
        assertFalse(new Unzipper().unzip(zip, "k2", context));
        assertFalse(new File(context.getFilesDir(), "PressKit/escaped.txt").exists());
    }
}
