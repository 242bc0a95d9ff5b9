/*
 * Shows the music of one category. launchActivity packs a category bean as JSON, plus a source
 * type, into the intent. The activity reads them back to set the title and to run a category-id
 * search in the embedded search layout. onApplyData and onBindListener use views found in
 * onFindView, so they rely on onFindView running first.
 */
package com.baidu.ugc.feature.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.bean.MusicMenuBean;
import com.baidu.ugc.ui.activity.BaseActivity;

import org.json.JSONObject;

public class MusicAssortActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;


    public MusicSearchLayout mMusicSearchLayout;
    /**
     * Page tab name, assigned to mPageTab in onCreate.
     */
    public static final String PAGE_TAB = "video_music_class";
    /**
     * Source type read from the intent, 0 when absent.
     */
    public int mSourceType = 0;

    public static void launchActivity(final Activity activity, MusicBaseBean bean, int sourceType) {
        Intent intent = new Intent(activity, MusicAssortActivity.class);
        // The cast requires a MusicMenuBean; any other MusicBaseBean type throws
        // ClassCastException here.
        MusicMenuBean menuBean = (MusicMenuBean) bean;
        intent.putExtra("music_menu_bean",MusicMenuBean.toJSON(menuBean));
        intent.putExtra("source_type", sourceType);
        activity.startActivity(intent);
    }

    @Override
    public void onApplyData() {
        String beanJSON = getIntent().getStringExtra("music_menu_bean");
        mSourceType = getIntent().getIntExtra("source_type",0);
        // Page info is set before parsing, so it applies even when the bean cannot be read.
        mMusicSearchLayout.setPageInfo(getPreTab(),mSourceType);
        // Parse failures are caught and logged below, leaving the title unset and no search
        // started.
        try {
            MusicMenuBean bean = MusicMenuBean.parseBean(new JSONObject(beanJSON));
            // A missing bean or one without a name skips the title and the search.
            if(bean != null && !TextUtils.isEmpty(bean.getName())){
                mTitle.setText(bean.getName());
                mMusicSearchLayout.setCatName(bean.getName());
                // The numeric id becomes a string by concatenation, e.g. 42 becomes "42".
                mMusicSearchLayout.doMusicSearchByCatId(bean.getmID()+"");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.music_assort_search_back) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pretab can be null, since launchActivity does not put that extra.
        mPageTab = PAGE_TAB;
        if(getIntent() != null) {
            mPagePreTab = getIntent().getStringExtra("pretab");
        }
        setContentView(R.layout.ugc_music_activity_search_layout);
        applyTint();
    }

    @Override
    public void onFindView() {
        mBack = (ImageView) findViewById(R.id.music_assort_search_back);
        mTitle = (TextView) findViewById(R.id.music_assort_search_title);
        mMusicSearchLayout = (MusicSearchLayout) findViewById(R.id.music_assort_search_layout);
    }


    @Override
    public void onPause() {
        super.onPause();
        if(mMusicSearchLayout != null) {
            mMusicSearchLayout.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMusicSearchLayout != null) {
            // The layout gets onStart and then onResume on every resume, while onPause forwards
            // only onPause.
            mMusicSearchLayout.onStart();
            mMusicSearchLayout.onResume();
        }
    }
}
