/*
 * Shows a bottom popup whose pager holds a description web page and a collection list, configured
 * from the current live state. showPop copies the flags and URL from the LiveBean into a
 * BrifCollectionConfig and builds BrifCollectPagerView once. Later calls only reload the web
 * page's URL. It then asks PopupExclusionManagerMap to show the window, anchored to the Activity's
 * decor view. The window and the pager view share one config instance, so setCollectionData and
 * updateCollections write the same collectionModel. dismiss releases the exclusion slot under the
 * same key and type that showPop registered.
 */
package com.baidu.searchbox.live.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.baidu.live.exclusion.PopupExclusionManagerMap;
import com.baidu.searchbox.live.adapter.BrifCollectionPagerAdapter;
import com.baidu.searchbox.live.data.bean.CollectionMixModel;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.sdk.R;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.baidu.searchbox.live.widget.LiveInfoWebView;
import com.baidu.searchbox.live.widget.LivePopupWindow;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BrifCollectionPopWindow extends LivePopupWindow {
    /**
     * Also the anchor source: only an Activity context yields a decor view, so with any other
     * context showPop builds the pager but never shows the window.
     */
    private Context context;
    private BrifCollectPagerView contentView;

    private CollectionMixView.OnCollectionListener collectionListener;
    /**
     * Shared by reference with the pager view, which reads showBrif, showCollection and
     * collectionModel from this same instance in its page and tab logic.
     */
    private BrifCollectionConfig config;

    public BrifCollectionPopWindow(Context context, CollectionMixView.OnCollectionListener listener) {
        super(context);
        this.context = context;
        collectionListener = listener;
        config = new BrifCollectionConfig();
    }

    /**
     * A null result makes showPop skip the display request entirely.
     */
    private View getDecorView() {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }

    @Override
    public void dismiss() {
        // unDisplay uses the same "live_home" key and LIVE_HOME_PANEL type as the display call in
        // showPop, so the manager's slot is released whenever the window closes.
        super.dismiss();
        PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL);
    }

    public void setCollectionData(@NotNull CollectionMixModel model) {
        // The model is stored first so that a pager view built later by showPop starts with it; an
        // existing view is updated at once.
        config.collectionModel = model;
        if (contentView != null) {
            contentView.updateCollections(model);
        }
    }

    public void showCollectionError() {
        // Before the first showPop there is no view, so the call does nothing.
        if (contentView != null) {
            contentView.showCollectionError();
        }
    }

    public void showPop(@NotNull LiveState liveState, boolean needOpenCollection) {
        // Returning while already showing avoids registering again with the exclusion manager and
        // resetting the panel height and page.
        if (contentView != null && isShowing()) {
            return;
        }
        LiveBean bean = liveState.getLiveBean();
        // With no LiveBean, the flags and URL from the previous call stay in config.
        if (bean != null) {
            config.showBrif = bean.isDescriptionOpen();
            config.brifUrl = bean.liveRoomDetailInfo.descriptionUrl;
            config.showCollection = bean.isCompilationOpen();
        }

        // The page list is fixed when the view is built from showBrif and showCollection. On later
        // calls only the web page URL is refreshed here, so changed flags do not add or remove
        // pages.
        if (contentView == null) {
            contentView = new BrifCollectPagerView(context, config, collectionListener);
            setContentView(contentView);
            // A click that reaches the pager view itself dismisses the window. This includes the
            // performClick issued when the pull-up layout reaches NONE.
            contentView.setOnBlankClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            LiveInfoWebView webView = contentView.getBrifWebView();
            if (webView != null) {
                webView.refreshUrl(config.brifUrl);
            }
        }
        // Every show starts at the partial height, even if the panel was left fully pulled up.
        contentView.rootContent.setDisplayType(SecondPullUpLayout.DisplayType.PART, false);
        // The collection page is index 1 only when the brief page sits at index 0. With both pages
        // and needOpenCollection set, page 1 opens. If only the brief page exists, setCurrentItem
        // clamps 1 back to 0.
        if (needOpenCollection && config.showBrif) {
            contentView.setCurrentItem(1);
        } else {
            contentView.setCurrentItem(0);
        }

        View decorView = getDecorView();
        if (decorView != null) {
            setTouchable(true);
            setFocusable(true);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(LiveUIUtils.getDrawable(R.drawable.liveshow_bg_drawable_transparent));
            setAnimationStyle(R.style.liverecord_layer_bottom_anim);
            // The window is not shown directly: the exclusion manager calls onShow when this panel
            // may appear. The isShowing check keeps a repeated callback from calling
            // showAtLocation twice.
            PopupExclusionManagerMap.getInstance().display("live_home", new PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 0x00000003, true, true, true, System.currentTimeMillis()) {
                @Override
                public void onShow(boolean isNow) {
                    if (BrifCollectionPopWindow.this.isShowing()) {
                        return;
                    }
                    BrifCollectionPopWindow.this.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                }
            });

        }
    }

    /**
     * Reapplies the stored model and the skin colors and backgrounds of the pager view, if it
     * exists.
     */
    public void updateUI() {
        if (contentView != null) {
            contentView.updateCollections(config.collectionModel);
            contentView.updateUI();
        }
    }

    /**
     * Mutable holder filled by showPop and setCollectionData and read by the pager view; one
     * instance lives as long as the window.
     */
    public static class BrifCollectionConfig {
        /**
         * 是否显示简介
         */
        public boolean showBrif;
        /**
         * Loaded when the web page is created and passed to refreshUrl on later showPop calls.
         */
        public String brifUrl;

        /**
         * 是否显示片集
         */
        public boolean showCollection;
        public CollectionMixModel collectionModel;
    }

    /**
     * Full-size FrameLayout holding a bottom-anchored pull-up panel with two tab titles and a
     * ViewPager. The constructor must run init before createViewPager, because createViewPager
     * uses the viewPager and title views that init looks up.
     */
    @SuppressLint("ViewConstructor")
    public static class BrifCollectPagerView extends FrameLayout {
        /**
         * Pages in adapter order: the web view first when showBrif is set, then the collection
         * view. The type lookups below scan this list.
         */
        private ArrayList<View> mViews = new ArrayList<>();
        private ViewPager viewPager;
        private BrifCollectionPagerAdapter pagerAdapter;
        private TextView tvTitleBrif;
        private TextView tvTitleCollection;
        private SecondPullUpLayout rootContent;
        private CollectionMixView.OnCollectionListener mCollectListener;
        private BrifCollectionConfig mConfig;
        private LinearLayout contentContent;
        private View viewSeparator;

        public BrifCollectPagerView(Context context, BrifCollectionConfig config, CollectionMixView.OnCollectionListener listener) {
            super(context);
            mCollectListener = listener;
            mConfig = config;
            init();
            createViewPager();
        }

        /**
         * Returns the first web page found, or null when the brief page was not created.
         */
        private LiveInfoWebView getBrifWebView() {
            for (View view:
            mViews) {
                if (view instanceof LiveInfoWebView){
                    return (LiveInfoWebView) view;
                }
            }
            return null;
        }

        private CollectionMixView getCollectionView() {
            for (View view:
                 mViews) {
                if (view instanceof CollectionMixView){
                    return (CollectionMixView) view;
                }
            }
            return null;
        }

        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.liveshow_cmp_brif_collection, this, true);
            rootContent = (SecondPullUpLayout) findViewById(R.id.liveshow_brif_collection_root);
            contentContent = (LinearLayout) findViewById(R.id.liveshow_brif_collection_container);
            viewSeparator = findViewById(R.id.liveshow_brif_collection_separator);
            tvTitleBrif = (TextView) findViewById(R.id.liveshow_brif_collection_title_brif);
            tvTitleCollection = (TextView) findViewById(R.id.liveshow_brif_collection_title_collection);
            viewPager = (ViewPager) findViewById(R.id.liveshow_brif_collection_viewpager);

            // The panel takes 70% of the screen height, e.g. 1400 px on a 2000 px screen. In the
            // partial state only 312 dp of it is shown.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7));
            rootContent.setPartDisplayHeight(LiveUIUtils.dp2px(312));
            rootContent.setDisplayType(SecondPullUpLayout.DisplayType.PART, false);
            params.gravity = Gravity.BOTTOM;
            rootContent.setLayoutParams(params);

            // NONE closes the popup through performClick and the blank-click listener. FULL tells
            // the web view to disallow touch interception, and PART or any other state switches
            // that back off.
            rootContent.setOnDisplayTypeSetListener(new SecondPullUpLayout.OnDisplayTypeSetListener() {
                @Override
                public void onDisplayTypeSet(@NotNull SecondPullUpLayout.DisplayType type, boolean isReset) {
                    switch (type) {
                        case NONE:
                            BrifCollectPagerView.this.performClick();
                            break;
                        case FULL:
                            LiveInfoWebView webView = getBrifWebView();
                            if (webView != null){
                                webView.setDisallowInterceptTouchEvent(true);
                            }
                            break;
                        case PART:
                        default:
                            webView = getBrifWebView();
                            if (webView != null){
                                webView.setDisallowInterceptTouchEvent(false);
                            }
                            break;
                    }
                }
            });
            // Runs after the views are found, because updateUI sets their backgrounds and colors
            // directly.
            updateUI();
        }

        /**
         * Called by the constructor and by updateCollections. It discards the old pages and builds
         * a new adapter from the current config flags, then resets the tabs and the page.
         */
        public void createViewPager() {
            mViews.clear();
            if (mConfig.showBrif) {
                LiveInfoWebView webView = new LiveInfoWebView(getContext());
                webView.loadUrl(mConfig.brifUrl);
                mViews.add(webView);
            }
            if (mConfig.showCollection) {
                CollectionMixView collectionView = new CollectionMixView(getContext());
                collectionView.setData(mConfig.collectionModel);
                collectionView.setListener(mCollectListener);
                mViews.add(collectionView);
            }
            pagerAdapter = new BrifCollectionPagerAdapter(mViews);
            viewPager.setAdapter(pagerAdapter);
            setTabTitle(mConfig);

            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mConfig.showBrif) {
                        tvTitleBrif.setSelected(position == 0);
                        tvTitleCollection.setSelected(position == 1);
                        if (position == 0) {
                            mCollectListener.onPagerSelected(true);
                        } else {
                            mCollectListener.onPagerSelected(false);
                        }
                    } else {
                        tvTitleCollection.setSelected(position == 0);
                        if (position == 0) {
                            mCollectListener.onPagerSelected(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        public void setCurrentItem(int position) {
            // Out-of-range positions fall back to the first page, e.g. asking for 1 when the
            // adapter has one page shows page 0.
            if (position >= pagerAdapter.getCount()) {
                position = 0;
            }
            viewPager.setCurrentItem(position);
        }

        public void setOnBlankClickListener(@NonNull OnClickListener listener) {
            setOnClickListener(listener);
        }

        /**
         * Hides the title of each disabled page. It shows the bottom indicator drawable only when
         * both pages exist, sets the initial selected title and moves the pager to page 0.
         */
        public void setTabTitle(BrifCollectionConfig config) {
            int mCount = pagerAdapter.getCount();
            tvTitleCollection.setVisibility(config.showCollection? VISIBLE:GONE);
            tvTitleBrif.setVisibility(config.showBrif? VISIBLE:GONE);

            if (mCount <= 1) {
                tvTitleCollection.setCompoundDrawables(null, null, null, null);
                tvTitleBrif.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawableLeft = getResources().getDrawable(R.drawable.liveshow_tab_indicator_bottom);
                Drawable drawableRight = getResources().getDrawable(R.drawable.liveshow_tab_indicator_bottom);

                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());
                drawableRight.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());
                tvTitleCollection.setCompoundDrawables(null, null, null, drawableLeft);
                tvTitleBrif.setCompoundDrawables(null, null, null, drawableRight);
            }

            tvTitleBrif.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(0);
                    mCollectListener.onTabClickListener(true);
                }
            });
            tvTitleCollection.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The collection page's index depends on whether the brief title is shown: 1
                    // when it is beside it, 0 when it is alone.
                    setCurrentItem(tvTitleBrif.isShown() ? 1 : 0);
                    mCollectListener.onTabClickListener(false);
                }
            });
            // Only marks one title as selected; the other title's selected state is left as it
            // was.
            if (config.showBrif) {
                tvTitleBrif.setSelected(true);
            } else if (config.showCollection) {
                tvTitleCollection.setSelected(true);
            }
            setCurrentItem(0);
        }

        public void showCollectionError() {
            // Returns early before an adapter has been built.
            if (pagerAdapter == null) {
                return;
            }
            CollectionMixView collectionView = getCollectionView();
            if (collectionView != null) {
                collectionView.showCollectionError(true);
            }
        }

        /**
         * With no collection page yet, the pager is rebuilt only if showCollection is now set, so
         * the page appears. Otherwise only the model is replaced.
         */
        public void updateCollections(CollectionMixModel model) {
            mConfig.collectionModel = model;
            if (pagerAdapter == null) {
                return;
            }
            CollectionMixView collectionView = getCollectionView();
            if (collectionView != null) {
                collectionView.setData(model);
            } else if (mConfig.showCollection) {
                // Rebuilding replaces every page, including a new web view that loads brifUrl
                // again.
                createViewPager();
            }
        }

        /**
         * Reads skin-aware resources on each call, so calling it again after a theme change
         * recolors the panel, separator and both titles.
         */
        public void updateUI() {
            Resources res = getResources();
            contentContent.setBackground(SkinUtils.getDrawable(res, R.drawable.liveshow_bg_white_top_corners));
            viewSeparator.setBackgroundColor(SkinUtils.getColor(res, R.color.liveshow_alc56));
            tvTitleBrif.setTextColor(SkinUtils.getColorList(res, R.color.liveshow_tab_title_text_color));
            tvTitleCollection.setTextColor(SkinUtils.getColorList(res, R.color.liveshow_tab_title_text_color));
        }
    }
}
