/*
 * A bottom dialog that holds three tabs, for a filter list, a beauty seek bar and a thin-face seek
 * bar, and shows one panel at a time. On creation it reads the stored beauty level, thin-face
 * level and filter from UgcSharedPreferences to place the bars and the list selection. User
 * changes go out through OnSelectFilterListener and are saved back to the same preferences. Filter
 * picks arrive from SelectFilterController via onFilterChanged. show() opens the window first and
 * then calls the controller's show(). In AR debug mode an extra seek bar sends a 0–1 value to the
 * listener.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.log.IPageInfo;
import com.baidu.ugc.ui.controller.SelectFilterController;
import com.baidu.ugc.ui.widget.CenterLayoutManager;
import com.baidu.ugc.ui.widget.MoveTextSeekBar;
import com.baidu.ugc.utils.JavaTypesHelper;
import com.baidu.ugc.utils.ResourceReader;
import com.baidu.ugc.utils.ScreenUtil;
import com.baidu.ugc.utils.UIUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜美颜设置框
 */
public class BeautifulAndFilterDialog extends Dialog implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        SelectFilterController.OnFilterChangedListener {
    /**
     * Tokens matched against the start data's camera button list in updateToolbar: "face" turns on
     * the beauty and face tabs, and "filter" turns on the filter tab and list.
     */
    private final String EFFECT_FACE = "face";
    private final String EFFECT_FILTER = "filter";

    private TextView mFilterTV;
    private TextView mBeautifulTV;
    private TextView mFaceTV;
    private CenterLayoutManager mLinearLayoutManager;
    private Activity mContext;
    private int mPosition = 0;

    /**
     * Divisor that turns debug seek bar progress into a fraction, for example 35 / 100 = 0.35f.
     */
    public static final int SEEDBAR_MAX_VALUE = 100;

    public static final String ZI_RAN_PARAM_OLD = "nature";
    public static final String ZI_RAN_PARAM_NEW = "origin";


    private OnSelectFilterListener mListener;

    private RecyclerView mListView;
    private MoveTextSeekBar mBeautifulSeekbar;
    private MoveTextSeekBar mThinFaceSeekbar;
    private SelectFilterController mFilterController;

    // 滤镜算法参数调试
    private View mFilterValueSeekbarContent;
    private SeekBar mFilterValueSeekbar;
    private TextView mFilterValueTv;

    public interface OnSelectFilterListener {
        /**
         * fromUser is false when initFilter replays the stored filter, and point is then 0;
         * otherwise both values come unchanged from SelectFilterController.
         */
        void changeFilter(FilterItem filter, boolean fromUser, int point);

        void onBeautiful(int step);

        void onThinFace(int step);

        /**
         * AR算法调试回调
         */
        void onFilterVauleChanged(float value);

        /**
         * 是否是美颜调试模式
         */
        boolean onBeautifulDebug();

    }

    /**
     * Passed to SelectFilterController and used as the key when reading the stored beauty and
     * thin-face levels, which initView reads only once.
     */
    private int mArType;
    /**
     * Runs create() so the views exist as soon as the dialog is built, and show() does not build
     * them again. Setters such as setFaceTVVisible, setArType and initFilter can then run before
     * show().
     */
    public BeautifulAndFilterDialog(Activity context, int aArType, OnSelectFilterListener listener) {
        super(context, R.style.ugc_capture_dialog);
        this.mListener = listener;
        this.mContext = context;
        this.mArType = aArType;
        // 自行调用 onCreate 逻辑
        create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs once, from create() in the constructor, so every view field below is bound before
        // any public setter can be called.
        super.onCreate(savedInstanceState);
        // 初始化dialog视图
        setContentView(R.layout.layout_beautiful_and_filter);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = UIUtils.getScreenWidth(mContext);
        // The window takes the full screen width and 30% of the height, for example 600 px on a
        // 2000 px tall screen.
        wl.height = (int) (UIUtils.getScreenHeight(mContext) * 0.3);
        window.setAttributes(wl);

        // initView runs before initListener, so restoring the stored seek bar levels in initView
        // fires no onBeautiful or onThinFace callbacks.
        initView();
        initListener();
    }

    /**
     * 初始化滤镜
     */
    public void initFilter() {
        // Only notifies the listener; it neither saves to preferences nor moves the list
        // selection. Nothing happens when no filter is stored.
        FilterItem filterItem = UgcSharedPreferences.getFilter();
        if (filterItem != null) {
            if (mListener != null) {
                mListener.changeFilter(filterItem, false, 0);
            }
        }
    }

