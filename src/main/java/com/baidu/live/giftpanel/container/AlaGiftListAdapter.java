/*
 * Backs one grid page of the gift panel. The setters only store state that getView reads when it
 * binds a cell. setGiftItems and updateLiveBean are the only calls that ask the grid to redraw.
 * updateItemByDynamicId and updateItemByThroneEnabled rebind visible cells in place by calling
 * getView on the cell that is already on screen. Level, throne, selection and height changes made
 * through the other setters show only when a cell is next bound.
 */
package com.baidu.live.giftpanel.container;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.component.gift.panel.R;
import com.baidu.live.gift.FreeGiftExtKt;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.runtime.TbPageContext;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the gift panel's grid: each cell shows a gift's picture, name and price (YY coin in
 * rooms that use it); the selected cell is highlighted. Level gifts above the user's level and
 * throne gifts while the throne is off are shown dimmed.
 */
public class AlaGiftListAdapter extends BaseAdapter {
    /** Set once the balance is shown in YY coin: prices are shown in YY coin too. */
    public static boolean isAtYbState = false;
    /** The room gives free gifts: a free gift's cell shows how many are left. */
    private boolean mFreeGiftOn;

    /**
     * Used only to look up the price and free-count strings.
     */
    private final TbPageContext mContext;
    private final int mType;
    private final List<AlaGiftItem> mGiftItems = new ArrayList<>();
    /**
     * -1 means no cell is highlighted.
     */
    private int mSelectedPosition = -1;
    /**
     * -1 means the user's level is unknown, and then the level lock is skipped in getView.
     */
    private int mUserLevel = -1;
    /**
     * 0 or less keeps each cell's own height.
     */
    private int mItemHeight;
    private boolean mThroneEnabled;
    private boolean mNewGiftPriceStrategy;
    private boolean mUseYYCoin;

