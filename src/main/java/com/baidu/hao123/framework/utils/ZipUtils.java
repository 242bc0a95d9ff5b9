/*
 * Extracts every entry of a ZIP archive under a target directory and returns true only if the
 * whole pass finishes without an exception. Each entry path is resolved canonically and checked
 * against the target root first. Files are copied into a timestamped sibling from genTempFile and
 * then renamed into place. closeQuietly releases the archive on both the success and the failure
 * path.
 */
package com.baidu.hao123.framework.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public static void closeQuietly(ZipFile zf) {
        if (zf != null) {
            try {
                zf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static File genTempFile(File dest) {
        return new File(dest.getAbsolutePath() + ".tmp" + System.currentTimeMillis());
    }

    public static boolean unzip(File zip, File outDir) {
        ZipFile zf = null;
        try {
            zf = new ZipFile(zip);
            // The trailing separator stops a sibling such as "out2" from passing the prefix check
            // for "out".
            String outRoot = outDir.getCanonicalPath() + File.separator;
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                File outFile = new File(outDir, entryName);
                // Skip entries that would resolve outside the target directory
                if (!outFile.getCanonicalPath().startsWith(outRoot)) {
                    continue;
                }
                FileUtils.ensureParent(outFile);
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    InputStream in = zf.getInputStream(entry);
                    // The entry's real name appears only after the copy finishes, through the
                    // rename.
                    File tmpFile = genTempFile(outFile);
                    IoUtils.copyStream(in, tmpFile);
                    IoUtils.close(in);
                    tmpFile.renameTo(outFile);
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure ends extraction, and entries already written stay on disk.
            e.printStackTrace();
        } finally {
            closeQuietly(zf);
        }
        return false;
    }
}
