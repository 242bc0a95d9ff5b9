/*
 * Downloads a URL to a file. If the file already exists it resumes from the file's size; otherwise
 * it streams a new copy after checking free space. Both paths copy in 4096-byte chunks, send
 * what=2 percentage messages to an optional Handler, and stop early once cancel() sets the
 * volatile state. down() is the entry point and reports its result as a path string or a negative
 * code. The helper that opens the connection stores mLength, and the copy loops read it to compute
 * percentages.
 */
package common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

    private static final String TAG = "HttpDownloader";

    /**
     * down() sets DOWNLAODING and cancel() sets CANCEL. The copy loops test only for CANCEL, and
     * the next down() call sets DOWNLAODING again.
     */
    private static final int STATE_INIT = 1;
    private static final int STATE_DOWNLAODING = 2;
    private static final int STATE_CANCEL = 3;

    /**
     * 至少留多少空间
     */
    public static final long FREE_SPACE_AT_LEAST = 50 * 1024 * 1024;

    private URL mUrl = null;
    private int mLength = 0;
    private Context mContext;
    /**
     * Volatile so that a cancel() from another thread is seen by the copy loop at its next chunk.
     */
    private volatile int state = STATE_INIT;

    private Handler mHandler;

    public HttpDownloader(Context context) {
        mContext = context;
    }

    /**
     * 直接将返回的内容输入进文件
     */
    private InputStream getInputStreamFromUrl(String urlStr)
            throws MalformedURLException, IOException {
        // Timeouts are 10 s to connect and 30 s per read. Asking for identity encoding keeps the
        // body uncompressed, so the Content-Length stored in mLength matches the bytes copied.
        // mLength is -1 when the server sends no length.
        mUrl = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) mUrl.openConnection();
        urlConn.setConnectTimeout(10000);
        urlConn.setReadTimeout(30000);
        urlConn.setRequestProperty("Accept-Encoding", "identity");
        urlConn.connect();
        mLength = urlConn.getContentLength();
        return urlConn.getInputStream();
    }

    /**
     * 获得文件下载成功后保存的绝对路径
     *
     * @param context  context
     * @param savePath 文件夹路径
     * @param filename 文件名
     * @return 下载保存文件的路径
     */
    private String getStoragePath(Context context, String savePath, String filename) {
        String storagePath = null;
        // With an SD card this returns savePath + filename, e.g. "/dl/" + "a.apk" gives "/dl/a.apk",
        // so savePath must already end with a separator. Without one it returns filename in the
        // private files directory.
        if (!FileUtils.checkSDCard()) {
            File file = context.getFilesDir();
            storagePath = file.getPath() + " / ";
            file = new File(file, filename);
            storagePath = file.getPath();
        } else {
            File file = new File(savePath + filename);
            storagePath = file.getPath();
        }
        return storagePath;
    }

    /**
     * 文件大小是否合法
     *
     * @param fileSize 文件默认大小
     * @return true 表示空间够用
     */
    public static boolean haveSpace(long fileSize) {
        // Asks for at least FREE_SPACE_AT_LEAST bytes: a 10 MB file needs 50 MB free, a 200 MB
        // file needs 200 MB, and an unknown length of -1 is also raised to 50 MB. The checkSDCard
        // flag is passed on to FileUtils.haveSpace.
        fileSize = fileSize < FREE_SPACE_AT_LEAST ? FREE_SPACE_AT_LEAST : fileSize;
        return FileUtils.haveSpace(fileSize, FileUtils.checkSDCard());
    }

    /**
     * Writes the rest of the resource into file starting at position, opening the URL twice.
     * Returns true when the file is already complete or the stream ends, and false when cancelled.
     * Network and file errors are passed up to down().
     */
    private boolean inputStreamFrom(String aUrl,
                                    long position, File file) throws MalformedURLException, IOException {
        mUrl = new URL(aUrl);
        // The first connection only reads the total length; an offset at or past it counts as
        // complete. With no length from the server (-1), the download goes on.
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        mLength = conn.getContentLength();
        if (mLength >= 0 && position >= mLength) {
            conn.disconnect();
            return true;
        }
        conn.disconnect();
        conn = (HttpURLConnection) mUrl.openConnection();
        // This connection uses 2 s connect and read timeouts, much shorter than the 10 s and 30 s
        // of a fresh download.
        conn.setConnectTimeout(2000);
        conn.setReadTimeout(2000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("RANGE", " bytes= " + position + "-");
        // If the second response is as long as the whole file, the range was not honoured, so
        // writing restarts at offset 0; so it does when neither response gives a length.
        if (mLength == conn.getContentLength()) {
            position = 0;
        }
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            is = conn.getInputStream();
            int hasRead = 0;
            byte[] buf = new byte[4096];
            long time = System.currentTimeMillis();
            // Mode "rws" writes content and metadata synchronously on each write. The seek makes a
            // resumed download continue at the old end of the file.
            raf = new RandomAccessFile(file, "rws");
            raf.seek(position);
            while ((hasRead = is.read(buf)) != -1) {
                raf.write(buf, 0, hasRead);
                position += hasRead;

                // With a known length, sends progress at most every 200 ms, as what = 2 with a
                // percentage, e.g. 512 of 2048 bytes gives 25.
                if (System.currentTimeMillis() - time > 200) {
                    if (mHandler != null && mLength > 0) {
                        Message msg = new Message();
                        msg.obj = (int) (position * 100 / mLength);
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                    time = System.currentTimeMillis();
                }
                // Cancellation is checked after each chunk is written, so the partial file stays
                // on disk and a later down() resumes from its size.
                if (state == STATE_CANCEL) {
                    return false;
                }
            }
            return true;
        } finally {
            if (raf != null) {
                raf.close();
            }
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Makes sure the folder ends with a separator and exists. With no SD card it writes to a
     * private app file named filename; otherwise it writes to savePath + filename, replacing any
     * earlier content. Returns false when cancelled and true at the end of the stream; the output
     * is closed in both cases.
     */
    private boolean write2SDFromInput(String savePath, String filename,
                                      InputStream input) throws IOException {
        File file = null;
        if (!savePath.endsWith(File.separator)) {
            savePath += File.separator;
        }
        file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        OutputStream output = null;
        if (!FileUtils.checkSDCard()) {
            output = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
        } else {
            file = new File(savePath + filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            output = new FileOutputStream(file);
        }
        try {
            int hasRead = 0;
            long sum = 0;
            byte[] buf = new byte[4096];
            long time = System.currentTimeMillis();
            while ((hasRead = input.read(buf)) != -1) {
                output.write(buf, 0, hasRead);

                sum += hasRead;
                if (System.currentTimeMillis() - time > 200) {
                    if (mHandler != null && mLength > 0) {
                        Message msg = new Message();
                        // sum counts only the bytes of this copy, e.g. 1 MB written of a 4 MB
                        // length gives 25.
                        msg.obj = (int) (sum * 100 / mLength);
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                    time = System.currentTimeMillis();
                }
                if (state == STATE_CANCEL) {
                    return false;
                }
            }
        } finally {
            output.close();
        }

        return true;
    }

    /**
     * Only sets the flag. The running loop returns false at its next chunk, and down() then
     * returns "-3".
     */
    public void cancel() {
        state = STATE_CANCEL;
    }

    /**
     * 下载文件
     *
     * @param url  文件下载url
     * @param folder 文件存放的文件夹
     * @param name 文件保存的名字
     * @return 文件的下载路径；失败时为 "-1"（空间不足）、"-2"（异常）或 "-3"（未完成）
     */
    public String down(String url, String folder, String name) {
        state = STATE_DOWNLAODING;
        String d = null;
        try {
            File file = null;
            // The file to resume from is chosen the same way as the write target: the private
            // files directory with no SD card, otherwise folder.
            if (!FileUtils.checkSDCard()) {
                File path = mContext.getFilesDir();
                file = new File(path.toString(), name);
            } else {
                file = new File(folder, name);
            }
            // "-3" is the default, so a cancelled copy returns it because no path gets assigned.
            d = "-3";
            if (file.exists()) {
                if (!folder.endsWith(File.separator)) {
                    folder += File.separator;
                }
                // The current file size becomes the byte offset to resume from.
                long offset = HttpHelper.fileSize(file.getPath());
                if (inputStreamFrom(url, offset, file)) {
                    d = getStoragePath(mContext, folder, name);
                }
            } else {
                // This connection also sets mLength, which haveSpace reads before any byte is
                // written. On "-1" nothing is written and the stream is only closed.
                InputStream input = getInputStreamFromUrl(url);
                try {
                    if (!haveSpace(mLength)) {
                        d = "-1";
                    } else {
                        if (write2SDFromInput(folder, name, input)) {
                            d = getStoragePath(mContext, folder, name);

                        }
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.toString());
            // Any exception, such as an unreachable URL or a failed write, becomes "-2".
            d = "-2";
        }
        return d;
    }

    public void setDownHandler(Handler handler) {
        // The handler receives what=2 messages with an Integer percentage in obj, which is the
        // shape HttpFileInfoHandler expects.
        mHandler = handler;
    }

}
