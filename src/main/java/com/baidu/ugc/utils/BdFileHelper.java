/*
 * Builds fixed folder paths under the external storage root and offers stateless static helpers to
 * create those folders, copy, delete, measure, read and write files, save bitmaps and zip or unzip
 * archives. Every path constant is computed once when the class loads, and the folder getters run
 * mkdirs on first use and then return the same constant string. Most helpers catch their
 * exceptions, log them and return null, false, 0 or an empty string. copy, copyFile, copyLarge,
 * unzipFile and zipFiles instead pass IOException to the caller.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.editvideo.record.b;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class BdFileHelper {

    public final static String APP_DIR_NAME = "nani";

    public final static String APP_TEMP_DIR_FILTER = "/nani/temp";

    public final static String APP_FILE_NAME_IMAGE_CACHE = "imgCache";

    /**
     * Read once at class initialisation; every path constant below is plain string concatenation
     * on top of it, so the directory paths keep their trailing "/" and the folder getters can
     * return them ready for appending a file name.
     */
    public final static File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();

    // app dir
    public final static String APP_DIR = EXTERNAL_STORAGE_DIRECTORY + "/" + APP_DIR_NAME + "/";

    // temp dir
    public final static String APP_TEMP_DIR = APP_DIR + "temp" + "/";

    // cache dir
    public final static String APP_CACHE_DIR = APP_DIR + "cache" + "/";

    //download
    public static final String APP_DOWNLOAD_VIDEO_DIR = APP_DIR + "download_video" + "/";

    /**
     * Names starting with a dot are hidden from ordinary Unix-style directory listings.
     */
    public static final String APP_DOWNLOAD_VIDEO_STICKER_DIR = APP_DIR + ".video_sticker" + "/";

    public static final String APP_DOWNLOAD_VIDEO_MATERIAL_DIR = APP_DIR + ".material_video" + "/";

    public static final String APP_DOWNLOAD_MUSIC_DIR = APP_DIR + ".music" + "/";

    public static final String APP_DOWNLOAD_IMAGE_DIR = APP_DIR + ".image" + "/";

    public static final String APP_DOWNLOAD_FILE_DIR = APP_DIR + ".file" + "/";

    /**
     * Two levels deep, so getDownloadTempDir relies on mkdirs creating the intermediate folder as
     * well.
     */
    public static final String APP_DOWNLOAD_TEMP_DIR = APP_DIR + ".download" + "/temp" + "/";

    /**
     * These three live inside the cache folder, so they sit under APP_CACHE_DIR rather than
     * directly under APP_DIR.
     */
    public static final String APP_PROXY_CACHE_DIR = APP_CACHE_DIR + ".proxy" + "/";

    public static final String APP_COVER_FROM_VIDEO_CACHE_DIR = APP_CACHE_DIR + ".cover" + "/";

    public static final String APP_DELETE_VIDEO_DATA_DIR = APP_CACHE_DIR + ".delete" + "/";

    /**
     * Same numbers that getSdError returns as literals, so callers can compare its result against
     * these names.
     */
    public final static int ERR_FILE_OK = 0;
    public final static int ERR_FILE_NO_SD = 1;
    public final static int ERR_FILE_SHARED_SD = 2;
    public final static int ERR_FILE_IO_SD = 3;

    public final static String DIR_STICKER = "sticker";

    public final static String DIR_DUAR = "duar";

    public final static String HUMAN_SEG_DIR = ".human_seg/";

    public final static String MUSIC_VIDEO_DIR = "tbVideo/";

    public static final String APP_IMAGE_CACHE = APP_DIR + APP_FILE_NAME_IMAGE_CACHE + "/";

    /**
     * Sits under the public DCIM folder rather than under APP_DIR.
     */
    public static final String APP_NANI_DCIM_VIDEO_DIR = EXTERNAL_STORAGE_DIRECTORY + "/" + Environment.DIRECTORY_DCIM + "/" + APP_DIR_NAME + "/";

    //ffmpeg log file
    public static final String APP_FFMPEG_LOG = EXTERNAL_STORAGE_DIRECTORY + "/" + "ffmpeg";

    /**
     * Child folder name that getBaiDuUgcCacheFile appends to whichever base folder it picks.
     */
    private static final String DIR_UGC_DEFAULT = "ugccapture";

    /**
     * Reads only the image header via getImageFileWH and treats the image as long when its width
     * scaled by screen density is at least 100 and its height/width ratio lies in [3, 50].
     * Example: 400x2000 at density 2 gives 800 >= 100 and ratio 5, so true. A zero width or
     * height, from an empty path or a missing file, returns false before any division.
     */
    public static boolean checkIsLongImage(Context context, String path) {
        boolean isLongImage = false;
        int imageWH[] = getImageFileWH(path);
        if (imageWH[0] != 0 && imageWH[1] != 0) {
            float paramFloat = BdUtilHelper.getEquipmentDensity(context);
            float imageWidth = imageWH[0];
            float imageHeight = imageWH[1];
            float absFloat = imageHeight / imageWidth;
            if (((paramFloat * imageWidth >= 100.0F) && (absFloat >= 3.0F) && (absFloat <= 50.0F))) {
                isLongImage = true;
            }
        }
        return isLongImage;
    }

    /**
     * Encodes the whole bitmap as JPEG into memory; paramInt is the JPEG quality passed straight
     * to compress, which accepts 0 to 100.
     */
    public static byte[] bitmap2Bytes(Bitmap paramBitmap, int paramInt) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        paramBitmap.compress(Bitmap.CompressFormat.JPEG, paramInt, output);
        return output.toByteArray();
    }

    /**
     * Missing paths give 0; for existing paths getSize walks directories recursively, so a folder
     * reports the sum of its files.
     */
    public static long calculateFileSize(String paramString) {
        File file = new File(paramString);
        if (file.exists())
            return getSize(file);
        return 0L;
    }

    /**
     * The argument is a subfolder name resolved under APP_DIR by getPath, not a full path. Returns
     * false when external storage is not mounted or the folder cannot be created, and true if it
     * already existed or mkdirs succeeded.
     */
    public static boolean checkDir(String paramString) {
        String dir = getPath(paramString);
        if (!checkSD()) {
            return false;
        }
        File file = new File(dir);
        if (!file.exists()) {
            if (file.mkdirs())
                return true;
            return false;
        }
        return true;
    }

    /**
     * Only tests existence, so a directory at the path also returns true; the storage check runs
     * first, so with unmounted storage every path reports false.
     */
    public static boolean checkFile(String paramString) {
        if ((!checkSD()) || (StringUtils.isNull(paramString))) {
            return false;
        }
        try {
            File localFile = new File(paramString);
            if (localFile.exists())
                return true;
            return false;
        } catch (Exception localException) {
            BdLog.e(localException);
            return false;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) reports false just
     * like absent storage.
     */
    public static boolean checkSD() {
        boolean bool = false;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED))
                bool = true;
        } catch (Exception localException) {
            bool = false;
        }
        return bool;
    }

    /**
     * Plain stream copy with a 1 KB buffer that creates or truncates toFile. The nested try blocks
     * close the input even when the output cannot be opened, and close the output before the
     * input.
     */
    public static void copy(File fromFile, File toFile) throws IOException {
        InputStream in = new FileInputStream(fromFile);
        try {
            OutputStream out = new FileOutputStream(toFile);
            try {
                byte[] arrayOfByte = new byte[1024];
                int i;
                while ((i = in.read(arrayOfByte)) > 0) {
                    out.write(arrayOfByte, 0, i);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Returns false for a null argument, a missing or directory source, or a destination that
     * resolves to the same file; otherwise creates the destination's parent folder and delegates
     * to doCopyFile.
     */
    public static boolean copyFile(File fromFile, File toFile) throws IOException {
        boolean result = true;
        if (fromFile == null) {
            return false;
        }

        if (toFile == null) {
            return false;
        }

        if (!fromFile.exists()) {
            return false;
        }

        if (fromFile.isDirectory()) {
            return false;
        }

        // Comparing canonical paths catches the same file reached through different spellings;
        // opening the output would truncate the source before anything was read.
        if (fromFile.getCanonicalPath().equals(toFile.getCanonicalPath())) {
            return false;
        }

        File parent = toFile.getParentFile();
        if (parent != null) {
            // mkdirs returns false both on failure and when the folder already exists, so
            // isDirectory is what separates the two cases.
            if ((!parent.mkdirs()) && (!parent.isDirectory())) {
                return false;
            }
        }

        if (toFile.exists()) {
            if (!toFile.canWrite()) {
                return false;
            }
        }

        result = doCopyFile(fromFile, toFile);

        return result;
    }

    /**
     * Copies the file into dstDir under its own name and overwrites any existing file there.
     * Creates dstDir when it is missing, does nothing on null input, and prints instead of
     * throwing on any error. The running byte total is printed to standard output for every chunk.
     */
    public static void copyFileToDir(String srcFilePath, String dstDir) {
        try {
            if (StringUtils.isNull(srcFilePath) || StringUtils.isNull(dstDir)) {
                return;
            }
            File srcFile = new File(srcFilePath);
            String srcFileName = srcFile.getName();
            File dstDirFile = new File(dstDir);
            if (!dstDirFile.exists()) {
                dstDirFile.mkdirs();
            }
            if ((srcFile.exists()) && (!StringUtils.isNull(srcFileName))) {
                InputStream inStream = new FileInputStream(srcFilePath); // 读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(dstDir + "/" + srcFileName);
                    int byteread = 0;
                    int bytesum = 0;
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    BdCloseHelper.close(inStream);
                    BdCloseHelper.close(fs);
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Uses a 4 KB buffer. Returns the byte count as long, so streams past 2 GB do not overflow;
     * neither stream is closed, the caller keeps ownership of both.
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        return copyLarge(input, output, buffer);
    }

    /**
     * Reads until read returns -1 and adds each chunk size to count; an empty input returns 0 and
     * writes nothing.
     */
    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0L;
        while (true) {
            int n = input.read(buffer);
            if (-1 == n)
                break;
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Only guarantees that APP_DIR exists; the returned File for the name is not created on disk,
     * so the first writer creates it.
     */
    public static File createLogFileIfNotFound(String paramString) {
        File file = new File(APP_DIR);
        if (!file.exists())
            file.mkdirs();

        return new File(APP_DIR, paramString);
    }

    /**
     * Returns false when the file is missing, is a non-empty directory, or the delete throws, for
     * example a null argument or a SecurityException.
     */
    public static boolean deleteFile(File paramFile) {
        boolean bool = false;
        try {
            bool = paramFile.delete();
        } catch (Exception localException) {
            bool = false;
        }
        return bool;
    }

    /**
     * Depth-first delete: children go first because File.delete cannot remove a non-empty
     * directory. Any exception during the walk is logged and ends the remaining deletion.
     */
    public static void deleteFileOrDir(File file) {
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (int i = 0, len = files.length; i < len; i++) {
                        if (files[i].isFile()) {
                            files[i].delete();
                        } else {
                            deleteFileOrDir(files[i]);
                        }
                    }
                }
                // Reached for plain files and for directories whose contents were just removed.
                file.delete();
            }
        } catch (Exception localException) {
            BdLog.e(localException.getMessage());
        }
    }

    /**
     * Copies through FileChannel.transferFrom in chunks of at most 31457280 bytes (30 x 1024 x
     * 1024). Example: a 70 MB source takes transfers of 30, 30 and 10 MB. Returns false on any
     * exception after logging it.
     */
    private static boolean doCopyFile(File fromFile, File toFile) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        boolean result = true;
        try {
            // A directory target is rejected up front instead of letting FileOutputStream fail.
            if ((toFile.exists()) && (toFile.isDirectory()))
                return false;
            fi = new FileInputStream(fromFile);
            fo = new FileOutputStream(toFile);
            in = fi.getChannel();
            out = fo.getChannel();

            long size = in.size();
            long position = 0L;
            while (position < size) {
                long count = size - position;
                // 每次最多传输30M
                long val = 31457280L;
                count = count > val ? val : count;
                // transferFrom may move fewer bytes than requested, so position advances by the
                // amount actually copied and the loop repeats until size is reached.
                position += out.transferFrom(in, position, count);
            }
            result = true;
            return result;
        } catch (Exception e) {
            BdLog.e(e);
            result = false;
            return result;
        } finally {
            // Channels are closed before the streams that own them; each close is a separate call
            // so one failure does not skip the others.
            BdCloseHelper.close(out);
            BdCloseHelper.close(fo);
            BdCloseHelper.close(in);
            BdCloseHelper.close(fi);
        }
    }

    /**
     * Integer division truncates toward zero, so 1536 gives "1KB" and 1610612736 (1.5 GB) gives
     * "1GB"; negative input falls into the first branch.
     */
    public static String formatFileSize(long paramLong) {
        if (paramLong < 1024L)
            return paramLong + "B";
        if (paramLong < 1048576L)
            return paramLong / 1024L + "KB";
        if (paramLong < 1073741824L)
            return paramLong / 1024L / 1024L + "MB";
        else
            return paramLong / 1024L / 1024L / 1024L + "GB";
    }

    /**
     * Reports free bytes on external storage when it is mounted, otherwise on the system root
     * partition.
     */
    public static long getAvailableSize() {
        String directory;
        if (checkSD())
            directory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        else
            directory = Environment.getRootDirectory().getAbsolutePath();

        if (directory == null) {
            return 0L;
        }

        StatFs statfs = new StatFs(directory);
        // Casting the block size to long makes the multiplication 64-bit; with int arithmetic,
        // 1,000,000 blocks x 4096 bytes would overflow.
        return statfs.getAvailableBlocks() * (long) statfs.getBlockSize();
    }

    /**
     * When storage is not mounted the folder is placed under the app's internal files folder.
     */
    public static File getBaiDuUgcCacheFile() {
        // getExternalFilesDir can return null when shared storage is unavailable, so the null
        // check below also covers that case.
        File file = null;
        boolean isSdCardMounted = com.baidu.hao123.framework.utils.FileUtils.isSDMounted();
        if (isSdCardMounted) {
            file = MediaProcessorSdk.getInstance().getContext().getExternalFilesDir(null);
        }
        if (file == null) {
            file = MediaProcessorSdk.getInstance().getContext().getFilesDir();
        }
        // The result of mkdirs is not checked, so the returned folder may still be missing if
        // creation failed.
        File cacheFile = new File(file, DIR_UGC_DEFAULT);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cacheFile;
    }

    /**
     * The constant is returned whether or not mkdirs succeeded; the other folder getters below
     * behave the same way, so callers that need the folder to exist must check it themselves.
     */
    public static String getCacheDir() {
        File localFile = new File(APP_CACHE_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_CACHE_DIR;
    }

    public static String getCoverCacheDir() {
        File localFile = new File(APP_COVER_FROM_VIDEO_CACHE_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_COVER_FROM_VIDEO_CACHE_DIR;
    }

    /**
     * App-private cache under internal storage; Android may clear it when the device runs low on
     * space.
     */
    public static String getDataCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getDownloadFileDir() {
        File localFile = new File(APP_DOWNLOAD_FILE_DIR);

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DOWNLOAD_FILE_DIR;
    }

    public static String getDownloadImageDir() {
        File localFile = new File(APP_DOWNLOAD_IMAGE_DIR);

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DOWNLOAD_IMAGE_DIR;
    }

    public static String getDownloadMusicDir() {
        File localFile = new File(APP_DOWNLOAD_MUSIC_DIR);

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DOWNLOAD_MUSIC_DIR;
    }

    /**
     * mkdirs creates both ".download" and its "temp" child in one call.
     */
    public static String getDownloadTempDir() {
        File localFile = new File(APP_DOWNLOAD_TEMP_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DOWNLOAD_TEMP_DIR;
    }

    public static String getDownloadVideoDir() {
        File localFile = new File(APP_DOWNLOAD_VIDEO_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DOWNLOAD_VIDEO_DIR;
    }

    public static String getDownloadVideoMaterialDir() {
        File localFile = new File(APP_DOWNLOAD_VIDEO_MATERIAL_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DOWNLOAD_VIDEO_MATERIAL_DIR;
    }

    public static String getDownloadVideoStickerDir() {
        File localFile = new File(APP_DOWNLOAD_VIDEO_STICKER_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DOWNLOAD_VIDEO_STICKER_DIR;
    }

    /**
     * Resolves paramString2 inside subfolder paramString1 under APP_DIR, creating the subfolder
     * but not the file. Example: ("logs", "a.txt") gives APP_DIR + "logs/a.txt". Returns null when
     * storage is unmounted or the folder cannot be made.
     */
    public static File getFile(String paramString1, String paramString2) {
        if (!checkDir(paramString1)) {
            return null;
        }
        try {
            String path = getFilePath(paramString1, paramString2);
            return new File(path);
        } catch (SecurityException e) {
            BdLog.e(e.getMessage());
        }
        return null;
    }

    /**
     * A null folder puts the file directly in APP_DIR: (null, "a.txt") gives APP_DIR + "a.txt".
     */
    public static String getFilePath(String paramString1, String paramString2) {
        String ret = "";
        if (paramString1 != null){
            ret = APP_DIR + paramString1 + "/" + paramString2;
        } else{
            ret = APP_DIR + paramString2;
        }

        return ret;
    }

    /**
     * Uses available() on a freshly opened stream, which for a regular file is its length; the
     * result is bounded by int range because available() returns an int. Missing files and errors
     * give 0.
     */
    public static long getFileSize(File paramFile) {
        long size = 0;
        InputStream is = null;
        try {
            if (paramFile.exists()) {
                is = new FileInputStream(paramFile);
                size = is.available();
            }
        } catch (Exception localException) {
            BdLog.e(localException);
        } finally {
            BdCloseHelper.close(is);
        }
        return size;
    }

    /**
     * Null file or an open failure gives null; a returned stream belongs to the caller, who must
     * close it.
     */
    public static InputStream getInStreamFromFile(File localFile) {
        InputStream localInputStream = null;
        if (localFile == null) {
            return localInputStream;
        }
        try {
            localInputStream = new FileInputStream(localFile);
        } catch (Exception localException) {
            BdLog.e(localException);
        }
        return localInputStream;
    }

    /**
     * Resolves the same way as getFile, so unmounted storage or a failed folder creation yields
     * null.
     */
    public static InputStream getInStreamFromFile(String paramString1,
                                                  String paramString2) {
        File file = getFile(paramString1, paramString2);

        return getInStreamFromFile(file);
    }

    public static String getImageCacheDir() {
        File localFile = new File(APP_IMAGE_CACHE);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_IMAGE_CACHE;
    }

    /**
     * inJustDecodeBounds makes BitmapFactory read only the header, without allocating pixels. The
     * result is {width, height}: {0, 0} for an empty path, a missing file or a directory, and -1
     * values when decoding fails.
     */
    public static int[] getImageFileWH(String path) {
        int[] wh = new int[2];
        if (TextUtils.isEmpty(path)) {
            return wh;
        }
        File file = new File(path);
        if (file.exists() && !file.isDirectory()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                BitmapFactory.decodeStream(fileInputStream, null, o);
            } catch (Throwable tx) {
                BdLog.e(tx);
            } finally {
                BdCloseHelper.close(fileInputStream);
                // Copied in finally so the array is filled even after a caught decode exception.
                wh[0] = o.outWidth;
                wh[1] = o.outHeight;
            }
        }
        return wh;
    }

    public static String getNaniDCIMVideoDir() {
        File localFile = new File(APP_NANI_DCIM_VIDEO_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_NANI_DCIM_VIDEO_DIR;
    }

    /**
     * Null maps to APP_DIR itself and a name maps to a subfolder with a trailing slash, for
     * example "sticker" gives APP_DIR + "sticker/".
     */
    public static String getPath(String paramString) {
        String ret = "";
        if (paramString != null){
            ret = APP_DIR + paramString + "/";
        } else{
            ret = APP_DIR;
        }
        return ret;
    }

    /**
     * Folder named pathChild under the SDK cache folder. If it cannot be created, the context's
     * plain cache folder is returned instead, so the result may not carry the child name.
     */
    public static File getPrivateCaptureRootChildDir(String pathChild) {
        final File dir = new File(MediaProcessorSdk.getInstance().getCacheDir(), pathChild);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                return dir;
            } else {
                return MediaProcessorSdk.getInstance().getContext().getCacheDir();
            }
        } else {
            return dir;
        }
    }

    public static String getProxyCacheDir() {
        File localFile = new File(APP_PROXY_CACHE_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_PROXY_CACHE_DIR;
    }

    /**
     * For an existing file returns its parent folder with a trailing separator, for example
     * "/x/y/a.mp4" gives "/x/y/". Empty, missing or parentless paths fall back to the base record
     * temp folder.
     */
    public static String getRecordParentDir(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            File file = new File(filePath).getParentFile();
            if (file == null) {
                return getRecordTmpDir("");
            }

            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath() + File.separator;
        }

        return getRecordTmpDir("");
    }

    /**
     * Base folder is b.b; a non-null str adds a subfolder, for example "clip" gives b.b + "clip/".
     * getAbsolutePath drops any trailing separator, so one is appended again.
     */
    public static String getRecordTmpDir(String str) {
        boolean isStringNull = StringUtils.isNull(str);
        File file = new File(isStringNull ? b.b : (b.b + str
                + File.separator));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * The literals equal the Environment state strings; states such as "mounted_ro" or "checking"
     * fall through to 3.
     */
    public static int getSdError() {
        String status = Environment.getExternalStorageState();
        if (status.equals("mounted")) {
            return 0;
        } else if (status.equals("unmounted") ||
                status.equals("unmountable") ||
                status.equals("removed")) {
            return 1;
        } else if (status.equals("shared")) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Recursive byte total: a missing or null file and an empty or unlistable folder give 0, a
     * plain file gives its length. Example: a folder holding files of 100 and 250 bytes gives 350.
     */
    public static long getSize(File f) {
        long size = 0;
        if (f != null && f.exists()) {
            if (f.isDirectory()) {
                File flist[] = f.listFiles();
                if (flist != null && flist.length != 0) {
                    for (int i = 0; i < flist.length; i++) {
                        size += getSize(flist[i]);

                    }
                } else {
                    size = 0;
                }
            } else {
                size = -1;
                if (f != null)
                    size = f.length();

            }
        }
        return size;
    }

    public static String getTempDir() {
        File localFile = new File(APP_TEMP_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_TEMP_DIR;
    }

    public static String getVideoDeleteDataCacheDir() {
        File localFile = new File(APP_DELETE_VIDEO_DATA_DIR);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return APP_DELETE_VIDEO_DATA_DIR;
    }

    /**
     * A null context returns null. If the asset cannot be opened, the null stream makes
     * loadDataFromStream return null as well.
     */
    public static byte[] loadDataFromAssets(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        InputStream is = null;

        try {
            is = context.getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loadDataFromStream(is);
    }

    /**
     * An open failure leaves the stream null, which loadDataFromStream turns into a null result.
     */
    public static byte[] loadDataFromFile(String fileName) {
        FileInputStream is = null;

        try {
            is = new FileInputStream(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loadDataFromStream(is);
    }

    /**
     * Sizes the array from available() and fills it with one read call. The stream is always
     * closed here, so callers hand over ownership, and any exception yields null.
     */
    public static byte[] loadDataFromStream(InputStream is) {
        if (is == null) {
            return null;
        }
        byte[] data = null;
        try {
            data = new byte[is.available()];
            is.read(data);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Loads the whole file into memory and decodes it with the platform default charset through
     * ByteArrayOutputStream.toString. On error, whatever was read so far is returned, possibly "".
     */
    public static String readFile(File file) {
        FileInputStream input = null;
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[1024];

            int len;
            while ((len = input.read(buffer)) != -1) {
                builder.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BdCloseHelper.close(input);
        }
        return builder.toString();
    }

    /**
     * Always encodes JPEG whatever the extension of fileName, replaces any existing file, and
     * returns the absolute path or null. Unlike saveToFile, the bitmap is left unrecycled.
     */
    public static String saveBitmap(String folderPath, String fileName, Bitmap bitmap,
                                    int quality) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File folder = new File(folderPath);
            // Returns null only when the folder is missing and cannot be created.
            if (!folder.exists() && !folder.mkdirs()) {
                return null;
            }

            File file = new File(folderPath, fileName);
            if (file.exists() && !file.delete()) {
                return null;
            }

            if (!file.createNewFile()) {
                return null;
            }

            out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

            return file.getAbsolutePath();
        } catch (IOException e) {
            BdLog.e(e);
        } finally {
            BdCloseHelper.close(out);
        }
        return null;
    }

    /**
     * Writes the bytes to folderPath/fileName, replacing an existing file, and returns
     * file.getPath(), which stays relative if folderPath was relative. Null data or any failure
     * returns null.
     */
    public static String saveFile(String folderPath, String fileName, byte[] data) {
        if (data == null) {
            return null;
        }
        FileOutputStream fout = null;
        File file = new File(folderPath, fileName);
        try {
            String filePath = file.getParent();
            if (!StringUtils.isNull(filePath)) {
                File parentDir = new File(filePath);
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
            }

            if (file.exists() && !file.delete()) {
                return null;
            }

            if (!file.createNewFile()) {
                return null;
            }

            fout = new FileOutputStream(file);

            fout.write(data, 0, data.length);
            fout.flush();
            fout.close();
            String localFilePath = file.getPath();
            return localFilePath;
        } catch (Exception localException) {
            BdLog.e(localException.getMessage());
        } finally {
            BdCloseHelper.close(fout);
        }
        return null;
    }

    /**
     * Saves the frame that getFrameAtTime() picks with no time given, as JPEG quality 80, and
     * recycles the bitmap. A null frame makes saveToFile return false, and any failure also
     * returns false.
     */
    public static boolean saveFirstFrame(String videoPath, String imagePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            return saveToFile(bitmap, imagePath);
        } catch (Throwable tx) {
            BdLog.e(tx);
        } finally {
            BdCloseHelper.close(retriever);
        }
        return false;
    }

    /**
     * Defaults to JPEG at quality 80 with the bitmap recycled after writing.
     */
    public static boolean saveToFile(Bitmap bitmap, String filePath) {
        return saveToFile(bitmap, filePath, 80);
    }

    /**
     * Extracts file entries only: "." entries and directory entries are skipped, and folders are
     * created from each file's parent path. Existing files are overwritten.
     */
    public static void unzipFile(File srcFile, String desDirectory) throws IOException {
        File desFileDir = new File(desDirectory);
        if (!desFileDir.exists())
            desFileDir.mkdirs();
        // The trailing separator stops a sibling folder such as "/d/out2" from passing the prefix
        // check for "/d/out".
        String desCanonicalPath = desFileDir.getCanonicalPath() + File.separator;
        ZipFile theZipFile = new ZipFile(srcFile);
        try {
            Enumeration<?> entislands = theZipFile.entries();
            while (entislands.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entislands.nextElement();
                String entryName = entry.getName();
                if ("./".equals(entryName) || ".".equals(entryName)) {
                    continue;
                }
                if (entryName.endsWith("/")) {
                    continue;
                }
                String path = desDirectory + File.separator + entryName;

                File newDirFile = new File(path);
                // skip entries that would be written outside the target directory
                if (!newDirFile.getCanonicalPath().startsWith(desCanonicalPath)) {
                    continue;
                }
                InputStream in = theZipFile.getInputStream(entry);
                OutputStream out = null;
                try {
                    if (!newDirFile.exists()) {
                        File dirFile = newDirFile.getParentFile();
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        newDirFile.createNewFile();
                    }
                    // Opening without append truncates a file left by an earlier extraction.
                    out = new FileOutputStream(newDirFile);
                    byte[] buffer = new byte[10240];
                    int size = 0;
                    while ((size = in.read(buffer)) > 0) {
                        out.write(buffer, 0, size);
                    }
                } finally {
                    BdCloseHelper.close(in);
                    BdCloseHelper.close(out);
                }
            }
        } finally {
            theZipFile.close();
        }
    }

    /**
     * Encodes content with the platform default charset and appends or overwrites according to
     * isAppend. The parent folder is not created, so a missing parent makes the call return false.
     */
    public static boolean writeFile(File file, String content, boolean isAppend) {
        boolean result = false;
        FileOutputStream out = null;
        try {
            if (!file.exists())
                file.createNewFile();
            out = new FileOutputStream(file, isAppend);
            out.write(content.getBytes());
            out.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            BdCloseHelper.close(out);
        }
        return result;
    }

    /**
     * Each listed file or folder becomes an archive root entry under its own name, and folders are
     * walked recursively. The comment is set before close because ZipOutputStream writes it with
     * the central directory when the archive is finished. Two entries with the same name make
     * putNextEntry throw ZipException.
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile, String comment)
            throws IOException {
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), 10240));
        try {
            for (File resFile : resFileList) {
                zipFile(resFile, zipout, "");
            }
            zipout.setComment(comment);
        } finally {
            zipout.close();
        }
    }

    /**
     * rootpath accumulates the entry name. Example: zipping folder "a" that holds "b/c.txt"
     * produces the entry "a/b/c.txt". Empty folders yield no entry.
     */
    private static void zipFile(File resFile, ZipOutputStream zipout, String rootpath)
            throws IOException {
        String trimmedRoot = rootpath.trim();
        rootpath = trimmedRoot.length() > 0 ? trimmedRoot + File.separator + resFile.getName()
                : resFile.getName();
        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();
            for (File file : fileList) {
                zipFile(file, zipout, rootpath);
            }
        } else {
            byte[] buffer = new byte[10240];
            InputStream in = new BufferedInputStream(new FileInputStream(resFile), 10240);
            try {
                zipout.putNextEntry(new ZipEntry(rootpath));
                int realLength;
                while ((realLength = in.read(buffer)) != -1) {
                    zipout.write(buffer, 0, realLength);
                }
            } finally {
                in.close();
            }
            // Each file gets its own entry, closed before the next putNextEntry.
            zipout.flush();
            zipout.closeEntry();
        }
    }

    /**
     * Returns false for an empty path; a directory is removed only if it is empty.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // 判断sd卡是否存在，且路径是否存在
        if (checkFile(path)) {
            File file = new File(path);
            return deleteFile(file);
        }
        return false;
    }

    /**
     * Same as the two-argument form but with a caller-chosen quality.
     */
    public static boolean saveToFile(Bitmap bitmap, String filePath, int compress) {
        return saveToFile(bitmap, Bitmap.CompressFormat.JPEG, compress, filePath);
    }

    /**
     * Recycles by default, so the caller must not use the bitmap after a successful save.
     */
    public static boolean saveToFile(Bitmap bitmap, Bitmap.CompressFormat format, int compress,
                                     String filePath) {
        return saveToFile(bitmap, format, compress, filePath, true);
    }

    /**
     * Creates the parent folder and deletes any existing file, then compresses into memory and
     * writes the buffer in one call. recycle is applied only after a successful write. Returns
     * false for a null bitmap, an empty path or any exception.
     */
    public static boolean saveToFile(Bitmap bitmap, Bitmap.CompressFormat format, int compress,
                                     String filePath, boolean recycle) {
        boolean isSaved = false;
        BufferedOutputStream bos = null;
        ByteArrayOutputStream byteStream = null;
        if (bitmap != null && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            if (file.exists())
                file.delete();
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                byteStream = new ByteArrayOutputStream();
                bitmap.compress(format, compress, byteStream);
                bos.write(byteStream.toByteArray());
                isSaved = true;
                if (recycle)
                    bitmap.recycle();
            } catch (Exception ex) {
                BdLog.e(ex);
            } finally {
                BdCloseHelper.close(byteStream);
                BdCloseHelper.close(bos);
            }
        }
        return isSaved;
    }

    /**
     * Unlike calculateFileSize this does not recurse: File.length returns 0 for a missing file.
     * Empty input and exceptions also give 0.
     */
    public static long getFileSize(String paramString) {
        try {
            if (TextUtils.isEmpty(paramString)) {
                return 0;
            }
            File localFile = new File(paramString);
            return localFile.length();
        } catch (Exception e) {
        }
        return 0L;
    }

    /**
     * Returns the last endLength bytes as a string. Example: a 5000-byte file with endLength 1024
     * skips 3976 bytes and reads 1024, while a shorter file is read whole. An empty path, a
     * non-positive endLength or a missing file gives "".
     */
    public static String readFile(String filePath, long endLength) {
        if (StringUtils.isNull(filePath) || endLength <= 0) {
            return "";
        }

        File srcFile = new File(filePath);
        if (!srcFile.exists()) {
            return "";
        }

        FileInputStream input = null;
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        try {
            long fileLength = srcFile.length();
            input = new FileInputStream(srcFile);

            long skipCount = 0;
            if (fileLength > endLength) {
                skipCount = fileLength - endLength;
            }

            if (skipCount < 0) {
                skipCount = 0;
            }

            input.skip(skipCount);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                builder.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BdCloseHelper.close(input);
        }
        return builder.toString();
    }
}
