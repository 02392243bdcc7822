package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smiley pack (SmileDownloadCallback) and plugin archives are unpacked by FileUtils.unzipFile. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipWritesEntriesAndSkipsThoseOutsideTheFolder() throws Exception {
        File zip = tmp.newFile("smile.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("faces/"));
            out.putNextEntry(new ZipEntry("faces/smile.png"));
            out.write("png".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("../escape.txt"));
            out.write("x".getBytes("UTF-8"));
        }
        File dest = tmp.newFolder("out");

        assertTrue(FileUtils.unzipFile(zip.getPath(), dest.getPath()));
        assertEquals("png", new String(Files.readAllBytes(new File(dest, "faces/smile.png").toPath()), "UTF-8"));
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());

        assertFalse(FileUtils.unzipFile(new File(tmp.getRoot(), "missing.zip").getPath(), dest.getPath()));
        FileUtils.deleteRecursively(dest);
        assertFalse(dest.exists());
    }
}
