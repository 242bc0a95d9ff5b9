package common.network;

/**
 * Receives the progress, failure and success of one download from HttpFileInfoHandler.
 */
public interface DownCallback {

    /**
     * 进度变化后的回调
     *
     * @param progress 当前进度
     */
    void onUpdate(int progress);

    /**
     * 下载失败的回调
     *
     * @param msg 失败信息
     */
    void onFailed(String msg);

    /**
     * 下载成功的回调
     *
     * @param savePath 下载成功的路径
     */
    void onload(String savePath);
}
