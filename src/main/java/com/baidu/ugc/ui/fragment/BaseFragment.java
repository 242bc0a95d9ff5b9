package com.baidu.ugc.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.ugc.ui.base.IBase;

/**
 * Base of the capture module's fragments: the view is inflated from getContentResId() and handed
 * to onFindView once it stands in the activity. A fragment may keep the back key (onBackKeyPressed) or ask for software drawing
 * (isHardwareDisable). The page names go with its reports (this page's tab and tag, the previous
 * page's tab, tag and location).
 */
public abstract class BaseFragment extends Fragment implements IBase {

    protected String mPageTab = "";
    protected String mPageTag = "";
    protected String mPrePageTab = "";
    protected String mPrePageTag = "";
    protected String mPagePreLoc = "";
    protected String mPreLoc = "";

    public abstract int getContentResId();

    public abstract void onFindView(View contentView);

    public boolean isHardwareDisable() {
        return false;
    }

    /** True when the fragment handled the back key. */
    public boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentResId(), container, false);
    }

    /**
     * The view stands in the activity by now (the modules a fragment builds, such as the record module, find
     * their views through the activity).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFindView(getView());
    }

    @Override
    public Activity getMyActivity() {
        return getActivity();
    }

    public String getPageTab() {
        return mPageTab;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public String getPreTab() {
        return mPrePageTab;
    }

    public String getPreTag() {
        return mPrePageTag;
    }

    public String getPreLoc() {
        return mPagePreLoc;
    }
}
