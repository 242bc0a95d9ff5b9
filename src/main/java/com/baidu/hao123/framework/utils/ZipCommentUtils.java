/*
 * Stores a text payload in a ZIP archive's trailing comment field and reads it back from the end
 * of the file. The payload is the comment bytes followed by their length as a little-endian short.
 * That lets readZipComment find it by reading the file's last two bytes and stepping backwards,
 * without parsing the archive. writeZipComment writes only when the archive reports no comment,
 * while writeOrUpdateZipComment writes regardless, starting at the final two bytes. short2Stream
 * and stream2Short do the two-byte little-endian conversions that both directions share.
 */
package com.baidu.hao123.framework.utils;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipFile;

public class ZipCommentUtils {
    private static final String TAG = "ZipCommentUtils";

    public static void writeZipComment(File zipFile, String comment) {
        ZipFile zip = null;
        ByteArrayOutputStream bos = null;
        RandomAccessFile println = null;
        try {
            zip = new ZipFile(zipFile);
            String prefix = null;
            // Below API 19 ZipFile has no getComment, so prefix stays null and the comment is
            // always written.
            if (Build.VERSION.SDK_INT >= 19) {
                prefix = zip.getComment();
            }
            // Only write when the archive has no comment yet
            if (prefix == null) {
                byte[] datas = comment.getBytes();
                bos = new ByteArrayOutputStream();
                bos.write(datas);
                // The trailing length lets the reader locate the text from the end; for "abc" in a
                // single-byte charset the buffer becomes 'a','b','c',0x03,0x00.
                bos.write(short2Stream((short) datas.length));
                byte[] buffer = bos.toByteArray();
                println = new RandomAccessFile(zipFile, "rw");
                // With no existing comment the archive ends in its two-byte comment-length field,
                // so this overwrites that field with the payload size (5 for "abc") and appends
                // the payload after it.
                println.seek(zipFile.length() - 2);
                println.write(short2Stream((short) buffer.length));
                println.write(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
                IoUtils.close(bos);
                IoUtils.close(println);
            } catch (Exception ex) {
                LogUtils.warn(TAG, ex.getMessage());
            }
        }
    }

    public static String readZipComment(File zipFile) {
        String comment = null;
        if (zipFile.exists()) {
            RandomAccessFile main = null;
            try {
                main = new RandomAccessFile(zipFile, "r");
                long flen = main.length();
                // The comment is followed by its length as a little-endian short
                byte[] buffer = new byte[2];
                // Reads the trailer a write method left; for the payload "abc" this yields 3, and
                // the text is then read from flen - 5.
                main.seek(flen - 2);
                main.readFully(buffer);
                short commentLegth = stream2Short(buffer, 0);
                // The (short) cast on writing wraps lengths above 32767 to negative values, which
                // end up here as null.
                if (commentLegth < 0) {
                    return null;
                }
                byte[] comments = new byte[commentLegth];
                main.seek((flen - 2) - commentLegth);
                main.readFully(comments);
                comment = new String(comments, "utf-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                IoUtils.close(main);
            }
        }
        return comment;
    }

    /**
     * Returns two little-endian bytes; array() hands back the whole backing array, so flip does
     * not change the result.
     */
    private static byte[] short2Stream(short value) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(value);
        buffer.flip();
        return buffer.array();
    }

    public static void writeOrUpdateZipComment(File zipFile, String comment) {
        ZipFile zip = null;
        ByteArrayOutputStream bos = null;
        RandomAccessFile println = null;
        try {
            zip = new ZipFile(zipFile);
            byte[] datas = comment.getBytes();
            bos = new ByteArrayOutputStream();
            bos.write(datas);
            bos.write(short2Stream((short) datas.length));
            byte[] buffer = bos.toByteArray();
            println = new RandomAccessFile(zipFile, "rw");
            println.seek(println.length() - 2);
            byte[] tempBytes = new byte[2];
            println.readFully(tempBytes);
            // The length stored by an earlier write, read before the same two bytes are
            // overwritten.
            short temp = stream2Short(tempBytes, 0);
            println.seek(println.length() - 2);
            // The new length field is at least the old trailer value plus two; an old trailer of 5
            // and a 3-byte comment give max(7, 5) = 7.
            println.write(short2Stream((short) Math.max(temp + 2, buffer.length)));
            println.write(buffer);
        } catch (IOException e) {
            LogUtils.warn(TAG, e.getMessage());
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
                IoUtils.close(bos);
                IoUtils.close(println);
            } catch (Exception ex) {
                LogUtils.warn(TAG, ex.getMessage());
            }
        }
    }

    /**
     * Rebuilds a little-endian short from data[offset] and data[offset + 1]; the bytes 0x03,0x00
     * give 3.
     */
    private static short stream2Short(byte[] data, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data[offset]);
        buffer.put(data[offset + 1]);
        return buffer.getShort(0);
    }
}
