// Stand-in for the update SDK's Download: one update download, sent in the SDK's broadcasts.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    public long mId;
    public String mSourceKey = "";
    public String mFileName;
    public String mSavedPath;
    public DownloadState mState;

    public DownloadState getState() {
        return mState;
    }
}