    public AlaGiftListAdapter(TbPageContext context, int type) {
        mContext = context;
        mType = type;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list
     * don't reach the grid. Passing null empties it.
     */
    public void setGiftItems(List<AlaGiftItem> items) {
        mGiftItems.clear();
        if (items != null) {
            mGiftItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setNewGiftPriceStrategy(boolean newStrategy) {
        mNewGiftPriceStrategy = newStrategy;
    }

    /**
     * Like the other plain setters, this doesn't redraw; the value is used at the next getView.
     */
    public void setmUserLevel(int userLevel) {
        mUserLevel = userLevel;
    }

    public void setThroneEnabled(boolean enabled) {
        mThroneEnabled = enabled;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
    }

    /**
     * A null bean turns off both YY coin prices and free-gift counts.
     */
    public void updateLiveBean(LiveBean liveBean) {
        mUseYYCoin = liveBean != null && liveBean.isUseYYCoin();
        mFreeGiftOn = liveBean != null && liveBean.liveFreeGiftData != null && liveBean.liveFreeGiftData.enable;
        notifyDataSetChanged();
    }

    /** Rebinds the visible cell of this gift (its dynamic resource has arrived). */
    public void updateItemByDynamicId(GridView gridView, String giftId, String url) {
        for (int i = 0; i < mGiftItems.size(); i++) {
            if (giftId != null && giftId.equals(mGiftItems.get(i).getGift_id())) {
                // Turns the data position into a child index. For example, with the first visible
                // position at 8, gift 10 is child 2. An off-screen gift gives an out-of-range
                // index, getChildAt returns null, and the cell is skipped.
                View cell = gridView.getChildAt(i - gridView.getFirstVisiblePosition());
                if (cell != null) {
                    // getView reuses a cell whose tag is a ViewHolder, so this rebinds the
                    // on-screen view in place.
                    getView(i, cell, gridView);
                }
            }
        }
    }

    public void updateItemByThroneEnabled(GridView gridView, boolean enabled) {
        mThroneEnabled = enabled;
        for (int i = 0; i < gridView.getChildCount(); i++) {
            // Only cells on screen are rebound. The size check guards against a grid that is
            // showing more children than the adapter has items.
            int position = gridView.getFirstVisiblePosition() + i;
            if (position < mGiftItems.size() && mGiftItems.get(position).isGuardThroneGift()) {
                getView(position, gridView.getChildAt(i), gridView);
            }
        }
    }

    @Override
    public int getCount() {
        return mGiftItems.size();
    }

    @Override
    public AlaGiftItem getItem(int position) {
        return position >= 0 && position < mGiftItems.size() ? mGiftItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a ViewHolder tag is not reused, because its children can't be found.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mItemHeight > 0) {
            // Set on every bind so that recycled cells also pick up a new height.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        AlaGiftItem item = getItem(position);
        // A position with no item (for example, a stale rebind) returns the cell unchanged.
        if (item == null) {
            return convertView;
        }
        holder.image.setImageURI(item.getThumbnail_url());
        holder.name.setText(item.getGift_name());
        // The YY price is used only when it is non-empty; otherwise the cell falls back to the
        // regular price. So a gift with an empty YY price shows its regular price even in a YY
        // coin room.
        String price = (mUseYYCoin || isAtYbState) && !item.getYYPrice().isEmpty() ? item.getYYPrice() : item.getPrice();
        // A free gift shows the viewer's remaining count instead of a price, but only while the
        // room has free gifts on.
        if (item.isFreeGift() && mFreeGiftOn) {
            // the room's free gifts: how many the viewer has now (FreeGiftManagerPlugin counts them)
            holder.price.setText(mContext.getResources().getString(R.string.ala_gift_free_count, FreeGiftExtKt.getFreeGiftAvailableCount()));
        } else {
            holder.price.setText(mContext.getResources().getString(R.string.ala_gift_price_tdou_label, price));
        }
        // Example: gift type 8 needs level 13, so with a user level of 10 the cell is dimmed. With
        // a level of -1 (unknown), only the lock flag and the throne rule apply.
        boolean locked = item.isLock()
                || (item.isGuardThroneGift() && !mThroneEnabled)
                || (item.isLevelGift() && mUserLevel >= 0 && mUserLevel < requiredLevel(item.getGiftType()));
        // Only the alpha changes; nothing here blocks selecting a dimmed gift.
        convertView.setAlpha(locked ? 0.5f : 1f);
        if (position == mSelectedPosition) {
            convertView.setBackgroundResource(R.drawable.gift_panel_item_selected_bg);
        } else {
            // Recycled cells keep their old background, so unselected cells must be cleared
            // explicitly.
            convertView.setBackground(new ColorDrawable(0));
        }
        return convertView;
    }

    /** The user level a level gift needs (as AlaGiftSendBtnController checks it). */
    private static int requiredLevel(int giftType) {
        // Types 6 to 12 map to rising level needs. Any other type needs 0, so it is never locked
        // by level.
        switch (giftType) {
            case 6: return 3;
            case 7: return 7;
            case 8: return 13;
            case 9: return 22;
            case 10: return 29;
            case 11: return 39;
            case 12: return 47;
            default: return 0;
        }
    }

    public static class ViewHolder {
        final LinearLayout root;
        final SimpleDraweeView image;
        final TextView name;
        final TextView price;

        ViewHolder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            // The picture is a 48dp square, converted to pixels with the screen density.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            image = new SimpleDraweeView(context);
            root.addView(image, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextColor(0xFFFFFFFF);
            name.setGravity(Gravity.CENTER);
            root.addView(name);
            price = new TextView(context);
            price.setTextColor(0x99FFFFFF);
            price.setGravity(Gravity.CENTER);
            root.addView(price);
        }

        /** The cell leaves the screen: its picture is let go. */
        public void recycle() {
            // Clearing the URI lets go of the image the cell was holding.
            image.setImageURI((String) null);
        }
    }
}
