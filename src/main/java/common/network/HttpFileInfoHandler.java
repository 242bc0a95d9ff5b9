/*
 * Turns posted download messages into DownCallback calls: what 0 goes to onFailed and what 1 to
 * onload, each with obj as a string; what 2 goes to onUpdate with obj as an Integer; other codes
 * are ignored. It also holds the url, folder and filename of a download for whoever posts to it.
 */
package common.network;

import android.os.Handler;
import android.os.Message;

public class HttpFileInfoHandler extends Handler {

    private DownCallback mDownloadCallback;

    public HttpFileInfoHandler(String name) {
        mName = name;
    }

    public DownCallback getCallback() {
        return mDownloadCallback;
    }

    public String getFilename() {
        return mFilename;
    }

    public String getFolder() {
        return mFolder;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void handleMessage(Message msg) {
        // This handler uses the superclass's no-argument constructor, so messages are handled on
        // the Looper of the thread that created it.
        switch (msg.what) {
            case 0:
                // With no callback set the message is dropped. obj must not be null here, or
                // toString throws.
                if (mDownloadCallback != null) {
                    mDownloadCallback.onFailed(msg.obj.toString());
                }
                break;
            case 1:
                if (mDownloadCallback != null) {
                    mDownloadCallback.onload(msg.obj.toString());
                }
                break;
            case 2:
                // obj must be an Integer, as HttpDownloader sends; any other type throws
                // ClassCastException.
                dispatchProgress((Integer) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 分发当前进度
     *
     * @param progress 当前进度
     */
    private void dispatchProgress(int progress) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onUpdate(progress);
        }
    }

    public void setCallback(DownCallback callback) {
        mDownloadCallback = callback;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public void setFolder(String folder) {
        mFolder = folder;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private String mName;
    private String mFolder;
    private String mFilename;
    private String mUrl;

}
