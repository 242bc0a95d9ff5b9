/*
 * A horizontal list of ten particle effects shown through a ParticleEffectAdapter. initView builds
 * the fixed entries and hands the same list to the adapter, which also receives the RecyclerView.
 * The selection listener is forwarded to the adapter, and showSameStyle flags entries whose effect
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
import com.baidu.ugc.editvideo.editvideo.adapter.ParticleEffectAdapter;
import com.baidu.ugc.editvideo.editvideo.data.EffectData;
import com.baidu.ugc.editvideo.listener.OnChooseParticleEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectParticleEffectView extends LinearLayout {

    public RecyclerView mListView;
    /**
     * Shared with the adapter after initView runs, so isSame flags set here appear on the objects
     * the adapter displays.
     */
    private List<EffectData> mList = new ArrayList<>();
    public ParticleEffectAdapter mAdapter;

    public SelectParticleEffectView(Context context) {
        super(context);
        initView();
    }

    public SelectParticleEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectParticleEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Has the same order of steps as the filter view: the layout is inflated before lookup and the
     * RecyclerView is passed to the adapter before the adapter is attached. Unlike that view, this
     * adapter is built without a Context.
     */
    public void initView() {
        inflate(getContext(), R.layout.layout_edit_effect, this);
        mListView = findViewById(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mList = getEffectList();
        mAdapter = new ParticleEffectAdapter(mList);
        mAdapter.setRecyclerView(mListView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Every entry uses category 3 and the same icon. The last argument is either a drawable id
     * (heart, sakula, snow flake, snow, banana) or -1 (flame, pink star, magic stick, flash,
     * bomb), so code reading that field has to handle -1.
     */
    private List<EffectData> getEffectList() {
        List<EffectData> result = new ArrayList<>();

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.herat), EffectType.PARTICLE_HEART, R.drawable.ic_launcher));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.flame), EffectType.PARTICLE_FLAME, -1));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.pingk_star), EffectType.PARTICLE_PINKSTAR, -1));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.magicstick), EffectType.PARTICLE_MAGICSTICK, -1));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.flash), EffectType.PARTICLE_FLASH, -1));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.bomb), EffectType.PARTICLE_BOMB, -1));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.sakula), EffectType.PARTICLE_SAKULA, R.drawable.ic_launcher));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.snow_flake), EffectType.PARTICLE_SNOWFLAKE, R.drawable.ic_launcher));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.snow), EffectType.PARTICLE_SNOW, R.drawable.ic_launcher));

        result.add(new EffectData(R.drawable.ic_launcher, 3, getContext().getString(R.string.banana), EffectType.PARTICLE_BANANA, R.drawable.ic_launcher));

        return result;
    }

    /**
     * Does nothing if the adapter is null, and only forwards the listener, so selection events
     * come from the adapter.
     */
    public void setChooseParticleEffectListener(OnChooseParticleEffectListener listener) {
        if (mAdapter != null) {
            mAdapter.setChooseParticleEffectListener(listener);
        }
    }

    /**
     * A match needs the exact string form of effectType.getType(). Entries are only ever set to
     * true and the adapter is not notified, so a refresh depends on the next time rows are bound.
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
