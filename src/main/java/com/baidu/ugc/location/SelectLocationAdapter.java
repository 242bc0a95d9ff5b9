/*
 * The place rows of the location picker, for a ListView. setList replaces the data and addList
 * appends to it. Each row shows the place name with the first match of the search word
 * highlighted, and is marked selected when its id equals that of the chosen place. A tap makes
 * that place the chosen one, redraws the list and tells the listener.
 */
package com.baidu.ugc.location;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.fortunecat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of the location picker: each row shows a place's name (the searched word
 * highlighted); the place already chosen is marked, and a tap tells the screen.
 */
public class SelectLocationAdapter extends BaseAdapter {

    public interface OnLocationSelectedListener {
        void onSelectedItem(LocationInfoModel model);
    }

    private static final int HIGHLIGHT_COLOR = 0xFFFF4F4F;

    private final Context mContext;
    private final OnLocationSelectedListener mListener;
    private LocationInfoModel mSelected;
    private final List<LocationInfoModel> mData = new ArrayList<>();
    /**
     * An empty word means no highlight; it is never null.
     */
    private String mSearchWord = "";

    public SelectLocationAdapter(Context context, LocationInfoModel selected, OnLocationSelectedListener listener) {
        mContext = context;
        mSelected = selected;
        mListener = listener;
    }

    public List<LocationInfoModel> getData() {
        return mData;
    }

    /**
     * Clears the data and then appends. Neither this method nor addList asks the list to redraw.
     */
    public void setList(List<LocationInfoModel> list) {
        mData.clear();
        addList(list);
    }

    public void addList(List<LocationInfoModel> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    public void setSearchWord(String word) {
        // Null is stored as empty so getView can call length() safely.
        mSearchWord = word == null ? "" : word;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LocationInfoModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);
        final LocationInfoModel model = mData.get(position);
        TextView text = view.findViewById(R.id.tv_location_text);
        // A null name is shown as empty text.
        String name = model.getName() == null ? "" : model.getName();
        SpannableString span = new SpannableString(name);
        // Only the first, case-sensitive match is highlighted. For the name "West Lake Park" and
        // the word "Lake", start is 5 and the span covers characters 5 to 9.
        int start = TextUtils.isEmpty(mSearchWord) ? -1 : name.indexOf(mSearchWord);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + mSearchWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(span);
        // Ids are compared with TextUtils.equals, so two null ids count as equal.
        view.setSelected(mSelected != null && TextUtils.equals(mSelected.getId(), model.getId()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves before the redraw, so the previously marked row is cleared.
                // The listener is told afterwards.
                mSelected = model;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelectedItem(model);
                }
            }
        });
        return view;
    }
}
