/*
 * Shows a fixed list of beauty adjustments. Position 0 is a reset entry that only notifies the
 * listener, and position 1 is drawn as a divider line. The other positions can be selected.
 * Selection lives in mItemsClickStateList, one flag per array entry, with mLastClickPosition
 * pointing at the flagged one. Both clicks and setBeautyTypeChecked go through setClickPosition,
 * which moves the flag and calls the listener. Clicks also call notifyDataSetChanged so every row
 * is redrawn from the flags.
 */
package com.baidu.tieba.ala.alaar.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.live.ar.AlaFilterAndBeautyData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.pageconfig.MasterBeautyResourceConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class FaceBeautyAdapter extends BaseAdapter {
    /**
     * Array order fixes the list positions. Entries 0 and 1 share the reset key, and entries from
     * 2 on are keyed by AlaFilterAndBeautyData.BeautyAdjustKey JSON keys.
     */
    public final BeautyStruct[] BEAUTY_ITEM_ARRAY;
    private OnItemSelectedListener mOnItemSelectedListener;
    private MasterBeautyResourceConfig mResourceConfig;
    private ViewGroup mOwnerRecyclerView = null;
    /**
     * -1 until the first selection.
     */
    private int mLastClickPosition = -1;
    private int mFirstItemOffsetx = 0;
    /**
     * Parallel to BEAUTY_ITEM_ARRAY. A null entry means the item was never selected and is drawn
     * as unselected.
     */
    private ArrayList<Boolean> mItemsClickStateList = null;

    public interface OnItemSelectedListener {
        void onItemSelected(int i, int[] iArr);
    }

    public FaceBeautyAdapter(ViewGroup viewgroup) {
        this.BEAUTY_ITEM_ARRAY = new BeautyStruct[]{new BeautyStruct(R.drawable.ar_beauty_reset, "beauty_reset", 0, "重置"), new BeautyStruct(R.drawable.ar_beauty_reset, "beauty_reset", 0, "line"), new BeautyStruct(R.drawable.ar_beauty_white, AlaFilterAndBeautyData.BeautyAdjustKey.whiten.getJsonKey(), 10, "美白"), new BeautyStruct(R.drawable.ar_beauty_blur, AlaFilterAndBeautyData.BeautyAdjustKey.smooth.getJsonKey(), 20, "磨皮"), new BeautyStruct(R.drawable.ar_beauty_bigeye, AlaFilterAndBeautyData.BeautyAdjustKey.eye.getJsonKey(), 30, "大眼"), new BeautyStruct(R.drawable.ar_beauty_thinface, AlaFilterAndBeautyData.BeautyAdjustKey.thinFace.getJsonKey(), 40, "瘦脸"), new BeautyStruct(R.drawable.ar_beauty_vface, AlaFilterAndBeautyData.BeautyAdjustKey.vFace.getJsonKey(), 50, "\u4e0b\u989a\u89d2"), new BeautyStruct(R.drawable.ar_beauty_facelength, AlaFilterAndBeautyData.BeautyAdjustKey.threeCounts.getJsonKey(), 60, "脸长"), new BeautyStruct(R.drawable.ar_beauty_chin, AlaFilterAndBeautyData.BeautyAdjustKey.chin.getJsonKey(), 70, "下巴"), new BeautyStruct(R.drawable.ar_beauty_nose, AlaFilterAndBeautyData.BeautyAdjustKey.nose.getJsonKey(), 80, "鼻子")};
        this.mOwnerRecyclerView = viewgroup;
        this.mItemsClickStateList = new ArrayList<>();
        initItemsClickState();
    }

    private void initItemsClickState() {
        if (this.mItemsClickStateList == null) {
            return;
        }
        this.mItemsClickStateList.clear();
        // The new Boolean array holds only nulls, so the list gets exactly one null slot per item,
        // and set() works for any valid position.
        this.mItemsClickStateList.addAll(Arrays.asList(new Boolean[this.BEAUTY_ITEM_ARRAY.length]));
    }

    /**
     * A negative position means no match and is ignored. This method does not refresh views
     * itself. The setBeautyTypeChecked path therefore shows the new state only when the rows are
     * next bound.
     */
    private void setClickPosition(int clickPosition, int[] itemLoc) {
        if (clickPosition < 0) {
            return;
        }
        // Clears the old flag so at most one flag is true.
        if (this.mLastClickPosition >= 0 && this.mLastClickPosition != clickPosition) {
            this.mItemsClickStateList.set(this.mLastClickPosition, false);
        }
        this.mItemsClickStateList.set(clickPosition, true);
        this.mLastClickPosition = clickPosition;
        if (this.mOnItemSelectedListener != null) {
            this.mOnItemSelectedListener.onItemSelected(clickPosition, itemLoc);
        }
    }

    @Override
    public int getCount() {
        return this.BEAUTY_ITEM_ARRAY.length;
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows read their data from BEAUTY_ITEM_ARRAY by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is stored as the item view's tag, so a recycled convertView gives back
            // its holder.
            holder.mItemView = new BeautyItemView(this.mOwnerRecyclerView.getContext());
            holder.mItemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unboxed only after the null check, because untouched slots hold null.
        if (this.mItemsClickStateList.get(position) != null && this.mItemsClickStateList.get(position).booleanValue()) {
            holder.mItemView.setSelectedBackground(this.mResourceConfig);
        } else {
            holder.mItemView.setUnselectedBackground(this.mResourceConfig);
        }
        holder.mItemView.setItemIcon(this.BEAUTY_ITEM_ARRAY[position % this.BEAUTY_ITEM_ARRAY.length].mDrawableId);
        holder.mItemView.setItemText(this.BEAUTY_ITEM_ARRAY[position % this.BEAUTY_ITEM_ARRAY.length].mShowName);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] loc = new int[2];
                // loc stays {0, 0} if the tag is not a ViewHolder.
                if (v.getTag() != null && (v.getTag() instanceof ViewHolder)) {
                    ((ViewHolder) v.getTag()).mItemView.getLocationOnScreen(loc);
                }
                // The reset item only notifies the listener and never stays selected
                if (position != 0) {
                    if (FaceBeautyAdapter.this.mLastClickPosition != position) {
                        View item = FaceBeautyAdapter.this.mOwnerRecyclerView.getChildAt(FaceBeautyAdapter.this.mLastClickPosition);
                        if (item != null && (item instanceof AlaLiveMultiBeautyFilterItemView)) {
                            ((AlaLiveMultiBeautyFilterItemView) item).setUnselectedBackground(FaceBeautyAdapter.this.mResourceConfig);
                        }
                        // Guards the -1 start value, which set() would reject.
                        if (FaceBeautyAdapter.this.mLastClickPosition >= 0) {
                            FaceBeautyAdapter.this.mItemsClickStateList.set(FaceBeautyAdapter.this.mLastClickPosition, false);
                        }
                    }
                    if (v.getTag() != null) {
                        ((ViewHolder) v.getTag()).mItemView.setSelectedBackground(FaceBeautyAdapter.this.mResourceConfig);
                    }
                    // Moves the flag and notifies the listener with the row's location; the
                    // refresh that follows redraws every row from the flags.
                    FaceBeautyAdapter.this.setClickPosition(position, loc);
                    FaceBeautyAdapter.this.notifyDataSetChanged();
                } else if (FaceBeautyAdapter.this.mOnItemSelectedListener != null) {
                    FaceBeautyAdapter.this.mOnItemSelectedListener.onItemSelected(position, loc);
                }
            }
        });
        // Only position 0 gets the offset; every other row is reset to zero because views are
        // recycled.
        if (position == 0 && this.mFirstItemOffsetx != 0) {
            holder.mItemView.setPadding(this.mFirstItemOffsetx, 0, 0, 0);
        } else {
            holder.mItemView.setPadding(0, 0, 0, 0);
        }
        // The second item is shown as a divider line
        if (position == 1) {
            // Hides the head and label and shows the line; the else branch restores them for
            // recycled views.
            holder.mItemView.mRlHead.setVisibility(View.GONE);
            holder.mItemView.mItemText.setVisibility(View.GONE);
            holder.mItemView.mLine.setVisibility(View.VISIBLE);
        } else {
            holder.mItemView.mRlHead.setVisibility(View.VISIBLE);
            holder.mItemView.mItemText.setVisibility(View.VISIBLE);
            holder.mItemView.mLine.setVisibility(View.GONE);
        }
        return holder.mItemView;
    }

    /**
     * A linear scan that stops at the first entry whose key equals beautyType. For example, the
     * whiten key matches index 2, and the reset key matches index 0, not 1. With no match,
     * clickPosition stays -1 and nothing changes. The listener gets a null location.
     */
    public void setBeautyTypeChecked(String beautyType) {
        if (TextUtils.isEmpty(beautyType)) {
            return;
        }
        int clickPosition = -1;
        int i = 0;
        while (true) {
            if (i >= this.BEAUTY_ITEM_ARRAY.length) {
                break;
            } else if (!beautyType.equals(this.BEAUTY_ITEM_ARRAY[i].mBeautyType)) {
                i++;
            } else {
                clickPosition = i;
                break;
            }
        }
        setClickPosition(clickPosition, null);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    public void setPageResourceConfig(MasterBeautyResourceConfig resourceConfig) {
        this.mResourceConfig = resourceConfig;
    }

    public void setFirstItemOffsetx(int firstItemOffsetx) {
        this.mFirstItemOffsetx = firstItemOffsetx;
    }

    /**
     * Keeps the item view a row was built with, so a recycled row can be found again through its
     * tag.
     */
    public class ViewHolder {
        public BeautyItemView mItemView;

        public ViewHolder() {
        }
    }

    public static class BeautyStruct {
        public int mDrawableId;
        public String mBeautyType;
        public String mShowName;
        public int mValue;

        /**
         * Parameters come in the order drawable, type, value, name, unlike the field order; the
         * array in the constructor above follows this order.
         */
        public BeautyStruct(int mDrawableId, String mBeautyType, int mValue, String mShowName) {
            this.mDrawableId = mDrawableId;
            this.mBeautyType = mBeautyType;
            this.mValue = mValue;
            this.mShowName = mShowName;
        }
    }
}
