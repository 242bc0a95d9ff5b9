/*
 * Opens a connection to a URL only to read its Content-Length, and returns that number as a
 * decimal string. The result is "-1" when the server gives no length and "-2" if any exception is
 * thrown.
 */
package common.network;

import android.content.Context;
import android.os.Handler;

import com.baidu.hao123.framework.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileInfo {

    private static final String TAG = "HttpFileHeader";

    private static final int STATE_INIT = 1;
    private static final int STATE_DOWNLAODING = 2;
    private static final int STATE_CANCEL = 3;

    private URL mUrl = null;
    private int mLength = 0;
    private int state = STATE_INIT;
    private Context mContext;
    private Handler mHandler;

    public HttpFileInfo(Context context) {
        mContext = context;
    }

    public void cancel() {
        state = STATE_CANCEL;
    }

    /**
     * 获取远程文件的长度
     *
     * @param url 文件url
     * @param folder 文件夹
     * @param filename 文件名
     * @return 文件长度，出错时为 "-2"
     */
    public String getHttpFileInfo(String url, String folder, String filename) {
        state = STATE_DOWNLAODING;
        String d = null;
        try {
            mUrl = new URL(url);
            // getContentLength sends the request implicitly, with the default method and timeouts,
            // and the connection is dropped right after.
            HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
            mLength = conn.getContentLength();
            conn.disconnect();
            d = String.valueOf(mLength);
        } catch (Exception e) {
            LogUtils.error(TAG, e.toString());
            d = "-2";
        }
        return d;
    }

    public void setDownHandler(Handler handler) {
        mHandler = handler;
    }

}
