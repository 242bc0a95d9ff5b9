package com.baidu.searchbox.feed.tab.manage;

/**
 * Told that a dragged tab moved from one position of the tab manager's grid to another.
 */
public interface DragItemListener {
    void onItemsMove(int fromPosition, int toPosition);
}
