package com.baidu.hao123.framework.widget.pullleftrefresh;

/**
 * Fired only when the pull state flips; a repeat of the same state is dropped.
 */
public interface OnScrollListener {
    /**
     * This method will invoke when pull state change
     *
     * @param active true means pulling false means release
     */
    void onScrollChange(boolean active);
}
