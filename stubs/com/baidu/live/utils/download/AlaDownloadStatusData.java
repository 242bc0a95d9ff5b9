// Stand-in for the Ala live SDK's download state message (com.baidu.live.utils.download.AlaDownloadStatusData),
// sent as command 2913078: the job and its state (5 done, 2 or 6 failed).
package com.baidu.live.utils.download;

public class AlaDownloadStatusData {
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_SUCCESS = 5;
    public static final int STATUS_CHECK_FAIL = 6;

    public DownloadData mDownloadData;
    public int mCurrentStatus;

    public AlaDownloadStatusData(DownloadData data, int status) {
        mDownloadData = data;
        mCurrentStatus = status;
    }
}
