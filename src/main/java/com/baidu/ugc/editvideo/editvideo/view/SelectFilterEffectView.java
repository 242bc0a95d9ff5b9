/*
 * A horizontal list of four filter effects shown through a FilterEffectAdapter. initView builds
 * the fixed entry list once and hands that same list to the adapter. setListener and hideTipView
 * only forward to the adapter, and showSameStyle flags entries in the shared list whose effect
 * type id appears in the list of ids it is given.
 */
package com.baidu.ugc.editvideo.editvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.editvideo.editvideo.adapter.FilterEffectAdapter;
import com.baidu.ugc.editvideo.editvideo.data.EffectData;
import com.baidu.ugc.editvideo.listener.OnMagicEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFilterEffectView extends LinearLayout {

    public RecyclerView mListView;
    /**
     * This is the same list instance the adapter receives, so flags set by showSameStyle are made
     * on the objects the adapter displays.
     */
    private List<EffectData> mList = new ArrayList<>();
    public FilterEffectAdapter mAdapter;

    public SelectFilterEffectView(Context context) {
        super(context);
        initView();
    }

    public SelectFilterEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectFilterEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void hideTipView() {
        if (mAdapter != null) {
            mAdapter.hideTipView();
        }
    }

    /**
     * Runs from every constructor. The layout must be inflated before findViewById can find the
     * list, and the adapter is given the RecyclerView before it is attached to it.
     */
    public void initView() {
        inflate(getContext(), R.layout.layout_edit_effect, this);
        mListView = findViewById(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mList = getEffectList();
        mAdapter = new FilterEffectAdapter(mList, getContext());
        mAdapter.setRecyclerView(mListView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Each entry has an icon, the category value 1 shared by every filter entry (particle entries
     * use 3 and time entries use 2), a localized label and its EffectType.
     */
    private List<EffectData> getEffectList() {
        List<EffectData> result = new ArrayList<>();

        result.add(new EffectData(R.drawable.icon_record_blackwhite, 1, getContext().getString(R.string.blac_and_wite_efect), EffectType.WHITE_BLACK));
        result.add(new EffectData(R.drawable.icon_record_enlarge, 1, getContext().getString(R.string.scale_big), EffectType.SCALE_BIG));
        result.add(new EffectData(R.drawable.icon_record_soul, 1, getContext().getString(R.string.soul_out), EffectType.SOUL_OUT));
        result.add(new EffectData(R.drawable.icon_record_more, 1, getContext().getString(R.string.scale_small), EffectType.SCALE_SMALL));


        return result;
    }

    public void setListener(OnMagicEffectListener listener) {
        if (mAdapter != null) {
            mAdapter.setListener(listener);
        }
    }

    /**
     * Matches on the decimal string form of effectType.getType(), so a getType() of 5 matches only
     * "5". The method only ever sets isSame to true, never clears it, and does not notify the
     * adapter, so rows already shown change only when they are rebound.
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
