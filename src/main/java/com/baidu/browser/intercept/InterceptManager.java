/*
 * Decides whether opening another app through a scheme must be confirmed, shows the confirmation
 * dialog, and reports the outcome through an InterceptCallback. In showDialog, with openBlock set
 * and a scheme that intercept says needs a prompt, a scheme matching the block rules is refused at
 * once; otherwise an InterceptDialog asks the user. Cancel records a block rule and confirm
 * records an allow rule, each removing the opposite rule. When no prompt is needed, the callback
 * gets the launch result for packageName if handle is set, or plain true. The one shared instance
 * keeps a weak reference to the last dialog, so a request made while it shows is dropped.
 */
package com.baidu.browser.intercept;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AutoOrientationBtnActDialog;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.android.ActivityUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.common.security.R;
import com.baidu.searchbox.feed.ad.util.InterceptCallback;
import com.baidu.searchbox.schemedispatch.forbid.SchemeForbidStatisticUtils;
import com.baidu.searchbox.schemedispatch.monitor.OpenAppManager;
import com.baidu.searchbox.schemedispatch.monitor.control.OpenAppAllowAlertControl;
import com.baidu.searchbox.schemedispatch.monitor.control.OpenAppBlockAlertControl;

import java.lang.ref.WeakReference;
import java.util.List;

public class InterceptManager {

    /**
     * Weak so the long-lived singleton does not hold a closed dialog; null until the first dialog
     * is shown.
     */
    private WeakReference<AutoOrientationBtnActDialog> mDialogRef;

    /**
     * The JVM initialises this holder on the first getIns call, so the instance is created lazily
     * and only once.
     */
    public static class SingletonHolder {
        private static final InterceptManager sInstance = new InterceptManager();

        private SingletonHolder() {
        }
    }

    private InterceptManager() {
    }

    public static InterceptManager getIns() {
        return SingletonHolder.sInstance;
    }

    /**
     * True means a prompt is needed: false for schemes in the no-alert list, otherwise true unless
     * an allow rule matches.
     */
    private boolean intercept(String scheme) {
        boolean isAlertSchema = OpenAppManager.checkSchemeInNoAlertList(scheme);
        if (isAlertSchema) {
            return false;
        }

        return !OpenAppAllowAlertControl.checkRule(scheme);
    }

    private void addSchemaToAlwaysAllowList(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        int index = scheme.indexOf("?");
        if (index > 0 && index < scheme.length()) {
            String myscheme = scheme.substring(0, index);
            scheme = myscheme;
        }
        OpenAppManager.addAlwaysAllowSchema(scheme);
    }

    /**
     * False when the stored list is null or empty; otherwise matching is delegated to
     * OpenAppManager.
     */
    private boolean checkSchemaAlwaysAllow(String scheme) {
        List<String> allowScheme = OpenAppManager.getAlwaysAllowSchema();
        if (allowScheme != null && allowScheme.size() > 0) {
            return OpenAppManager.isInNoAlertList(scheme, allowScheme);
        }

        return false;
    }

    private boolean openApp(Context context, String packageName) {
        return openApp(context, packageName, false);
    }

    /**
     * Resolves the package's launcher activities and starts the first one with an explicit
     * component; FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application
     * context, as in showDialog.
     */
    public static boolean openApp(Context context, String packageName, boolean showToast) {
        boolean startResult = false;
        // Returns false without a toast for a null context or an empty package name.
        if (TextUtils.isEmpty(packageName) || context == null)
            return startResult;

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        // 查询该包的启动 Activity
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> appList = pManager.queryIntentActivities(intent, 0);
        if (appList != null && appList.size() > 0) {
            // Try to open the top item of the list
            ResolveInfo info = appList.iterator().next();
            if (info != null) {
                String className = info.activityInfo.name;

                Intent newIntent = new Intent(Intent.ACTION_MAIN);
                newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                newIntent.setComponent(new ComponentName(packageName, className));
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An ActivityNotFoundException leaves startResult false, which then leads to the
                // toast when showToast is set.
                try {
                    ActivityUtils.startActivitySafely(context, newIntent);
                    startResult = true;
                } catch (ActivityNotFoundException e) {
                }
            }
        }

        if (!startResult && showToast) {
            UniversalToast.makeText(
                    context,
                    context.getResources().getText(
                            R.string.app_can_not_open_toast).toString()).showToast();
        }
        return startResult;
    }

