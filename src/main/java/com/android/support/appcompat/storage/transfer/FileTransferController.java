/*
 * Static entry points for file transfer. register hands a list of {source directory, file name
 * pattern, target directory} entries to the shared FileTransferManager instance, and
 * launchTransfer goes through that same instance.
 */
package com.android.support.appcompat.storage.transfer;

import java.util.List;

public class FileTransferController {

    /**
     * 调用处先轮训监控转移状态，建议间隔为0.5s。GuardProvider是状态监控Provider
     *
     * @return true-正在转移中
     */
    public static boolean isTransfer() {
        return false;
    }

    /**
     * 项目初始化调用注册
     *
     * @param files {@code [{原文件存储目录，原文件匹配名, 新文件存储目录}]} 注意只有名称一致才能转移成功
     */
    public static void register(List<String[]> files) {
        FileTransferManager.getInstance().register(files);
    }

    /**
     * 欲启动转移
     * 调用前确认不存在B版本转移C版本，这种情况
     */
    public static void launchTransfer() {
        FileTransferManager.getInstance().launchTransfer();
    }
}