    private void initView() {
        // The debug views are bound only on this branch, so outside debug mode mFilterValueSeekbar
        // and mFilterValueTv stay null; setFilterValue checks for that.
        if (ArSettings.isArFaceParamDebugModel()) {
            // 算法调试项
            mFilterValueSeekbarContent = findViewById(R.id.filter_value_seekbar_content);
            mFilterValueSeekbar = findViewById(R.id.filter_value_seekbar);
            mFilterValueSeekbarContent.setVisibility(View.VISIBLE);
            mFilterValueSeekbar.setOnSeekBarChangeListener(this);
            mFilterValueTv = findViewById(R.id.filter_value_num);
        } else if (mFilterValueSeekbarContent != null) {
            mFilterValueSeekbarContent.setVisibility(View.GONE);
        }

        // 滤镜
        mListView = findViewById(R.id.ugc_capture_filter);
        mBeautifulSeekbar = findViewById(R.id.ugc_beautiful_seekbar);
        mThinFaceSeekbar = findViewById(R.id.ugc_thin_face_seekbar);


        mFilterTV = findViewById(R.id.filter_tv);
        mBeautifulTV = findViewById(R.id.beautiful_tv);
        mFaceTV = findViewById(R.id.face_tv);
        // Each tab gets one third of the screen width, for example 360 px on a 1080 px screen. The
        // three tabs share one LayoutParams object, and if it is null the layout's own widths
        // stay.
        int singleItemWidth = ScreenUtil.getScreenWidth() / 3;
        ViewGroup.LayoutParams params = mFilterTV.getLayoutParams();
        if(null != params){
            params.width = singleItemWidth;
            mFilterTV.setLayoutParams(params);
            mBeautifulTV.setLayoutParams(params);
            mFaceTV.setLayoutParams(params);
        }
        // The controller must exist before setPosition below; updateToolbar then sets tab
        // visibility and the gold highlight.
        mFilterController = new SelectFilterController(mListView, mContext, mArType);
        mFilterController.setOnFilterChangedListener(this);
        updateToolbar();

        // 美颜
        mBeautifulSeekbar.setProgress(UgcSharedPreferences.getBeautifulLevel(mArType));
        mThinFaceSeekbar.setProgress(UgcSharedPreferences.getThinFaceLevel(mArType));

        FilterItem filterItem = UgcSharedPreferences.getFilter();
        if (filterItem != null && !TextUtils.isEmpty(filterItem.id)) {
            // Stored filter ids are 1-based strings and the controller position is 0-based, so id
            // "3" selects position 2.
            int temp = JavaTypesHelper.toInt(filterItem.id, 1) - 1;
            mFilterController.setPosition(temp);
        }
    }

