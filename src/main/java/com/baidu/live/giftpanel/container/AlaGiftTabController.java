/*
 * Builds one equal-width tab per entry of the model controller's category list inside a bar added
 * to the root view. Taps go to the listener, which is looked up at click time. handleTabUi records
 * the tab the pager shows and redraws the highlight. initView must run before updateView, or
 * nothing is drawn. releaseStatus resets the state so that the next handleTabUi counts as the
 * first one shown.
 */
package com.baidu.live.giftpanel.container;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.giftdata.AlaCategoryInfoData;
import com.baidu.live.runtime.TbPageContext;

/**
 * The gift panel's tab bar: one tab a gift category (modelController.mCategoryList). A tap is
 * handed to the listener (the pager turns to the tab's first page); handleTabUi marks the tab the
 * pager shows, and tells (isSelectedTabHasInit) whether that tab was already the one shown.
 */
public class AlaGiftTabController {
    public interface GiftTabControllerListener {
        void onTabClick(int position);
    }

    public boolean mIsThirdPartyGiftList;
    private final TbPageContext mContext;
    private final AlaGiftModelController mModelController;
    private GiftTabControllerListener mListener;
    private LinearLayout mTabBar;
    /**
     * Index of the highlighted tab; it starts at 0.
     */
    private int mSelectedTab;
    /**
     * Stays false until the first handleTabUi, so that first call never reports the tab as already
     * initialised.
     */
    private boolean mTabShown;
    private boolean mSelectedTabHasInit;

    public AlaGiftTabController(TbPageContext context, AlaGiftModelController modelController) {
        mContext = context;
        mModelController = modelController;
    }

    public void setLisener(GiftTabControllerListener listener) {
        mListener = listener;
    }

    /**
     * A root that is not a ViewGroup gets no tab bar, and later updateView and handleSelected
     * calls do nothing.
     */
    public void initView(View root) {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        mTabBar = new LinearLayout(root.getContext());
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        ((ViewGroup) root).addView(mTabBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void updateView() {
        if (mTabBar == null) {
            return;
        }
        // The bar is rebuilt from scratch on every update. The highlight is then restored from
        // mSelectedTab.
        mTabBar.removeAllViews();
        for (int i = 0; i < mModelController.mCategoryList.size(); i++) {
            AlaCategoryInfoData category = mModelController.mCategoryList.get(i);
            TextView tab = new TextView(mTabBar.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(category == null ? "" : category.getCategoryName());
            // A final copy of i so that each click listener keeps its own tab index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTabClick(position);
                    }
                }
            });
            // Width 0 with weight 1 shares the bar equally among the tabs.
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        handleSelected();
    }

    public void handleTabUi(int index) {
        // Compared before mSelectedTab is overwritten. For example, with tab 2 shown,
        // handleTabUi(2) gives true and handleTabUi(3) gives false.
        mSelectedTabHasInit = mTabShown && index == mSelectedTab;
        mSelectedTab = index;
        mTabShown = true;
        handleSelected();
    }

    private void handleSelected() {
        if (mTabBar == null) {
            return;
        }
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            View tab = mTabBar.getChildAt(i);
            tab.setSelected(i == mSelectedTab);
            tab.setAlpha(i == mSelectedTab ? 1f : 0.6f);
        }
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public boolean isSelectedTabHasInit() {
        return mSelectedTabHasInit;
    }

    /**
     * Only the state is reset; the bar keeps its current highlight until the next handleTabUi or
     * updateView.
     */
    public void releaseStatus() {
        mSelectedTab = 0;
        mTabShown = false;
        mSelectedTabHasInit = false;
    }
}