    /**
     * True only when a dialog was recorded, has not been collected and reports that it is showing.
     */
    public boolean isDialogShowing() {
        boolean isShowing = false;
        if (mDialogRef != null) {
            AutoOrientationBtnActDialog dialog = mDialogRef.get();
            isShowing = (dialog != null && dialog.isShowing());
        }
        return isShowing;
    }

    public void showDialog(final String scheme, final String packageName,
                           final boolean handle,
                           final InterceptCallback interceptCallback,
                           final boolean openBlock) {
        final Context context = AppRuntime.getAppContext();

        // With openBlock false, no rules are checked and the request goes straight to the else
        // branch.
        if (openBlock && intercept(scheme)) {
            // A matching block rule refuses silently: the callback gets false, no dialog is shown
            // and no statistic is sent.
            boolean isBlock = OpenAppBlockAlertControl.checkRule(scheme);
            if (isBlock) {
                if (interceptCallback != null) {
                    interceptCallback.onResult(false);
                }
                return;
            }

            // ubc统计弹框展示
            SchemeForbidStatisticUtils.ubcShowDialog();

            // A dropped request returns without calling the callback, so that caller gets no
            // result.
            if (isDialogShowing()) {
                // if dialog is showing, do nothing;
                return;
            }

            InterceptDialog.Builder builder = new InterceptDialog.Builder();

            // The first button is cancel and the second confirms; the message inserts the scheme's
            // display name into the content string.
            AutoOrientationBtnActDialog dialog = builder
                    .setTitle(R.string.third_party_visit_dialog_title)
                    .setMessage(
                            String.format(context.getResources().getString(R.string.third_party_visit_dialog_content),
                                    OpenAppManager.getSchemeName(scheme)))
                    .setMessageTextSize(context.getResources().getDimensionPixelSize(R.dimen.third_party_visit_dialog_content_size))
                    .setButton(new AutoOrientationBtnActDialog.BtnItem(context.getText(R.string.third_party_visit_dialog_cancel), R.color.black, new AutoOrientationBtnActDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View item) {
                            if (interceptCallback != null) {
                                interceptCallback.onResult(false);
                            }
                            // After cancel, a later request for this scheme finds no allow rule,
                            // so intercept is true and the block rule refuses it without a dialog.
                            OpenAppBlockAlertControl.addRule(scheme);
                            OpenAppAllowAlertControl.removeRule(scheme);
                            SchemeForbidStatisticUtils.ubcSchemaDialog(3);
                        }
                    }))
                    .setButton(new AutoOrientationBtnActDialog.BtnItem(context.getText(R.string.third_party_visit_dialog), R.color.black, new AutoOrientationBtnActDialog.OnItemClickListener() {

                        @Override
                        public void onItemClick(View item) {
                            if (interceptCallback != null) {
                                if (handle) {
                                    interceptCallback.onResult(openApp(context, packageName));
                                } else {
                                    interceptCallback.onResult(true);
                                }
                            }
                            // After confirm, the allow rule makes intercept return false, so later
                            // requests skip the dialog.
                            OpenAppAllowAlertControl.addRule(scheme);
                            OpenAppBlockAlertControl.removeRule(scheme);
                            SchemeForbidStatisticUtils.ubcSchemaDialog(1);
                        }
                    })).show();

            // Recorded after show so isDialogShowing can detect this dialog on later calls.
            mDialogRef = new WeakReference<AutoOrientationBtnActDialog>(dialog);
        } else {
            // No prompt is needed: the callback gets the launch result when handle is set, or true
            // so the caller can open it itself.
            if (interceptCallback != null) {
                if (handle) {
                    interceptCallback.onResult(openApp(context, packageName));
                } else {
                    interceptCallback.onResult(true);
                }
            }
        }
    }
}
