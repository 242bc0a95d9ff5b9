package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.ui.adapter.PhotoThemeAdapter;
import com.baidu.ugc.ui.manager.EffectInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo video's theme panel: the themes in a row (the default one and the draft's); a tap
 * picks a theme for the preview; the panel tells whether the pick differs from the draft's.
 */
public class SelectPhotoThemeLayout extends FrameLayout {

    public interface SelectPhotoTheme {
        void onSelectedPhotoTheme(EffectInfo effectInfo);

        void onCancelSelect(EffectInfo effectInfo);

        void onSureSelect(EffectInfo effectInfo);
    }

    private final PhotoThemeAdapter mAdapter;
    private SelectPhotoTheme mListener;
    private EffectInfo mDraftTheme;
    private EffectInfo mCurrent;

    public SelectPhotoThemeLayout(Context context) {
        this(context, null);
    }

    public SelectPhotoThemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PhotoThemeAdapter(context);
        mAdapter.setOnItemClickListener(new PhotoThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mCurrent = mAdapter.getPhotoThemeBean(position);
                mAdapter.selectedPhotoThemeBean(mCurrent);
                if (mListener != null) {
                    mListener.onSelectedPhotoTheme(mCurrent);
                }
            }
        });
        list.setAdapter(mAdapter);
        addView(list, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setVisibility(GONE);
    }

    public void setSelectPhotoThemeListener(SelectPhotoTheme listener) {
        mListener = listener;
    }

    /** The draft's theme: it is listed and picked. */
    public void setPhotoThemeMetadata(EffectInfo effectInfo) {
        mDraftTheme = effectInfo;
        mCurrent = effectInfo;
        List<EffectInfo> themes = new ArrayList<>();
        EffectInfo defaultTheme = EffectInfoManager.getInstance().getAffectEntity("default");
        if (defaultTheme != null) {
            themes.add(defaultTheme);
        }
        if (effectInfo != null && !themes.contains(effectInfo)) {
            themes.add(effectInfo);
        }
        mAdapter.setData(themes);
        mAdapter.selectedPhotoThemeBean(effectInfo);
    }

    public EffectInfo getCurrentPhotoThemeBean() {
        return mCurrent;
    }

    /** Whether the picked theme is another than the draft's. */
    public boolean isDtaftChange() {
        return mCurrent == null ? mDraftTheme != null : !mCurrent.equals(mDraftTheme);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onSureSelect(mCurrent);
        }
    }
}
