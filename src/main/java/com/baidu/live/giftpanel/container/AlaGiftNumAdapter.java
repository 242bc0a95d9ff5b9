/*
 * List adapter for the gift-count picker. It shows one row per AlaGiftNumberInfo followed by one
 * trailing row for entering a custom count. Position decides the row type: the last position is
 * the custom row, and getItem returns null for it. Both row types share one layout, so getView
 * resets text, gravity and number visibility for each type.
 */
package com.baidu.live.giftpanel.container;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.live.component.gift.panel.R;
import com.baidu.live.giftdata.AlaGiftNumberInfo;

import java.util.List;

public class AlaGiftNumAdapter extends BaseAdapter {
    /**
     * Matches the two row types so ListView keeps a separate recycle pool for each.
     */
    private static final int VIEW_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_CUSTOM = 1;
    private static final int VIEW_TYPE_SPECIFIED = 0;
    private Context mContext;
    private List<AlaGiftNumberInfo> mNumInfos;
    private int mType;

    public class ViewHolder {
        public TextView num;
        public TextView text;

        private ViewHolder() {
        }
    }

    public AlaGiftNumAdapter(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    // One extra trailing row for the custom number entry
    public int getCount() {
        if (this.mNumInfos == null) {
            return 1;
        }
        return this.mNumInfos.size() + 1;
    }

    public AlaGiftNumberInfo getItem(int position) {
        // The last position is the custom row, so it and out-of-range positions give null.
        // Example: 3 infos give a count of 4, positions 0 to 2 return items and position 3 returns
        // null.
        if (this.mNumInfos == null || position < 0 || position >= getCount() - 1) {
            return null;
        }
        return this.mNumInfos.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public int getItemViewType(int position) {
        if (position != getCount() - 1) {
            return VIEW_TYPE_SPECIFIED;
        }
        return VIEW_TYPE_CUSTOM;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view without a tag is treated as fresh and inflated; otherwise its holder is reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.liveshow_ala_gift_num_item, null);
            viewHolder = new ViewHolder();
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            // If the asset font fails to load, the error is ignored and the number keeps its
            // default typeface.
            try {
                Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/dinalternate.ttf");
                viewHolder.num.setTypeface(typeface);
            } catch (Exception e) {
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlaGiftNumberInfo item = getItem(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SPECIFIED:
                if (item != null) {
                    int number;
                    String name;
                    // Counts of zero or less are shown as 1, and a null name is shown as an empty
                    // string.
                    if (item.getNumber() > 0) {
                        number = item.getNumber();
                    } else {
                        number = 1;
                    }
                    if (item.getName() != null) {
                        name = item.getName();
                    } else {
                        name = "";
                    }
                    viewHolder.text.setText(name);
                    viewHolder.text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.num.setVisibility(View.VISIBLE);
                    viewHolder.num.setText(String.valueOf(number));
                    break;
                }
                // A specified row with no item clears its text and hides the number.
                viewHolder.text.setText("");
                viewHolder.num.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_CUSTOM:
                viewHolder.text.setText(R.string.ala_custom_num);
                // The custom row drops its padding and centers its text because it has no number
                // beside it.
                viewHolder.text.setPadding(0, 0, 0, 0);
                viewHolder.text.setGravity(Gravity.CENTER);
                viewHolder.num.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after changing it on a live
     * adapter.
     */
    public void setNumInfos(List<AlaGiftNumberInfo> numInfos) {
        this.mNumInfos = numInfos;
    }
}
