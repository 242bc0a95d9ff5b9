/*
 * A horizontal list of two time effects, none and reverse, shown through a TimeEffectAdapter.
 * setCurrentTimeEffect passes the active EffectType to the adapter and redraws every row.
 * showSameStyle flags entries whose effect type id appears in the list of ids it is given.
 */
package com.baidu.ugc.editvideo.editvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.editvideo.editvideo.adapter.TimeEffectAdapter;
import com.baidu.ugc.editvideo.editvideo.data.EffectData;
import com.baidu.ugc.editvideo.listener.OnTimeEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeEffectView extends LinearLayout {

    public RecyclerView mListView;
    private List<EffectData> mList = new ArrayList<>();
    public TimeEffectAdapter mAdapter;

    public SelectTimeEffectView(Context context) {
        super(context);
        initView();
    }

    public SelectTimeEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectTimeEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Unlike the filter and particle views, the RecyclerView is not passed to this adapter; the
     * adapter gets only the list and a Context.
     */
    public void initView() {
        inflate(getContext(), R.layout.layout_edit_effect, this);
        mListView = findViewById(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mList = getEffectList();
        mAdapter = new TimeEffectAdapter(mList, getContext());
        mListView.setAdapter(mAdapter);
    }

    /**
     * The list has just two entries with category 2: EffectType.NO, which stands for no time
     * effect, first, then TIME_REVERSE.
     */
    private List<EffectData> getEffectList() {
        List<EffectData> result = new ArrayList<>();

        result.add(new EffectData(R.drawable.icon_record_none, 2, getContext().getString(R.string.no), EffectType.NO));

        result.add(new EffectData(R.drawable.icon_record_backward, 2, getContext().getString(R.string.reverse), EffectType.TIME_REVERSE));

        return result;
    }

    public void setListener(OnTimeEffectListener listener) {
        if (mAdapter != null) {
            mAdapter.setListener(listener);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which the adapter needs to redraw its selection
     * after the current type changes.
     */
    public void setCurrentTimeEffect(EffectType currentTimeEffect) {
        if (mAdapter != null) {
            mAdapter.setCurrentEffectType(currentTimeEffect);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matching uses the string form of effectType.getType(), and flags are never cleared or pushed
     * to the adapter here. Rows show the change at their next bind, for example the rebind that
     * setCurrentTimeEffect triggers.
     */
    public void showSameStyle(List<String> samePropIds) {
        if (ListUtils.isEmpty(samePropIds)) {
            return;
        }
        if (ListUtils.isEmpty(mList)) {
            return;
        }
        for (EffectData propData : mList) {
            if (samePropIds.contains(String.valueOf(propData.effectType.getType()))) {
                propData.isSame = true;
            }
        }
    }
}
