/*
 * Supplies the grid of extra actions, each an icon above a title, and passes a tapped item to the
 * IItemClickListener given at construction. initData fills the list with two entries, take photo
 * and photo album, and then fits the grid's column count to the number of entries. Each item is a
 * plain pair of drawable and string resource ids.
 */
package com.baidu.fortunecat.im.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.material.widget.RedTipImageView;

import java.util.ArrayList;

public class ShowMoreAdapter extends BaseAdapter {
    private static final String TAG = ShowMoreAdapter.class.getSimpleName();

    /**
     * Filled by initData and read directly by getCount, getItem and getView.
     */
    public ArrayList<MoreItemData> mArrayList = new ArrayList<>();

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Kept so that reSizeColumn can change its column count.
     */
    private GridView mGridView;
    private IItemClickListener mListener;
    public ShowMoreAdapter(Context context, GridView gridView, IItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGridView = gridView;
    }

    /**
     * Matches the column count to the number of entries only for 2, 3 or 4 items and leaves the
     * grid as it is for any other count; the two default items give two columns.
     */
    private void reSizeColumn() {
        if(mArrayList.size() == 3) {
            mGridView.setNumColumns(3);
        } else if (mArrayList.size() == 2) {
            mGridView.setNumColumns(2);
        } else if (mArrayList.size() == 4) {
            mGridView.setNumColumns(4);
        }
    }

    @Override
    public int getCount() {
        return  mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList == null ? null : mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root parameters are not applied; the
            // annotation above silences the lint warning about this.
            convertView = mInflater.inflate(R.layout.bd_im_more_gridview_item, null);
            holder.mImageView = (RedTipImageView)convertView.findViewById(R.id.bd_im_chat_item_img);
            holder.mTitleView = (TextView)convertView.findViewById(R.id.bd_im_chat_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list binds nothing and returns the view unchanged.
        final MoreItemData itemData = position < mArrayList.size() ? mArrayList.get(position) : null;
        if (itemData != null) {
            holder.mImageView.setImageResource(itemData.mImgId);
            holder.mTitleView.setText(itemData.mTitleId);

            // Only the image responds to taps; the listener gets the item itself, not its
            // position, and must not be null.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(itemData);
                }
            });
        }

        return convertView;
    }

    public void initData() {
        // Cleared first, so repeated calls do not duplicate the two entries.
        mArrayList.clear();

        MoreItemData item = new MoreItemData(R.drawable.bd_im_take_photo, R.string.bd_im_take_photo);
        mArrayList.add(item);

        item = new MoreItemData(R.drawable.bd_im_photo_album, R.string.bd_im_photo_album);
        mArrayList.add(item);

        reSizeColumn();
    }

    public class ViewHolder {
        public RedTipImageView mImageView;
        public TextView mTitleView;
    }

    /**
     * Holds resource ids, not loaded text or images; getView resolves them when it binds a cell.
     */
    public static class MoreItemData {
        public MoreItemData(int mImgId, int mTitleId) {
            this.mImgId = mImgId;
            this.mTitleId = mTitleId;
        }

        public int mImgId;
        public int mTitleId;

        public int getmTitleId() {
            return mTitleId;
        }
    }

    /**
     * Called from the image's click handler with the item bound to the tapped cell.
     */
    public interface IItemClickListener {
        public void onItemClick(MoreItemData itemData);
    }
}
