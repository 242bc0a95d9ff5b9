// Stand-in for the YY athena FileUtils (tv.athena.util.common): file helpers.
package tv.athena.util.common;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes everything inside dir (dir stays); true when all of it went. */
    public static boolean deleteFilesInDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean all = true;
        for (File f : files) {
            if (f.isDirectory()) {
                all &= deleteFilesInDir(f);
            }
            all &= f.delete();
        }
        return all;
    }
}
