/*
 * Base activity for the SDK's screens. onCreate registers the activity with ActivityListManager
 * and onDestroy unregisters it. onResume and onPause send report codes 8 and 9 through UgcSdk's
 * report callback, carrying the page tab and tag fields. It also offers a single reusable loading
 * dialog, and forces software layers on the content view when AppConfigure disables hardware
 * rendering. Subclasses shape the status bar by overriding the tint hooks near the bottom of the
 * class. They then call applyTint after their content view exists, because applyTint looks up the
 * content root.
 */
package com.baidu.ugc.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.fortunecat.utils.dialog.AppLoadingDialog;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.app.AppConfigure;
import com.baidu.ugc.log.IPageInfo;
import com.baidu.ugc.ui.base.IBase;
import com.baidu.ugc.ui.manager.ActivityListManager;
import com.baidu.ugc.utils.SystemBarTintManager;

/**
 * 基类 BaseActivity
 */
public class BaseActivity extends SuperActivity implements IPageInfo, IBase {
    /**
     * The page identity strings default to empty. They are sent with every resume and pause report
     * and returned by the IPageInfo getters, so subclasses should set them before onResume.
     */
    public String mPagePreTab = "";

    public String mPagePreTag = "";

    public String mPagePreLoc = "";

    public String mPageTab = "";

    public String mPageTag = "";

    /**
     * Created on the first showLoading call and reused after that. onDestroy dismisses it.
     */
    private AppLoadingDialog mLoadingDialog;

    /**
     * Stays null until applyTint runs with tint enabled on KitKat or later. applyTintColor checks
     * for null for that reason.
     */
    private SystemBarTintManager mTintManager;

    public Context mContext;

    /**
     * True from onCreate until the first finish call. finish reads this flag and clears it.
     */
    private boolean mCreated = false;

    public static void addActivity(Activity activity) {
        ActivityListManager.getInstance().addActivity(activity);
    }

    private void applyTintColor() {
        if (mTintManager != null) {
            mTintManager.setTintColor(getTintColor());
        }
    }

    public static void finisAll() {
        ActivityListManager.getInstance().finisAll();
    }

    /**
     * Returns the first child of android.R.id.content, which is the root view set through
     * setContentView. It returns null before any content is set.
     */
    private View getContentView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        FrameLayout parent = decorView.findViewById(android.R.id.content);
        View contentView = parent.getChildAt(0);
        return contentView;
    }

    /**
     * Falls back to ugc_capture_white when setTintColorId returns 0 or names a missing resource.
     * For example, an override that returns R.color.ugc_capture_black yields black. The first
     * assignment is always overwritten by the if/else.
     */
    private int getTintColor() {
        int colod;
        try {
            colod = getResources().getColor(R.color.ugc_capture_white);
            if (setTintColorId() != 0) {
                colod = getResources().getColor(setTintColorId());
            } else {
                colod = getResources().getColor(R.color.ugc_capture_white);
            }

        } catch (Resources.NotFoundException e) {
            colod = getResources().getColor(R.color.ugc_capture_white);
            e.printStackTrace();
        }
        return colod;
    }

    public static void removeActivity(Activity activity) {
        ActivityListManager.getInstance().removeActivity(activity);
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags alone.
     * The change takes effect only once the params are written back with setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * A plain cast. A Context that is not an Activity throws ClassCastException instead of
     * returning null.
     */
    public static Activity toRealActivity(Context cont) {
        return (Activity) cont;
    }

    /**
     * Does nothing when setTintEnabled is false or the API level is below KitKat. The window is
     * made translucent before the tint manager is created, and the color is applied before dark
     * mode. Each call builds a fresh SystemBarTintManager.
     */
    public void applyTint() {
        if (!setTintEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFitSystemWindow()) {
                View contentView = getContentView();
                if (contentView != null) {
                    contentView.setFitsSystemWindows(isFitSystemWindow());
                }
            }

            setTranslucentStatus(true);
            mTintManager = new SystemBarTintManager(getActivity());
            mTintManager.setStatusBarTintEnabled(true);
            applyTintColor();
            mTintManager.setStatusBarDarkMode(isStatusBarDarkMode(), getActivity());
        }
    }

    /**
     * toRealActivity(this) returns this, so the first branch runs every time and super.finish is
     * called. mCreated is cleared before that.
     */
    @Override
    public void finish() {
        final boolean created = mCreated;
        mCreated = false;
        final Activity real = toRealActivity(this);
        if (real == null || real == this || !created) {
            super.finish();
        } else {
            real.finish();
        }

    }

    @Override
    public Activity getMyActivity() {
        return getActivity();
    }

    @Override
    public String getPageTab() {
        return mPageTab;
    }

    @Override
    public String getPageTag() {
        return mPageTag;
    }

    @Override
    public String getPreLoc() {
        return mPagePreLoc;
    }

    @Override
    public String getPreTab() {
        return mPagePreTab;
    }

    @Override
    public String getPreTag() {
        return mPagePreTag;
    }

    /**
     * Skipped when there is no dialog or the activity is finishing. Exceptions thrown by dismiss
     * are swallowed.
     */
    public void hideLoading() {
        if (mLoadingDialog != null && !isFinishing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public boolean isHardwareDisable() {
        return AppConfigure.isHardwareDisable();
    }

    /**
     * Registration happens after super.onCreate, so ActivityListManager receives an activity that
     * is already created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(getActivity());
        mContext = this;
        mCreated = true;
    }

    /**
     * Dismisses any open loading dialog before the activity is torn down, ignoring errors. The
     * activity is unregistered only after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
        removeActivity(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Skipped when no report callback is set. The last argument is the start data's mPreLoc, or
     * null when there is no start data.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(9, getActivity(), mPageTab, mPageTag, mPagePreTab,
                    mPagePreTag, UgcSdk.getInstance().getStartData() != null ? UgcSdk.getInstance().getStartData().mPreLoc : null);
        }
    }

    /**
     * Same report as onPause but with code 8, sent after super.onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(8, getActivity(), mPageTab, mPageTag, mPagePreTab,
                    mPagePreTag, UgcSdk.getInstance().getStartData() != null ? UgcSdk.getInstance().getStartData().mPreLoc : null);
        }
    }

    /**
     * After attaching the view, switches that root view to a software layer when hardware
     * rendering is disabled. The single-argument overload below does the same.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (isHardwareDisable()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Read by applyTint. When true, the content root is told to fit system windows.
     */
    public boolean isFitSystemWindow() {
        return true;
    }

    /**
     * Passed to the tint manager as the status bar dark-mode setting.
     */
    public boolean isStatusBarDarkMode() {
        return true;
    }

    /**
     * A color resource id for the status bar. Returning 0 selects ugc_capture_white.
     */
    public int setTintColorId() {
        return 0;
    }

    /**
     * Returning false turns applyTint into a no-op.
     */
    public boolean setTintEnabled() {
        return true;
    }

    public void showLoading() {
        showLoading(R.string.default_loading_text);
    }

    /**
     * The dialog is built once as non-cancelable, and its text is updated on every call. It is
     * shown only while the activity is not finishing, and exceptions from show are swallowed.
     */
    public void showLoading(int resId) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new AppLoadingDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setContent(resId);
        if (!getActivity().isFinishing()) {
            try {
                mLoadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The static helpers do nothing unless the context is a BaseActivity.
     */
    public static void hideLoading(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.hideLoading();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (isHardwareDisable()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showLoading();
        }
    }

    public static void showLoading(Context context, int resId) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showLoading(resId);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

}
