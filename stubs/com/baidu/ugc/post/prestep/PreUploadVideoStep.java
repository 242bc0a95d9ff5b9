// Stand-in for the capture SDK's pre-upload step (com.baidu.ugc.post.prestep): uploads the muxed
// video of a post ahead of the publish step, through the module's UploadManager (an
// UploadVideoTask), and tells the post its progress and, when done, the video's path, media id
// and store key (kept by ProcessCacheManager for the publish request).
package com.baidu.ugc.post.prestep;

import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.publish.upload.ProcessCacheManager;
import com.baidu.ugc.publish.upload.UploadFileTask;
import com.baidu.ugc.publish.upload.UploadManager;
import com.baidu.ugc.publish.upload.UploadVideoTask;

import java.util.ArrayList;
import java.util.List;

public class PreUploadVideoStep {

    public interface OnPreUploadVideoListenenr {
        void onPreUploadStart();

        void onPreUploadProgress(int progress);

        void onPreUploadSuccess(String videoPath, String mediaId, String bosKey);

        void onPreUploadError(ErrorLogInfo errorLogInfo);
    }

    private final OnPreUploadVideoListenenr mListener;

    public PreUploadVideoStep(OnPreUploadVideoListenenr listener) {
        mListener = listener;
    }

    public void startUplodVideo(final VideoMuxerData videoMuxerData) {
        final String videoPath = videoMuxerData.getVideoPath();
        PageInfo pageInfo = new PageInfo();
        UploadVideoTask task = new UploadVideoTask(pageInfo, videoPath);
        List<UploadFileTask> tasks = new ArrayList<>();
        tasks.add(task);
        UploadManager.getInstance().setUploadCallback(new UploadManager.UploadCallback() {
            @Override
            public void onError(int errorCode, ErrorLogInfo errorLogInfo) {
                mListener.onPreUploadError(errorLogInfo);
            }

            @Override
            public void onProgress(UploadFileTask task, int value) {
                mListener.onPreUploadProgress(value);
            }

            @Override
            public void onStart(UploadFileTask task) {
                mListener.onPreUploadStart();
            }

            @Override
            public void onSuccess(UploadFileTask task) {
                ProcessCacheManager.MediaRes res = ProcessCacheManager.getInstance().uploadCacheBean.mediaRes;
                mListener.onPreUploadSuccess(videoPath, res == null ? task.getBosKey() : res.getMediaId(),
                        task.getBosKey());
            }

            @Override
            public void onFailed(UploadFileTask task) {
                ErrorLogInfo info = new ErrorLogInfo();
                info.msg = "upload failed: " + task.getFilePath();
                mListener.onPreUploadError(info);
            }
        });
        UploadManager.getInstance().startAll(pageInfo, tasks, 0);
    }
}
