/*
 * Shows a full-screen image pager where the user can page through photos, mark or unmark them for
 * selection, delete them, and confirm, all against the shared selection state kept in SelectUtil.
 * The "from" intent extra picks the mode. In "album" mode the pager shows ImageHelper's list, in
 * "bottomPreview" mode a copy of the current selection, and otherwise the selection list itself.
 * Selection changes are mirrored in the order badge, the finish label and the bottom thumbnail
 * strip. Tapping an image slides the header and bottom bars in or out. The activity listens on
 * EventBus for deletions made from the strip, and it reports back to the caller through setResult
 * with an "isRefersh" flag.
 */
package com.baidu.yimei.publisher.preview;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.fortunecat.utils.NotchUtils;
import com.baidu.fortunecat.utils.NotchUtilsKt;
import com.baidu.searchbox.album.provider.listener.OnDeletePreviewPhotoListener;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.publisher.base.ImageStruct;
import com.baidu.searchbox.publisher.base.SelectUtil;
import com.baidu.searchbox.publisher.base.Utils;
import com.baidu.searchbox.ugc.album.R;
import com.baidu.searchbox.ugc.utils.ImageHelper;
import com.baidu.searchbox.ugc.utils.ResourceUtils;
import com.baidu.searchbox.ugc.utils.UiBaseUtils;
import com.baidu.yimei.publisher.OnAlbumSelectedImageDelEvent;
import com.baidu.yimei.publisher.OnNextClickInPreview;
import com.baidu.yimei.publisher.PreviewManager;
import com.baidu.yimei.publisher.PreviewUtilsKt;
import com.baidu.yimei.publisher.album.LocalAlbumAdapter;
import com.baidu.yimei.publisher.album.LocalAlbumAdapter.ClickPagerViewListener;
import com.baidu.yimei.publisher.album.SingleSelectUtilsKt;
import com.baidu.yimei.publisher.views.AlbumImageBottomListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener for the header and footer buttons, and ClickPagerViewListener so that
 * taps on a pager page reach clickContainer.
 */
