package com.baidu.searchbox.feed.tab.manage;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the added tabs of the tab manager's grid be dragged into a new order: the adapter starts a
 * drag itself (in edit mode), a drop on another added tab moves it there, and rows of other kinds
 * neither move nor take a drop.
 */
public class MultiTabItemDragHelperCallback extends ItemTouchHelper.Callback {
    private DragItemListener mDragItemListener;

    public void setDragItemListener(DragItemListener listener) {
        mDragItemListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() != MultiTabItemAdapter.TYPE_ADDED_ITEM) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        if (target.getItemViewType() != MultiTabItemAdapter.TYPE_ADDED_ITEM || mDragItemListener == null) {
            return false;
        }
        mDragItemListener.onItemsMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
