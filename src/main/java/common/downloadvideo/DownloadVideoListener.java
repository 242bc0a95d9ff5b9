package common.downloadvideo;

import common.network.download.Task;

/** Told how downloading a video goes: started (with the part already there), progress, done, failed. */
public interface DownloadVideoListener {
    void onStart(String url, Task task, float startProgress);

    void onProgress(float progress);

    void onSuccess(String videoPath);

    void onFailure();
}
