/*
 * Shows a horizontal strip of album photos that the user can reorder by long-press drag and select
 * or deselect by tapping, then confirm, cancel or restore the order it was given. setImagesData
 * loads a list and keeps a cloned snapshot of it. Drags and selection toggles edit the adapter's
 * list and set two change flags. Confirm hands the edited list to the OnDragPhotoLayoutListener
 * and saves it as JSON into the current draft, while cancel (with a prompt when there are
 * unconfirmed edits) and the arrange button reload the snapshot. Each action also sends a click
 * report when the SDK has a report callback.
 */
package com.baidu.ugc.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.entity.LocalAlbumListInfo;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.adapter.PhotoAdapter;
import com.baidu.ugc.ui.module.CommonDialog;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragPhotoLayout extends FrameLayout implements View.OnClickListener, PhotoAdapter.OnItemClickListener {

    private View mView;
    private Context mContext;
    private RecyclerView mListView;

    private PhotoAdapter mAdapter; // 图片列表适配器

    private ImageView mCancel;
    private ImageView mSelected;

    private OnDragPhotoLayoutListener mOnDragPhotoLayoutListener;
    private List<LocalAlbumInfo> mImagesMetadata; // 原始数据
    private String mLocalImageListKey;
    private View mArrangeTV;
    private CommonDialog mAlertDialog;

    /**
     * Set by any committed drag or selection toggle and cleared by confirm, arrange or the cancel
     * dialog's positive button; while set, the close button asks before discarding.
     */
    private boolean isChange = false;
    /**
     * Marks that the album differs from the loaded data. Unlike isChange, confirm leaves it set:
     * only arrange and the cancel dialog's positive button clear it. Read through
     * isLocalAlbumChange.
     */
    private boolean isDtaftChange = false;

    public DragPhotoLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragPhotoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // These steps must run in this order because each uses what the one before set: initView
        // looks up views in mView, initAdapter configures mListView, and initListener registers on
        // mAdapter. The callback field is already assigned here, since field initializers run
        // before the constructor body.
        setContentView(context);
        initView();
        initAdapter();
        initListener();
    }

    public interface OnDragPhotoLayoutListener {
        /**
         * 跳转到下一个页面
         */
        void onNextDragPhotoView(List<LocalAlbumInfo> list);

        /**
         * 取消当前页面
         */
        void onCancelDragPhotoView();
    }

    /**
     * 初始化列表
     */
    private void initAdapter() {
        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(getContext());
        localLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(localLinearLayoutManager);
        mAdapter = new PhotoAdapter(getContext());
        // Items run left to right, and the decoration leaves a 20 px gap after every item.
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = 20;
            }
        });
        mListView.setAdapter(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mListView);
    }

    /**
     * Lets items be dragged sideways but not swiped. onSelectedChanged records where a drag
     * starts, and onMove only moves item views on screen while tracking the drop position.
     * clearView then either commits the move to the adapter's list or moves the view back.
     */
    public ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        // Adapter positions of the current drag's origin and latest drop target. Both are equal
        // until onMove runs, which clearView treats as no move.
        public int startPosition, endPosition;

        /**
         * 判断拖拽方向
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Left and right are the drag directions; the zero swipe flags turn swiping off, so
            // onSwiped has nothing to do.
            int flag = makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            return flag;
        }

        /**
         * 拖拽移动时的回调
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // 不是一个类型viewHolder不可拖拽，终止拖拽
            if (viewHolder.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            // The list data is not touched here, so in clearView startPosition and endPosition
            // still index the items as they were before the drag.
            endPosition = target.getAdapterPosition();
            mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), endPosition);
            return true;
        }

        /**
         * 拖拽结束后的回调
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);

            // Without an adapter, or when a drag ends where it began, there is nothing to commit.
            if (mAdapter == null || startPosition == endPosition) {
                return;
            }
            // The data change shifts the dragged item to the drop position. Dragging from 0 to 3
            // moves item 0 to 3 and moves items 1 to 3 each one place back.
            if (mAdapter.getList().get(startPosition).isSelected
                    && mAdapter.getList().get(endPosition).isSelected) {
                // The move is kept only when the dragged item and the item at the drop position
                // are both selected.
                isChange = true;
                isDtaftChange = true;
                if (startPosition < endPosition) {
                    Collections.rotate(mAdapter.getList().subList(startPosition, endPosition + 1), -1);
                } else {
                    // Dragging back, say from 3 to 0, rotates subList(0, 4) by one: [a, b, c, d]
                    // becomes [d, a, b, c], putting the dragged item first.
                    Collections.rotate(mAdapter.getList().subList(endPosition, startPosition + 1), 1);
                }
                // 拖拽选中图片位置调换上报
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                            "photo_switch",
                            "video_photo_choose", null, null,
                            UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB,
                            UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG,
                            UgcSdk.getInstance().getStartData().mPreLoc, null);
                }
            } else {
                // The list is left unchanged and the dragged view is moved back from the drop
                // position to its start.
                mAdapter.notifyItemMoved(endPosition, startPosition);
            }
        }

        /**
         * 拖拽开始前的回调
         */
        @Override
        public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (viewHolder == null) {
                return;
            }
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Any non-idle state records the holder's current position as the origin of the
                // drag.
                startPosition = viewHolder.getAdapterPosition();
                // 新一次拖拽开始，清除上次拖拽的结束位置
                endPosition = startPosition;
            }
            // The picked-up item is enlarged by 1.2; clearView sets its scale back to 1.
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any item starts a drag, with no handle needed.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    private void initListener() {
        mCancel.setOnClickListener(this);
        mSelected.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mArrangeTV.setOnClickListener(this);
    }

    /**
     * Does nothing; selection changes are handled in onChangePhoto.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    private void initView() {
        mListView = mView.findViewById(R.id.ugc_capture_photo);
        mCancel = mView.findViewById(R.id.cancel_iv);
        mSelected = mView.findViewById(R.id.select_iv);
        mArrangeTV = mView.findViewById(R.id.ugc_capture_drag_photo_arrange);
    }

    /**
     * 设置布局
     */
    private void setContentView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_drag_photo, null);
        addView(mView);
    }

    /**
     * 设置原始数据
     */
    private void setImagesMetadata(List<LocalAlbumInfo> data) {
        // Fills a new list with clone() of each item, so reordering the list passed in does not
        // reorder this snapshot. Cancel and arrange reload from it.
        mImagesMetadata = new ArrayList<LocalAlbumInfo>(data.size());
        for (LocalAlbumInfo localAlbumInfo : data) {
            mImagesMetadata.add(localAlbumInfo.clone());
        }
    }

    /**
     * 弹出取消拖拽排序提示框
     */
    private void showCancelDialog() {
        // The dialog is built on the first cancel and reused afterwards.
        if (mAlertDialog == null) {
            mAlertDialog = new CommonDialog(BaseActivity.toRealActivity(mContext))
                    .setMessageOne(R.string.ugc_preview_drag_photo_cancel_prompt)
                    .setNegativeButton(R.string.effect_dialog_negative_text, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismiss();
                        }
                    }).setPositiveButton(R.string.effect_dialog_positive_text, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming discards every edit: both flags are cleared and the
                            // snapshot is loaded again. setImagesData replaces mImagesMetadata
                            // with fresh clones while the adapter receives the previous snapshot
                            // list, so the two no longer share a list.
                            isChange = false;
                            isDtaftChange = false;
                            setImagesData(mLocalImageListKey, mImagesMetadata);
                            mAdapter.notifyDataSetChanged();
                            if (mOnDragPhotoLayoutListener != null) {
                                mOnDragPhotoLayoutListener.onCancelDragPhotoView();
                            }
                            mAlertDialog.dismiss();
                        }
                    });
        }
        // Any exception from show() is logged instead of propagating.
        try {
            mAlertDialog.show();
        } catch (Exception e) {
            BdLog.e(e);
        }
    }

    /**
     * 更新选中图片的数据库信息
     */
    private void updateLocalAlbumDraft(String localAlbumData) {
        VideoDraftBean videoDraftBean = null;
        // enterFrom picks which draft receives the data: 1 is the current edit draft and 2 its
        // backup. Any other value saves nothing.
        if (UgcStartDataManager.enterFrom == 1) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        if (videoDraftBean != null) {
            videoDraftBean.setLocalAlbumData(localAlbumData);
            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
        }
    }

    public void setOnItemDragListener(OnDragPhotoLayoutListener listener) {
        mOnDragPhotoLayoutListener = listener;
    }

    /**
     * 显示拖拽排序的图片数据
     */
    public void setImagesData(String localImageListKey, List<LocalAlbumInfo> datets) {
        // Missing input leaves the current key, snapshot and adapter data unchanged.
        if (mAdapter == null || datets == null || localImageListKey == null) {
            return;
        }

        mLocalImageListKey = localImageListKey;

        // The snapshot is cloned from datets before the adapter gets datets, so it records the
        // order and selection exactly as passed in.
        setImagesMetadata(datets);
        mAdapter.setData(datets);
    }

    @Override
    public void onChangePhoto(int position) {
        // 图片点击选中和取消选中上报
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                    "photo_choose",
                    "video_photo_choose", null, null,
                    UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB,
                    UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG,
                    UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
        // The report above is sent even when no item is found and nothing changes.
        if (mAdapter == null) {
            return;
        }

        LocalAlbumInfo model = mAdapter.getLocalAlbumInfo(position);
        if (model == null) {
            return;
        }

        // A tap flips selection, then a full refresh redraws every item and both flags record the
        // edit.
        model.isSelected = !model.isSelected;
        mAdapter.notifyDataSetChanged();
        isChange = true;
        isDtaftChange = true;
    }

    /**
     * 隐藏view，带动画
     */
    public void hide() {
        // The animation is posted rather than started here, and it reads getHeight() when it runs.
        // The view slides down by its own height over 250 ms and becomes INVISIBLE only at the
        // end.
        post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(DragPhotoLayout.this, "translationY", 0.0f, getHeight());
                animator.setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(INVISIBLE);
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * 显示view，带动画
     */
    public void show() {
        // Mirror of hide: VISIBLE is set as the animation starts, then the view slides up from one
        // height below to its resting place.
        post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(DragPhotoLayout.this, "translationY", getHeight(), 0.0f);
                animator.setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setVisibility(VISIBLE);
                    }
                });
                animator.start();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until both a listener and the adapter exist.
        if (mOnDragPhotoLayoutListener == null || mAdapter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.cancel_iv) {
            // Unconfirmed edits bring up the discard prompt; otherwise the listener is told to
            // close at once. The close report below is sent in both cases.
            if (isChange) {
                showCancelDialog();
            } else {
                mOnDragPhotoLayoutListener.onCancelDragPhotoView();
            }
            // 点击关闭按钮事件上报
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                        "close", "video_photo_choose",
                        null, null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB,
                        UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG,
                        UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
        } else if (id == R.id.select_iv) {
            // Confirm clears isChange but leaves isDtaftChange set. An empty list is neither
            // handed on nor saved, though the confirm report is still sent.
            isChange = false;
            // 选择排序后的数据
            if (!ListUtils.isEmpty(mAdapter.getList())) {
                mOnDragPhotoLayoutListener.onNextDragPhotoView(mAdapter.getList());
                // The list is saved as JSON under mLocalImageListKey into the draft that
                // updateLocalAlbumDraft chooses.
                updateLocalAlbumDraft(LocalAlbumListInfo.toJSON(mLocalImageListKey, mAdapter.getList()));
            }
            // 确认按钮点击上报
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                        "confirm",
                        "video_photo_choose", null, null,
                        UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB,
                        UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG,
                        UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
        } else if (id == R.id.ugc_capture_drag_photo_arrange) {
            // Restores the snapshot the same way the cancel dialog does, but keeps this view open
            // and tells the listener nothing.
            isChange = false;
            isDtaftChange = false;
            setImagesData(mLocalImageListKey, mImagesMetadata);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True after any committed drag or selection toggle until arrange or a confirmed cancel resets
     * it; confirm does not reset it.
     */
    public boolean isLocalAlbumChange() {
        return isDtaftChange;
    }

}