    private void initListener() {
        mFilterTV.setOnClickListener(this);
        mBeautifulTV.setOnClickListener(this);
        mFaceTV.setOnClickListener(this);

        // Every progress change, including each step of a drag, goes to the listener at once. Only
        // the value at the end of a touch is saved.
        mBeautifulSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onBeautiful(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UgcSharedPreferences.setBeautifulLevel(seekBar.getProgress());
            }
        });
        mThinFaceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onThinFace(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UgcSharedPreferences.setThinFaceLevel(seekBar.getProgress());
            }
        });
    }



    /**
     * Each tab shows its own panel, hides the other two, marks itself gold and the others white,
     * and sends a click report named filter, beauty or slim when a report callback is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_tv) {
            mListView.setVisibility(View.VISIBLE);
            mBeautifulSeekbar.setVisibility(View.GONE);
            mThinFaceSeekbar.setVisibility(View.GONE);
            mFilterTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_gold));
            mBeautifulTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_white));
            mFaceTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_white));

            if (null != UgcSdk.getInstance().getUgcSdkReportCallback()) {
                List<AbstractMap.SimpleEntry<String, String>> extparams = new ArrayList<>();
                extparams.add(new AbstractMap.SimpleEntry<String, String>("name", "filter"));
                extparams.add(new AbstractMap.SimpleEntry<String, String>("camera_type", ArSettings.getArBrandLogName()));
                // The previous tab is reported only when the host activity implements IPageInfo;
                // otherwise null is sent.
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                        "beauty_complex_catg", "video_record", null, null,
                        mContext instanceof IPageInfo ? ((IPageInfo) mContext).getPreTab() : null,
                        null, UgcSdk.getInstance().getStartData().mPreLoc, extparams);
            }
        } else if (v.getId() == R.id.beautiful_tv) {
            // When the listener reports beauty debug mode, the dialog closes without switching
            // panels or reporting the click.
            if (mListener != null && mListener.onBeautifulDebug()) {
                dismiss();
                return;
            }
            mBeautifulSeekbar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mThinFaceSeekbar.setVisibility(View.GONE);
            mFilterTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_white));
            mBeautifulTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_gold));
            mFaceTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_white));

            if (null != UgcSdk.getInstance().getUgcSdkReportCallback()) {
                List<AbstractMap.SimpleEntry<String, String>> extparams = new ArrayList<>();
                extparams.add(new AbstractMap.SimpleEntry<String, String>("name", "beauty"));
                extparams.add(new AbstractMap.SimpleEntry<String, String>("camera_type", ArSettings.getArBrandLogName()));
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                        "beauty_complex_catg", "video_record", null, null,
                        mContext instanceof IPageInfo ? ((IPageInfo) mContext).getPreTab() : null,
                        null, UgcSdk.getInstance().getStartData().mPreLoc, extparams);
            }
        } else if (v.getId() == R.id.face_tv) {
            if (mListener != null && mListener.onBeautifulDebug()) {
                dismiss();
                return;
            }

            mThinFaceSeekbar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mBeautifulSeekbar.setVisibility(View.GONE);
            mFilterTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_white));
            mBeautifulTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_white));
            mFaceTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_gold));

            if (null != UgcSdk.getInstance().getUgcSdkReportCallback()) {
                List<AbstractMap.SimpleEntry<String, String>> extparams = new ArrayList<>();
                extparams.add(new AbstractMap.SimpleEntry<String, String>("name", "slim"));
                extparams.add(new AbstractMap.SimpleEntry<String, String>("camera_type", ArSettings.getArBrandLogName()));
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                        "beauty_complex_catg", "video_record", null, null,
                        mContext instanceof IPageInfo ? ((IPageInfo) mContext).getPreTab() : null,
                        null, UgcSdk.getInstance().getStartData().mPreLoc, extparams);
            }
        }
    }

    @Override
    public void onFilterChanged(FilterItem filterItem, boolean bUser, int point) {
        if (mListener != null) {
            mListener.changeFilter(filterItem, bUser, point);
        }
        UgcSharedPreferences.setFilter(filterItem);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mListener != null) {
            mListener.onFilterVauleChanged(progress * 1.0f / SEEDBAR_MAX_VALUE);
        }
        mFilterValueTv.setText(String.valueOf(progress));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * mFilterController is created during construction, so this only does nothing if creation
     * failed; it moves the filter selection one step via the controller.
     */
    public void setSelectedToLeftIndex() {
        if (mFilterController != null) {
            mFilterController.setSelectedToLeftIndex();
        }
    }

    public void setSelectedToRightIndex() {
        if (mFilterController != null) {
            mFilterController.setSelectedToRightIndex();
        }
    }

    /**
     * 设置当前的AR类型
     */
    public void setArType(int aArType) {
        // Returns early for an unchanged type, so the controller is only updated on a real change.
        if (mArType == aArType) {
            return;
        }
        mArType = aArType;
        if (mFilterController != null) {
            mFilterController.setArType(aArType);
        }
    }

    /**
     * Views are bound in the constructor, so this can run before show(). Because updateToolbar
     * runs only during creation, a value set here is not reverted later.
     */
    public void setFaceTVVisible(int aVisible) {
        mFaceTV.setVisibility(aVisible);
    }

    /**
     * The inverse of the debug bar's progress / 100, truncated by the cast, for example 0.429
     * gives 42. It does nothing outside debug mode because the bar is never bound.
     */
    public void setFilterValue(float value) {
        if (mFilterValueSeekbar != null) {
            mFilterValueSeekbar.setProgress((int) (value * 100));
        }
    }

    @Override
    public void show() {
        // The window is shown before the controller's show() runs.
        super.show();
        if (null != mFilterController) {
            mFilterController.show();
        }
    }

    public void updateToolbar() {
        // A null or empty button list leaves every tab and panel as the layout sets them.
        if((null == UgcSdk.getInstance().getStartData().getCameraBtns())
            || (UgcSdk.getInstance().getStartData().getCameraBtns().size() <= 0)) {
            return;
        }
        List<String> tabList = UgcSdk.getInstance().getStartData().getCameraBtns();

        // Views are only ever made visible here, never hidden, so anything the layout already
        // shows stays shown.
        for (String tab : tabList) {
            if (TextUtils.equals(tab, EFFECT_FACE)) {
                mBeautifulTV.setVisibility(View.VISIBLE);
                mFaceTV.setVisibility(View.VISIBLE);
                mBeautifulSeekbar.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(tab, EFFECT_FILTER)) {
                mFilterTV.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        // The filter tab gets the gold highlight whenever it is visible after the loop, whether
        // from the list or the layout; otherwise the beauty tab does. For example, ["face"] alone
        // gives gold to beauty unless the layout already shows the filter tab.
        if(mFilterTV.getVisibility() == View.VISIBLE) {
            mFilterTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_gold));
        } else {
            mBeautifulTV.setTextColor(ResourceReader.getColor(R.color.ugc_txt_color_gold));
        }
    }
}