@SuppressLint("NewApi")
public class PhotoPreviewActivity extends Activity implements
        OnClickListener,
        ClickPagerViewListener {
    /**
     * Static, so it is shared by every instance; each onCreate sets it from the "view_tag_color"
     * extra. When true, the order badge uses the dark background drawable.
     */
    private static boolean viewTagColor = false;
    private ViewPager mViewpager;
    private ImageView mSelectImg;

    private View mBack;

    private View mSelectView;

    private TextView mFinishTv;

    private TextView mSelectNum;

    private TextView mPhotoPages;

    private LocalAlbumAdapter mAdapter;

    /**
     * Position of the current page, used as an index into mList. onPageSelected updates it and
     * finishAct resets it to 0.
     */
    private int mIndex;
    /**
     * Length of the header and bottom-bar slide animations, in milliseconds.
     */
    private int mDuration = 200;

    private View mBottomView;

    private View mPhotoHeader;

    private ImageView mDeleteImg;

    private View mDeleteImgBg;

    /**
     * Mode string from the "from" extra, compared by the isFrom helpers against "album",
     * "bottomPreview", "publish" and "comment". A null or unknown value matches none of them.
     */
    private String mFrom;

    /**
     * Comes from the "can_del" extra and defaults to true. When false, initView hides the select
     * view and the bottom strip is told that deleting is not allowed.
     */
    private boolean mCanDel;

    private boolean mNoStatistics;

    /**
     * Static, so it lives past this instance until onDestroy sets it to null. When it is set, the
     * delete button reports the removed position and path to it before the selection changes.
     */
    private static OnDeletePreviewPhotoListener mListener;

    /**
     * Images backing the pager, in the order the adapter shows them. In bottom preview mode it is
     * a copy filled in onCreate, so onImageItemDel can remove entries from it without touching
     * SelectUtil's list through this reference.
     */
    private ArrayList<ImageStruct> mList = new ArrayList<>();

    /**
     * True while the header and bottom bar are on screen. Only the header animator's end callback
     * flips it.
     */
    private boolean mBarShowing = true;

    /**
     * Set to true when a bar animation starts and back to false when the header animation ends, so
     * taps made during the slide are ignored.
     */
    private boolean mAnimation = false;

    /**
     * Comes from the "isSupportSingle" extra. It limits the selection to one image, hides the page
     * counter, and shows a check icon instead of the numbered badge.
     */
    private boolean mSupportSingleSelect = false;

    private AlbumImageBottomListView mBottomListView;

    /**
     * Filled only in bottom preview mode, with each initially shown image mapped to true, in list
     * order.
     */
    private LinkedHashMap<ImageStruct, Boolean> mImageStructSelectedMap;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initView, which looks up every view by id.
        setContentView(R.layout.ugc_photo_preview_layout);
        if (getIntent() != null) {
            mIndex = getIntent().getIntExtra("position", 0);
            mFrom = getIntent().getStringExtra("from");
            mCanDel = getIntent().getBooleanExtra("can_del", true);
            mSupportSingleSelect = getIntent().getBooleanExtra("isSupportSingle", false);
            viewTagColor = getIntent().getBooleanExtra("view_tag_color", false);
            // Picks the data source by mode. Album mode shows all album images, bottom preview
            // copies the current selection, and every other mode shows the selection list
            // directly.
            if (isFromAlbum()) {
                mList = ImageHelper.getImageList();
            } else if (isFromBottomPreview()) {
                mList.clear();
                mList.addAll(SelectUtil.getSeletedImages());
            } else {
                mList = SelectUtil.getSeletedImages();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // Runs after mList is set, because initView builds the adapter around mList.
        initView();
        // Registers onImageItemDel for OnAlbumSelectedImageDelEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // In global single-select mode, hides the select toggle and forces the bottom view
        // visible, overriding what initView set.
        if (SingleSelectUtilsKt.isSingleSelect()) {
            UiBaseUtils.setVisibility(mSelectView, View.GONE);
            UiBaseUtils.setVisibility(mBottomView, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are resolved by name through ResourceUtils at click time, so the names here
        // must match the ids in the layout.
        int id = view.getId();
        if (id == ResourceUtils.getResIdByName("ugc_photo_select_delete_img")) {
            // With more than one image selected, the current image is removed and the activity
            // stays open. Example: 3 selected, viewing index 2. After removal the count is 2 and
            // equals mIndex, so the counter reads "1/2". Viewing index 0 instead gives "1/2"
            // through the else branch.
            if (SelectUtil.getSelectedCount() > 1) {
                if (mListener != null) {
                    // Notifying before removing keeps get(mIndex) pointing at the image that is
                    // about to be deleted.
                    mListener.onDeletePhotoEvent(mIndex, SelectUtil.getSeletedImages().get(mIndex).path);
                }
                SelectUtil.removeSelectedImags(SelectUtil.getSeletedImages().get(mIndex));
                mAdapter.setData(SelectUtil.getSeletedImages());
                if (mIndex == SelectUtil.getSelectedCount()) {
                    UiBaseUtils.setTextString(mPhotoPages, "1/" + SelectUtil.getSelectedCount());
                } else {
                    UiBaseUtils.setTextString(mPhotoPages, (mIndex + 1) + "/" + SelectUtil.getSelectedCount());
                }
            } else {
                // Deleting the last selected image reports it to the listener, or sets RESULT_OK
                // if there is none. The selection is then cleared and the activity closes.
                if (mListener != null) {
                    mListener.onDeletePhotoEvent(mIndex, SelectUtil.getSeletedImages().get(mIndex).path);
                } else {
                    setResult(RESULT_OK);
                }
                SelectUtil.clear();
                finishAct();
            }

        } else if (id == ResourceUtils.getResIdByName("ugc_photo_select_view")) {
            // The toggle only changes the selection in album and bottom-preview modes. In other
            // modes the click just refreshes the bottom bar.
            if (isFromAlbum() || isFromBottomPreview()) {
                // Stops an empty list or a stale index from being read.
                if (mIndex > mList.size() - 1) {
                    return;
                }
                if (SelectUtil.hasImage(mList.get(mIndex))) {
                    SelectUtil.removeSelectedImags(mList.get(mIndex));
                    UiBaseUtils.setVisibility(mSelectNum, View.GONE);
                    UiBaseUtils.setViewDrawableResource(mSelectImg, R.drawable.ugc_unselected_icon);
                    updateFinishButtonString();
                } else {
                    // doImagesFilter has already shown a toast when it returns true, so the image
                    // is simply not added.
                    if (doImagesFilter()) {
                        return;
                    }
                    if (mSupportSingleSelect) {
                        SelectUtil.clear();
                    }
                    SelectUtil.saveSelectedImages(mList.get(mIndex));
                    updateFinishButtonString();
                    if (mSupportSingleSelect) {
                        UiBaseUtils.setVisibility(mSelectNum, View.GONE);
                        UiBaseUtils.setVisibility(mSelectImg, View.VISIBLE);
                        UiBaseUtils.setViewDrawableResource(mSelectImg, R.drawable.ugc_selected_icon);
                    } else {
                        UiBaseUtils.setVisibility(mSelectNum, View.VISIBLE);
                        // The badge shows the image's 1-based position in the selection, as found
                        // by getIndex.
                        UiBaseUtils.setTextString(mSelectNum, String.valueOf(getIndex(mList.get(mIndex).path)));
                        if (viewTagColor) {
                            UiBaseUtils.setViewDrawableResource(mSelectNum,
                                    com.baidu.yimei.lib.publisher.R.drawable.bg_select_preview_num_bg_dark);
                        } else {
                            UiBaseUtils.setViewDrawableResource(mSelectNum,
                                    com.baidu.yimei.lib.publisher.R.drawable.bg_select_preview_num_bg);
                        }
                    }

                    UiBaseUtils.setTextColorResource(mFinishTv, R.color.ugc_select_finish_tv_color);
                }
            }
            // Re-syncs the thumbnail strip with the selection after any toggle.
            updateBottomBar();
        } else if (id == ResourceUtils.getResIdByName("ugc_photo_back")) {
            // Sets the refresh result before finishing so the caller sees isRefersh true.
            backDown();
            finish();
        } else if (id == ResourceUtils.getResIdByName("ugc_photo_finish")) {
            // Confirming with nothing selected adds the current image, so the caller receives at
            // least the photo on screen. The result then carries isRefersh false.
            if (SelectUtil.getSelectedCount() == 0 && mList != null && mList.size() > 0) {
                if (mIndex < mList.size()) {
                    SelectUtil.saveSelectedImages(mList.get(mIndex));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("isRefersh", false);
            setResult(RESULT_OK, intent);
            finishAct();
        }
    }

    /**
     * Sets RESULT_OK with "isRefersh" true. Both the back button and the hardware back key use it,
     * and neither closes the activity here.
     */
    private void backDown() {
        Intent intent = new Intent();
        intent.putExtra("isRefersh", true);
        setResult(RESULT_OK, intent);
    }

    // 检查是否可以选择此图片
    private boolean doImagesFilter() {
        // The checks run in order: selection limit, then single-select limit, then format. Each
        // failure shows a toast and returns true. Example: with maxSelected at 9 and 9 images
        // chosen, the toast is formatted with 9 and no further checks run.
        if (SelectUtil.getSelectedCount() == SelectUtil.maxSelected) {
            UniversalToast.makeText(AppRuntime.getAppContext(), String.format(
                    getResources().getString(R.string.ugc_album_selected_max_photos),
                    (SelectUtil.getSelectedCount())))
                    .showToast();
            return true;
        }

        if (mSupportSingleSelect) {
            if (SelectUtil.getSelectedCount() == 1) {
                UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_preview_selected_max_photos_single_select)
                        .setDuration(3).showToast();
                return true;
            }
        }

        // When GIFs and long images are supported, a GIF is rejected if it is too big, and any
        // other image is rejected when isScaleAccord(path) returns true. Otherwise an image is
        // rejected when the ImageStruct overload of isScaleAccord returns false.
        if (SelectUtil.supportGifLongImg) {
            String imgUrl = mList.get(mIndex).path;
            if (SelectUtil.isGif(imgUrl)) {
                if (SelectUtil.isTooBigImage(imgUrl)) {
                    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_album_select_photo_too_big)
                            .showToastBottom();
                    return true;
                }
            } else if (SelectUtil.isScaleAccord(imgUrl)) {
                UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_album_select_photo_not_accord)
                        .showToastBottom();
                return true;
            }
        } else {
            if (!SelectUtil.isScaleAccord(mList.get(mIndex))) {
                UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_album_select_photo_not_accord_old)
                        .showToastBottom();
                return true;
            }
        }

        return false;
    }

    /**
     * Empties mList, resets the index and refreshes the adapter so the pager drops its pages
     * before the activity finishes.
     */
    private void finishAct() {
        if (mList != null) {
            mList.clear();
            mIndex = 0;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        this.finish();
    }

    /**
     * Returns the 1-based position of path in SelectUtil.getPath(), or 0 if it is absent. Example:
     * selected paths [a, b, c] with path b gives 2. Because it compares strings and stops at the
     * first match, duplicate paths report the earlier position.
     */
    private int getIndex(String path) {
        int index = 0;
        for (int i = 0; i < SelectUtil.getPath().size(); i++) {
            if (path.equals(SelectUtil.getPath().get(i).path)) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * Makes the status bar transparent, lets content draw behind it, and asks for dark status-bar
     * icons. onResume calls it each time the activity comes to the front.
     */
    @SuppressLint("NewApi")
    private void immersiveStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Binds the views, builds the adapter around mList, configures the UI for the current mode,
     * and wires the bottom strip callbacks. It must run after mList has been chosen.
     */
    private void initView() {
        mViewpager = (ViewPager) findViewById(ResourceUtils.getResIdByName("ugc_viewpager"));
        mSelectImg = (ImageView) findViewById(ResourceUtils
                .getResIdByName("ugc_photo_select_img"));
        mBack = findViewById(ResourceUtils.getResIdByName("ugc_photo_back"));
        mSelectView = findViewById(
                ResourceUtils.getResIdByName("ugc_photo_select_view"));
        mFinishTv = (TextView) findViewById(ResourceUtils.getResIdByName("ugc_photo_finish"));
        mSelectNum = (TextView) findViewById(ResourceUtils
                .getResIdByName("ugc_photo_select"));
        mPhotoPages = (TextView) findViewById(ResourceUtils
                .getResIdByName("ugc_photo_pages"));
        mBottomView = findViewById(ResourceUtils.getResIdByName("ugc_photo_bottom"));
        mPhotoHeader = findViewById(ResourceUtils.getResIdByName("ugc_photo_header"));
        mDeleteImg = (ImageView) findViewById(ResourceUtils.getResIdByName("ugc_photo_select_delete_img"));
        mDeleteImgBg = findViewById(ResourceUtils.getResIdByName("ugc_photo_select_delete_view_bg"));

        UiBaseUtils.setOnClickListener(mBack, this);
        UiBaseUtils.setOnClickListener(mFinishTv, this);

        if (mViewpager != null) {
            mViewpager.setOnPageChangeListener(pageChangeListener);
        }
        // setCurrentItem is called after setAdapter so that the requested page exists in the
        // pager.
        mAdapter = new LocalAlbumAdapter(PhotoPreviewActivity.this, mList);
        mAdapter.notifyDataSetChanged();
        mAdapter.setListener(this);
        if (mViewpager != null) {
            mViewpager.setAdapter(mAdapter);
        }
        if (mViewpager != null) {
            mViewpager.setCurrentItem(mIndex);
        }

        if (!mCanDel) {
            UiBaseUtils.setVisibility(mSelectView, View.GONE);
        }

        UiBaseUtils.setOnClickListener(mSelectView, this);
        UiBaseUtils.setOnClickListener(mDeleteImg, this);

        if (mSupportSingleSelect) {
            UiBaseUtils.setVisibility(mPhotoPages, View.GONE);
        }

        if (isFromBottomPreview()) {
            mImageStructSelectedMap = new LinkedHashMap<>();
            for (ImageStruct item : mList) {
                mImageStructSelectedMap.put(item, true);
            }
        }

        // Selection modes: the page counter and delete control are hidden, and the badge and
        // finish label reflect whether the current image is selected.
        if (isFromAlbum() || isFromBottomPreview()) {
            UiBaseUtils.setVisibility(mPhotoPages, View.GONE);
            UiBaseUtils.setVisibility(mDeleteImgBg, View.GONE);

            // Checks the bounds before reading mList, so an empty list or an out-of-range
            // "position" extra falls through to the unselected state.
            if (mList.size() > 0 && mIndex < mList.size() && SelectUtil.hasImage(mList.get(mIndex))) {

                if (mSupportSingleSelect) {
                    UiBaseUtils.setVisibility(mSelectNum, View.GONE);
                    UiBaseUtils.setViewDrawableResource(mSelectImg, R.drawable.ugc_selected_icon);
                } else {
                    UiBaseUtils.setVisibility(mSelectNum, View.VISIBLE);
                    UiBaseUtils.setTextString(mSelectNum,
                            String.valueOf(getIndex(mList.get(mIndex).path)));
                    if (viewTagColor) {
                        UiBaseUtils.setViewDrawableResource(mSelectNum,
                                com.baidu.yimei.lib.publisher.R.drawable.bg_select_preview_num_bg_dark);
                    } else {
                        UiBaseUtils.setViewDrawableResource(mSelectNum,
                                com.baidu.yimei.lib.publisher.R.drawable.bg_select_preview_num_bg);
                    }
                }

            } else {
                UiBaseUtils.setVisibility(mSelectNum, View.GONE);
                UiBaseUtils.setViewDrawableResource(mSelectImg, R.drawable.ugc_unselected_icon);
            }
            UiBaseUtils.setViewDrawableResource(mFinishTv, R.drawable.ugc_photo_preview_finish_bg);

            UiBaseUtils.setTextColorResource(mFinishTv, R.color.ugc_select_finish_tv_color);

            String btnstr;
            // The label gets the selected count appended in parentheses, for example "(3)" with
            // three selected, and has no count when nothing is selected.
            if (SelectUtil.getSelectedCount() != 0) {
                btnstr = getString(R.string.ugc_preview_finish) + "(" + SelectUtil.getSelectedCount() + ")";
            } else {
                btnstr = getString(R.string.ugc_preview_finish);
            }

            UiBaseUtils.setTextString(mFinishTv, btnstr);
        } else if (isFromPublish() || isFromComment()) {
            UiBaseUtils.setVisibility(mBottomView, View.GONE);
            UiBaseUtils.setVisibility(mDeleteImgBg, View.VISIBLE);
            UiBaseUtils.setVisibility(mFinishTv,View.GONE);

            UiBaseUtils.setImageResource(mDeleteImg, R.drawable.ugc_delete_selector);
            String str = getString(
                    R.string.ugc_preview_finish
            );
            UiBaseUtils.setTextString(mFinishTv, str);
        }

        // Written for every mode, even where the counter is hidden. Example: mIndex 0 with 5
        // images gives "1/5".
        UiBaseUtils.setTextString(mPhotoPages, (mIndex + 1) + "/" + mList.size());
        // On API 23 and above the content sits under the transparent status bar, so the header is
        // made tall enough for the status bar plus a 44dp bar. Example: a 60px status bar with
        // 44dp equal to 132px gives 192px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPhotoHeader != null) {
                int strusHeight = Utils.getStatusHeight(this);
                LayoutParams params = mPhotoHeader.getLayoutParams();
                params.height = strusHeight + DeviceUtil.ScreenInfo.dp2px(this, 44.0f);
            }
        }

        mBottomListView = findViewById(com.baidu.yimei.lib.publisher.R.id.bottom_bar);
        mBottomListView.setCanDel(mCanDel);
        mBottomListView.setViewTagColor(viewTagColor);
        // In global single-select mode the strip hides its thumbnail list.
        mBottomListView.setShowList(!SingleSelectUtilsKt.isSingleSelect());
        // In bottom preview the next button passes the selected paths to PreviewManager's
        // callback. In other modes it first saves the current image when in single-select mode,
        // then posts OnNextClickInPreview. Either way the activity then finishes.
        mBottomListView.setOnNextButtonClick(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (isFromBottomPreview()) {
                    Function1<List<String>, Unit> callBack = PreviewManager.INSTANCE.getOnFinishedCallback();
                    if (callBack != null) {
                        callBack.invoke(PreviewUtilsKt.getSelectedImagesPath());
                    }
                } else {
                    if (SingleSelectUtilsKt.isSingleSelect()) {
                        if (mList.size() > mIndex) {
                            SelectUtil.saveSelectedImages(mList.get(mIndex));
                        }
                    }
                    EventBus.getDefault().post(new OnNextClickInPreview());
                }
                finishAct();
                return null;
            }
        });
        // A tap on a strip thumbnail highlights it and jumps the pager, without animation, to that
        // image's position in mList. The position comes from indexOf, so it depends on ImageStruct
        // equality.
        mBottomListView.setOnImageItemClickCallback(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                List<ImageStruct> dataList = mBottomListView.getImageList();
                if (dataList == null || dataList.isEmpty()) {
                    return null;
                }
                mBottomListView.setCurrentSelectedItem(dataList.get(index));
                mViewpager.setCurrentItem(mList.indexOf(dataList.get(index)),
                        false);
                return null;
            }
        });
        // Syncs the strip with the selection that exists on entry.
        updateBottomBar();
    }

    private boolean isFromComment() {
        // TextUtils.equals accepts null, so a missing "from" extra makes all four mode checks
        // false.
        return TextUtils.equals(mFrom, "comment");
    }

    private boolean isFromPublish() {
        return TextUtils.equals(mFrom, "publish");

    }

    private boolean isFromBottomPreview() {
        return TextUtils.equals(mFrom, "bottomPreview");
    }

    private boolean isFromAlbum() {
        return TextUtils.equals(mFrom, "album");
    }

    /**
     * Drops the static listener so it does not outlive this screen. Bottom preview mode also
     * clears the selection on exit, and the EventBus registration from onCreate is removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mListener = null;

        if (isFromBottomPreview()) {
            SelectUtil.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Reapplies the status bar flags, since they may be reset while the activity is in the
     * background.
     */
    @Override
    public void onResume() {
        super.onResume();
        immersiveStatusBar();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps mIndex, the selection badge or page counter, and the strip highlight in step with the
     * visible page.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            mIndex = index;
            if (isFromAlbum() || isFromBottomPreview()) {
                // contains relies on ImageStruct equality to decide whether the new page is
                // selected.
                if (SelectUtil.getSeletedImages().contains(mList.get(mIndex))) {
                    if (mSupportSingleSelect) {
                        UiBaseUtils.setVisibility(mSelectNum, View.GONE);
                        UiBaseUtils.setViewDrawableResource(mSelectImg, R.drawable.ugc_selected_icon);
                    } else {
                        UiBaseUtils.setVisibility(mSelectNum, View.VISIBLE);
                        UiBaseUtils.setTextString(mSelectNum,
                                String.valueOf(getIndex(mList.get(mIndex).path)));
                        if (viewTagColor) {
                            UiBaseUtils.setViewDrawableResource(mSelectNum,
                                    com.baidu.yimei.lib.publisher.R.drawable.bg_select_preview_num_bg_dark);
                        } else {
                            UiBaseUtils.setViewDrawableResource(mSelectNum,
                                    com.baidu.yimei.lib.publisher.R.drawable.bg_select_preview_num_bg);
                        }
                    }
                } else {
                    UiBaseUtils.setVisibility(mSelectNum, View.GONE);
                    UiBaseUtils.setViewDrawableResource(mSelectImg, R.drawable.ugc_unselected_icon);
                }
            } else {
                // Outside the selection modes, only the "k/n" counter and the delete icon change.
                UiBaseUtils.setTextString(mPhotoPages, (mIndex + 1) + "/" + mList.size());
                UiBaseUtils.setImageResource(mDeleteImg, R.drawable.ugc_delete_selector);
            }

            // Highlights the matching thumbnail in the strip when the page changes.
            if (mBottomListView != null) {
                mBottomListView.setCurrentSelectedItem(mList.get(mIndex));
            }
        }

        @Override
        public void onPageScrolled(int index, float positionOffset, int positionOffsetPx) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Shows the finish label with "(n)" appended when n > 0, or the plain label when nothing is
     * selected.
     */
    private void updateFinishButtonString() {
        String btnstr;
        if (SelectUtil.getSelectedCount() > 0) {
            btnstr = getString(R.string.ugc_preview_finish) + "(" + SelectUtil.getSelectedCount() + ")";
        } else {
            btnstr = getString(R.string.ugc_preview_finish);
        }

        UiBaseUtils.setTextString(mFinishTv, btnstr);
    }

    /**
     * Toggles the bars. The header slides up and the bottom view slides down to hide, and they
     * reverse to show. Taps are ignored while mAnimation is true.
     */
    @Override
    public void clickContainer() {
        // 获取系统的版本
        int sdk = Build.VERSION.SDK_INT;

        // Positions are read at tap time, so each animation starts from wherever the view
        // currently sits.
        float y = UiBaseUtils.getY(mPhotoHeader);
        float bottomY = UiBaseUtils.getY(mBottomView);
        ObjectAnimator animator = null;
        // 执行动画
        if (!mAnimation && mBarShowing) {// 隐藏标题栏和底栏
            mAnimation = true;
            if (sdk >= Build.VERSION_CODES.KITKAT) {

                if (mPhotoHeader != null) {
                    // On KitKat and above the header also clears the status bar area. Example:
                    // header at y 0 with height 132 and a 60px status bar moves to -192.
                    animator = ObjectAnimator.ofFloat(
                            mPhotoHeader,
                            "y",
                            new float[]{y, y - mPhotoHeader.getHeight() - Utils.getStatusHeight(this)});

                    animator.setDuration(mDuration);
                    animator.start();
                }

                // Devices without a notch also hide the system status bar. On notched devices it
                // stays visible so the notch area is not covered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !isDeviceHasNotch()) {
                    View decor = this.findViewById(ResourceUtils.getResIdByName("ugc_photo_content"));
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            } else {
                if (mPhotoHeader != null) {
                    animator = ObjectAnimator.ofFloat(mPhotoHeader, "y",
                            new float[]{y, y - mPhotoHeader.getHeight()});
                    animator.setDuration(mDuration);
                    animator.start();
                }
            }

            // The listener is attached only to the header animator. Its end resets the guard and
            // flips mBarShowing, and the bottom animation uses the same duration.
            UiBaseUtils.addAnimatorListener(animator, new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mAnimation = false;
                    mBarShowing = !mBarShowing;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });

            // The bottom view slides down by its own height. Example: bottomY 1800 with height 150
            // moves to 1950.
            if (mBottomView != null) {
                ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(
                        mBottomView,
                        "y",
                        new float[]{bottomY,
                                bottomY + mBottomView.getHeight()});
                bottomAnimator.setDuration(mDuration);
                bottomAnimator.start();
            }
        } else if (!mAnimation && !mBarShowing) {// 显示标题栏和底栏

            mAnimation = true;
            if (sdk >= Build.VERSION_CODES.KITKAT) {
                //ugc_photo_header 为我们的标题
                //第一个参数y表示要设置给对象的属性
                //因为是在Y轴上移动所以用ofFloat y,
                if (mPhotoHeader != null) {
                    animator = ObjectAnimator.ofFloat(
                            mPhotoHeader,
                            "y",
                            new float[]{y,
                                    y + mPhotoHeader.getHeight() + Utils.getStatusHeight(this)});
                    animator.setDuration(mDuration);
                    animator.start();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !isDeviceHasNotch()) {
                    // Going back to LAYOUT_FULLSCREEN alone brings the status bar back while the
                    // content stays laid out beneath it.
                    View decor = this.findViewById(ResourceUtils.getResIdByName("ugc_photo_content"));
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                if (mPhotoHeader != null) {
                    animator = ObjectAnimator.ofFloat(
                            mPhotoHeader,
                            "y",
                            new float[]{y,
                                    y + mPhotoHeader.getHeight()});

                    animator.setDuration(mDuration);
                    animator.start();
                }
            }

            UiBaseUtils.addAnimatorListener(animator, new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mAnimation = false;
                    mBarShowing = !mBarShowing;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });

            if (mBottomView != null) {
                ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(
                        mBottomView,
                        "y",
                        new float[]{bottomY,
                                bottomY - mBottomView.getHeight()});
                bottomAnimator.setDuration(mDuration);
                bottomAnimator.start();
            }

        }
    }

    /**
     * Treats the device as notched if either the API 28 check or NotchUtils' flag reports a notch.
     */
    private boolean isDeviceHasNotch() {
        // 先查有没有刘海官方接口
        return NotchUtilsKt.hasNotchInScreenApi28(this) ||
                NotchUtils.INSTANCE.getHasNotchInScreen();
    }

    /**
     * Runs on the main thread when an image is removed from the strip. In bottom preview mode it
     * also drops the image from the pager's copy and shows the next button. Then it removes the
     * image from the selection and refreshes the strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageItemDel(OnAlbumSelectedImageDelEvent event) {
        if (event == null) {
            return;
        }
        if (isFromBottomPreview()) {
            mList.remove(event.getImageItem());
            mBottomListView.setShowNext(true);
            mAdapter.setData(mList);
            if (mList.size() == 0) {
                UiBaseUtils.setVisibility(mSelectNum, View.GONE);
            }
        }
        SelectUtil.removeSelectedImags(event.getImageItem());
        mBottomListView.setImageList(SelectUtil.getSeletedImages());
        // Compares by reference. The badge is reset only when the current page holds the exact
        // instance that was removed.
        if (mIndex < mList.size() && mList.get(mIndex) == event.getImageItem()) {
            UiBaseUtils.setVisibility(mSelectNum, View.GONE);
            UiBaseUtils.setViewDrawableResource(mSelectImg, R.drawable.ugc_unselected_icon);
        }
    }

    /**
     * Does nothing in global single-select mode. Otherwise the strip is hidden with zero selected,
     * refilled from the selection, and the current image highlighted when mIndex is in range.
     */
    private void updateBottomBar() {
        if (SingleSelectUtilsKt.isSingleSelect()) {
            return;
        }
        if (SelectUtil.getSelectedCount() == 0) {
            UiBaseUtils.setVisibility(mBottomListView, View.GONE);
        } else {
            UiBaseUtils.setVisibility(mBottomListView, View.VISIBLE);
        }
        mBottomListView.setImageList(SelectUtil.getSeletedImages());

        if (mIndex < mList.size() && mIndex >= 0) {
            mBottomListView.setCurrentSelectedItem(mList.get(mIndex));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the refresh result before super handles the key, which finishes the activity in
        // the usual way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDown();
        }
        return super.onKeyDown(keyCode, event);
    }
}
