/*
 * Copies streams and files in BUFFER_SIZE chunks and deletes files or whole directory trees.
 * copy(File, File) wraps both files in buffered streams and passes them to copy(InputStream,
 * OutputStream), which takes ownership of both and closes them. The two copyToFile variants read
 * until end of stream, then flush, attempt an fsync and close the output they opened, but leave
 * the caller's input stream open. Failures are printed and become a 0 or false result rather than
 * an exception.
 */
package com.android.support.appcompat.storage.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static utility methods for copying and deleting files.
 */
public final class FileUtils {

    /**
     * Gates only the printing of fsync failures in the copyToFile methods; all other failures are
     * printed regardless.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = "FileUtils";

    /** The default buffer size ({@value}) to use in copy methods. */
    public static final int BUFFER_SIZE = 4096;

    /**
     * Not Construction
     */
    private FileUtils() {}


    /**
     * 文件拷贝
     * @param source 源文件
     * @param target 目标文件
     * @return 拷贝的字节数
     */
    public static int copy(File source, File target) {
        // Declared outside the try so the catch can close the source when it was opened but the
        // target could not be; if the source itself fails to open, it stays null.
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(source));
            // Ownership of both streams passes here; the stream copy closes them, so this method
            // must not close them again on the success path.
            return copy(in,
                    new BufferedOutputStream(new FileOutputStream(target)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
            }
        }
        // Reached only after an open failure, so an open failure and an empty source both give 0.
        return 0;
    }

    /**
     * 复制输入流至文件
     */
    public static boolean copyToFile(InputStream in, File file) {
        try {
            // Any existing file at the path is removed before a new one is created there.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                // read returns -1 only at end of stream; a zero-length read writes nothing and
                // loops again.
                while ((len = in.read(buffer)) >= 0) {
                    os.write(buffer, 0, len);
                }
                // The finally block runs before this value is returned; if flush or close throws
                // there, the outer catch turns the result into false.
                return true;
            } finally {
                os.flush();
                try {
                    // Forces the written bytes to the storage device; a sync failure is swallowed
                    // so it cannot turn a finished copy into false.
                    os.getFD().sync();
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @return 1 表示普通文件删除成功，否则为 0
     */
    public static int deleteFile(File file) {
        // A null file counts as nothing deleted.
        if (file == null) {
            return 0;
        }
        boolean result = false;
        // A path that does not exist also yields 0.
        if (file.exists()) {
            if (file.isFile()) {
                result = file.delete();
            } else if (file.isDirectory()) {
                // listFiles can return null on an I/O error; in that case only the directory
                // itself is deleted.
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Children are removed depth-first before their parent, because
                        // File.delete fails on a directory that is not empty.
                        deleteFile(files[i]);
                    }
                }
                // The outcome here is not recorded, so following the documented contract, only a
                // deleted regular file yields 1 and directories always yield 0.
                file.delete();
            }
        }
        return result ? 1 : 0;
    }

    /**
     * Copies all bytes from the input stream to the output stream, then
     * flushes the output stream and closes both streams.
     *
     * @param from the input stream to read from
     * @param to the output stream to write to
     * @return the number of bytes copied
     */
    public static int copy(InputStream from, OutputStream to) {
        // Counts bytes as they are written; after a failure partway through, the count so far is
        // still returned, for example 8192 after two full buffers.
        int copied = 0;
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int r;
            // -1 marks end of stream; each chunk is written with its actual length r, so a short
            // last read writes only r bytes.
            while ((r = from.read(buf)) != -1) {
                to.write(buf, 0, r);
                copied += r;
            }
            to.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                from.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                to.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copied;
    }

    /**
     * 复制输入流至文件描述符
     */
    public static boolean copyToFile(InputStream in, FileDescriptor fd) {
        try {
            // The stream wraps the caller's descriptor; closing it at the end also closes that
            // descriptor.
            FileOutputStream os = new FileOutputStream(fd);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) >= 0) {
                    os.write(buffer, 0, len);
                }
                return true;
            } finally {
                os.flush();
                try {
                    os.getFD().sync();
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
