/*
 * Builds a one-entry zip in a temporary folder and writes a channel string as its archive comment
 * through ZipCommentUtils. It then reads the comment back and reopens the file with java.util.zip
 * to check that the entry is still intact.
 */
package com.baidu.hao123.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** A channel string written into a package's zip comment is read back, and the package stays a valid zip. */
@RunWith(RobolectricTestRunner.class)
public class ZipCommentUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelRoundTrips() throws Exception {
        File apk = tmp.newFile("app.apk");
        // Closing the stream writes the central directory and the end record, which is where a zip
        // archive's comment lives.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }

        ZipCommentUtils.writeZipComment(apk, "channel_1024");

        assertEquals("channel_1024", ZipCommentUtils.readZipComment(apk));
        try (ZipFile zip = new ZipFile(apk)) {
            // A stored size of 3 bytes shows the entry table is still readable after the comment
            // was written.
            assertEquals(3, zip.getEntry("classes.dex").getSize());
        }
    }
}
