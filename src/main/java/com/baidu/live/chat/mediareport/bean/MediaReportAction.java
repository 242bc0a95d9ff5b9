/*
 * Media connection outcomes to report, each carrying a fixed numeric code from 101 to 106 that
 * getAction returns.
 */
package com.baidu.live.chat.mediareport.bean;

public enum MediaReportAction {

    /**
     * 推流建联成功
     */
    PUSH_SUCCESS(101),

    /**
     * 拉流建联成功
     */
    PULL_SUCCESS(102),

    /**
     * 主动结束
     */
    ENDS_NORMALLY_BY_SELF(103),

    /**
     * 对方正常结束
     */
    ENDS_NORMALLY_BY_REMOTE(104),

    /**
     * 主动异常退出
     */
    ENDS_ERROR_BY_SELF(105),

    /**
     * 对方异常退出
     */
    ENDS_ERROR_BY_REMOTE(106);

    /**
     * Numeric code used when reporting this outcome.
     */
    private int action;

    MediaReportAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
