/*
 * Shows a dialog that asks the user to open the system permission settings, and sends a click
 * report for whichever button was pressed. Call setReportInfo before showing the dialog so the
 * reports carry the page fields; otherwise those fields are null. The "later" button closes the
 * page, while the "go" button leaves it open and jumps to settings.
 */
package com.baidu.ugc.ui.manager;

import android.app.Activity;
import android.view.View;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.feature.authority.util.PermissionSettingUtils;
import com.baidu.ugc.ui.module.CommonDialog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CapturePermissionTestManager {
    // 权限检测的类型
    public int permissionTestType = 0; // 0 默认都询问  1 询问摄像头   2 询问麦克风  3询问摄像头和麦克风

    private String mPageTab;
    private String mPageTag;
    private String mPagePreTab;
    private String mPagePreLoc;

    public void setReportInfo(String pageTab, String pageTag, String pagePreTab, String pagePreLoc) {
        mPageTab = pageTab;
        mPageTag = pageTag;
        mPagePreTab = pagePreTab;
        mPagePreLoc = pagePreLoc;

    }

    /**
     * authType 1 maps to camera, 2 to microphone and 3 to mic_camera; any other value sends an
     * empty type. The report is sent only when the SDK has a report callback registered.
     */
    private void doButtonReport(String button_id, int authType) {
        String value = "";
        if (authType == 1) {
            value = "camera";
        } else if (authType == 2) {
            value = "microphone";
        } else if (authType == 3) {
            value = "mic_camera";
        }
        List<Map.Entry<String, String>> list = new ArrayList<>(1);
        list.add(new AbstractMap.SimpleEntry<>("type", value));
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(button_id, mPageTab , mPageTag, null, mPagePreTab, null, mPagePreLoc, list);
        }
    }

    public void showJumpPermissionSettingDialog(final Activity activity, int titleId, int messageId, final int authType) {
        final CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setMainTitle(titleId)
                .setMessageOne(messageId)
                .setNegativeButton(R.string.location_permission_negative_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report goes out first, then the dialog is cancelled and the calling
                        // activity is finished.
                        doButtonReport("auth_customized_later", authType);
                        commonDialog.cancel();
                        activity.finish();
                    }
                })
                .setPositiveButton(R.string.location_permission_positive_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity stays alive here, so the user can return to it from the
                        // settings page.
                        doButtonReport("auth_customized_go", authType);
                        commonDialog.cancel();
                        PermissionSettingUtils.gotoPermissionSetting(activity);
                    }
                });
        // A finishing activity gets no dialog, and any exception thrown by show is ignored, so the
        // dialog simply does not appear.
        if (!activity.isFinishing()) {
            try {
                commonDialog.show();
            } catch (Exception e) { }
        }
    }
}
