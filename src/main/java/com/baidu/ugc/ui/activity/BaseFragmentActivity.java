/*
 * Fragment-activity counterpart of the base activity. It registers with ActivityListManager in
 * onCreate and unregisters in onDestroy, reports codes 8 and 9 on resume and pause through
 * UgcSdk's report callback, and tints the status bar through overridable hooks. Its loading dialog
 * is a LoadingDialog with no text setter. Unlike the other base class, onDestroy does not dismiss
 * the dialog, and setContentView is not overridden.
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

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.ui.manager.ActivityListManager;
import com.baidu.ugc.ui.widget.LoadingDialog;
import com.baidu.ugc.utils.SystemBarTintManager;

/**
 * 基类 BaseFragmentActivity
 */
public class BaseFragmentActivity extends SuperFragmentActivity {
    /**
     * The page identity strings default to empty. They go into every resume and pause report, so
     * subclasses set them before onResume.
     */
    public String mPagePreTab = "";

    public String mPagePreTag = "";

    public String mPagePreLoc = "";

    public String mPageTab = "";

    public String mPageTag = "";

    /**
     * Created on the first showLoading call and reused for the activity's lifetime.
     */
    private LoadingDialog mLoadingDialog;

    private SystemBarTintManager mTintManager;

    public Context mContext;

    /**
     * True from onCreate until the first finish call, which clears it.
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
     * The first child of android.R.id.content, or null while no content view has been set.
     */
    private View getContentView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        FrameLayout parent = decorView.findViewById(android.R.id.content);
        View contentView = parent.getChildAt(0);
        return contentView;
    }

    /**
     * The same fallback rule written as a ternary: a hook value of 0 or a missing resource yields
     * ugc_capture_white.
     */
    private int getTintColor() {
        try {
            return setTintColorId() != 0 ? getResources().getColor(setTintColorId()) : getResources().getColor(R.color.ugc_capture_white);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return getResources().getColor(R.color.ugc_capture_white);
        }

    }

    public static void removeActivity(Activity activity) {
        ActivityListManager.getInstance().removeActivity(activity);
    }

    /**
     * Toggles only the translucent-status bit. The params must be written back with setAttributes
     * to apply.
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
     * Returns null for a Context that is not an Activity, instead of throwing as a cast would.
     */
    public static Activity toRealActivity(Context cont) {
        if (cont instanceof Activity) {
            return (Activity) cont;
        }
        return null;
    }

    /**
     * A no-op when tint is disabled or the API level is below KitKat. It must run after the
     * content view is set so the fit-system-windows flag reaches the content root.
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
     * this is always an Activity, so real equals this and super.finish runs in every case.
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

    public String getPageTab() {
        return mPageTab;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public String getPreLoc() {
        return mPagePreLoc;
    }

    public String getPreTab() {
        return mPagePreTab;
    }

    public String getPreTag() {
        return mPagePreTag;
    }

    /**
     * Only dismisses when a dialog exists and the activity is not finishing. Dismiss errors are
     * ignored.
     */
    public void hideLoading() {
        if (mLoadingDialog != null && !isFinishing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity is registered only after the superclass has finished creating it.
        super.onCreate(savedInstanceState);
        addActivity(getActivity());
        mContext = this;
        mCreated = true;
    }

    /**
     * Unregisters after super.onDestroy. No dialog cleanup happens here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeActivity(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Sent only when a report callback exists. The final argument is the start data's mPreLoc, or
     * null.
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
     * Code 8 here versus code 9 in onPause; otherwise the two reports carry the same arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(8, getActivity(), mPageTab, mPageTag, mPagePreTab,
                    mPagePreTag, UgcSdk.getInstance().getStartData() != null ? UgcSdk.getInstance().getStartData().mPreLoc : null);
        }
    }

    public boolean isFitSystemWindow() {
        return true;
    }

    public boolean isStatusBarDarkMode() {
        return true;
    }

    /**
     * A color resource id. Returning 0 selects ugc_capture_white.
     */
    public int setTintColorId() {
        return 0;
    }

    /**
     * Returning false makes applyTint return immediately.
     */
    public boolean setTintEnabled() {
        return true;
    }

    /**
     * The dialog is created once as non-cancelable. It is shown only while the activity is not
     * finishing, and exceptions from show are ignored.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        if (!getActivity().isFinishing()) {
            try {
                mLoadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Acts only when the context is a BaseActivity, and then calls that class's hideLoading rather
     * than this class's.
     */
    public static void hideLoading(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.hideLoading();
        }
    }

    /**
     * Acts only when the context is a BaseActivity, and then calls BaseActivity.showLoading.
     */
    public static void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showLoading();
        }
    }
}
