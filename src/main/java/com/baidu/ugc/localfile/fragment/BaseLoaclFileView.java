package com.baidu.ugc.localfile.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the local file pages shown in the album's pager: inflates getResourceView() into
 * itself, finds its views, then fills them (onApplyData); onRequestedResult hands on the
 * storage permission answer. The page names go with its reports.
 */
public abstract class BaseLoaclFileView extends FrameLayout {

    protected Context mContext;
    protected String mPageTab;
    protected String mPageTag;
    protected String mPrePageTab;
    protected String mPrePageTag;

    public BaseLoaclFileView(Context context) {
        this(context, null, 0);
    }

    public BaseLoaclFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoaclFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View root = LayoutInflater.from(context).inflate(getResourceView(), this, true);
        onFindView(root);
        onApplyData();
    }

    public abstract int getResourceView();

    public void onFindView(View root) {
    }

    public void onApplyData() {
    }

    public void onRequestedResult(boolean isGranted) {
    }
}
