/*
 * Checks that FileUtils.copy returns the number of bytes copied and reproduces the content
 * exactly, then that deleteFile removes a folder holding a nested, non-empty subfolder.
 */
package com.android.support.appcompat.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.support.appcompat.storage.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file is copied byte for byte, and a folder is deleted with all that it holds. */
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesThenDeletesTree() throws Exception {
        File dir = tmp.newFolder("old", "videos");
        File source = new File(dir, "a.mp4");
        Files.write(source.toPath(), "clip".getBytes(StandardCharsets.UTF_8));
        File target = new File(tmp.getRoot(), "a.mp4");

        // "clip" is four bytes in UTF-8, so the return value is the byte count of the copy.
        assertEquals(4, FileUtils.copy(source, target));
        assertEquals("clip", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // The copy sits beside "old", not inside it, so deleting the tree leaves the target in
        // place.
        FileUtils.deleteFile(new File(tmp.getRoot(), "old"));
        assertFalse(new File(tmp.getRoot(), "old").exists());
    }
}
