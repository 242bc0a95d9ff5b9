package com.baidu.ugc.localfile.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.ugc.ui.fragment.BaseFragment;

/**
 * Base of the local file pages as fragments: reads its arguments (onQueryArguments), finds its
 * views, then fills them (onApplyData); onRequestedResult hands on the storage permission answer.
 */
public abstract class BaseLocalFileFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onQueryArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onApplyData();
    }

    public void onQueryArguments() {
    }

    public void onApplyData() {
    }

    public void onRequestedResult(boolean isGranted) {
    }
}
