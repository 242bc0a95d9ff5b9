/*
 * Album picker screen that lists local albums in a four-column grid once READ_EXTERNAL_STORAGE is
 * available. onCreate reads the pretab, preloc and type extras; with the permission held it starts
 * an AlbumLoadTask and immediately shows AlbumDataManager's cached list for that type, which
 * notifyUi later replaces with the task's result. Without the permission the system prompt is
 * requested, and onRequestPermissionsResult then either runs the same load or, on denial, finishes
 * or offers a settings dialog depending on a stored rationale flag. Permission steps and the back
 * button are reported through the SDK report callback, and onDestroy sends the load task's log if
 * it has one.
 */
package com.baidu.ugc.localfile.albummanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.feature.authority.AuthoritySharedPreferences;
import com.baidu.ugc.feature.authority.util.PermissionSettingUtils;
import com.baidu.ugc.localfile.adapter.LocalAlbumImageAdapter;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;
import com.baidu.ugc.localfile.task.AlbumLoadTask;
import com.baidu.ugc.localfile.widget.LocalVideoDecoration;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.ui.module.ShootErrorDialog;
import com.baidu.ugc.utils.MToast;

import java.util.ArrayList;

/**
 * LocalVideo列表相册界面
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AlbumActivity.class.getSimpleName();
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int PERMISSIONS_CODE = 1;
    /**
     * Tab name used in the permission reports and passed as the "pretab" extra by launchActivity.
     */
    private static final String AUTH_TAB = "video_record";
    private MyImageView mCancel;
    private RecyclerView mRecycleView;
    private TextView mNoVideoLayout;

    private LocalAlbumImageAdapter mAdapter;
    private ArrayList<LocalAlbumInfo> mVideoList = new ArrayList<>();

    /**
     * Kept so that initData does not start a second load while one runs, and so that onDestroy can
     * read its log info.
     */
    public AlbumLoadTask mVideoLoadTask;
    // 为 false 时弹框引导用户去设置页开启存储权限
    private boolean mStoragePermissionHint = true;

    @Override
    public void onBindListener() {
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        mPagePreTab = getIntent().getStringExtra("pretab");
        mPagePreLoc = getIntent().getStringExtra("preloc");
        String tpl = getIntent().getStringExtra("type");
        mPageTab = "video_album";
        // isGrantExternalRW itself requests the permission when it is missing, so the false branch
        // only reports; loading then happens in onRequestPermissionsResult.
        if (isGrantExternalRW(getActivity())) {
            initData();
            // The cached list is shown at once; when the task succeeds, notifyUi runs again with
            // its result.
            ArrayList<LocalAlbumInfo> localAlbums = AlbumDataManager.getInstance().getSelectedList(tpl);
            notifyUi(localAlbums);
        } else {
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_unopened",
                        AUTH_TAB, mPageTag, mPagePreTab, null, mPagePreTag, mPagePreLoc, null);
            }
        }
    }

    private void initData() {
        // Only a task that is still running blocks a new one; a finished task is replaced by a
        // fresh one.
        if (mVideoLoadTask != null && mVideoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        mVideoLoadTask = new AlbumLoadTask(this, new OnTaskResultListener() {
            @Override
            public void onResult(boolean success, String errMessage, Object data) {
                // Failed or non-list results are ignored, leaving whatever the earlier notifyUi
                // call displayed.
                if (success && data != null && data instanceof ArrayList) {
                    notifyUi(data);
                }
            }
        });
        mVideoLoadTask.execute();
    }

    private void notifyUi(Object data) {
        // Unchecked cast of the result; a null or empty list leads to the empty state.
        // mRecycleView and mNoVideoLayout come from onFindView, which must have run before this.
        mVideoList = (ArrayList<LocalAlbumInfo>) data;
        if (mVideoList == null || mVideoList.size() <= 0) {
            mRecycleView.setVisibility(View.GONE);
            // The no-video message is formatted with the SDK's minimum and maximum time limits;
            // without an SDK callback, both the grid and the message stay hidden.
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                mNoVideoLayout.setText(String.format(mContext.getString(R.string.local_video_no_video_des), UgcSdk.getInstance().getMinPhotoTimeLimit(), UgcSdk.getInstance().getMaxPhotoTimeLimit()));
                mNoVideoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mNoVideoLayout.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            // A new adapter with a no-op click listener is built on every call, so the cached list
            // and the task result each get their own adapter.
            mAdapter = new LocalAlbumImageAdapter(this, mVideoList, new LocalAlbumImageAdapter.OnItemClick() {
                @Override
                public void onItemClick() {
                }
            });
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            // notifyUi can run more than once, and each added decoration would stack again, so it
            // is added only when none exists yet.
            if (mRecycleView.getItemDecorationCount() == 0) {
                mRecycleView.addItemDecoration(new LocalVideoDecoration(4));
            }
            mRecycleView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 1 cells take one of the four spans; any other type spans the full
                    // row, so a header takes all 4.
                    if (mAdapter.getItemViewType(position) == 1) {
                        return 1;
                    }
                    return 4;
                }
            });
            mRecycleView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mRecycleView = findViewById(R.id.local_video_item_recyclerView);
        mCancel = (MyImageView) findViewById(R.id.local_video_cancel);
        mNoVideoLayout = findViewById(R.id.no_video_layout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.local_video_cancel) {
            doClickReport("back");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // A non-empty log from the load task is sent to the report callback before the activity is
        // torn down.
        if (mVideoLoadTask != null) {
            String loadInfo = mVideoLoadTask.getLogInfo();
            if (!TextUtils.isEmpty(loadInfo)) {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(50, getPageTab(), getPageTag(), getPreTab(), getPreTag(), getPreLoc(), null, String.valueOf(1213), loadInfo, null, null);
                }
            }
        }
        super.onDestroy();
    }

    public boolean isGrantExternalRW(Activity activity) {
        // Below API 23 the permission is granted at install and true is returned; on 23 and above,
        // a missing permission triggers the request with PERMISSIONS_CODE, reports that the prompt
        // was shown, and returns false.
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("display", "auth_album_popup", mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            return false;
        }
        return true;
    }

    /**
     * 提示权限框是否出现过
     */
    private void refreshAuthorityStorageHint(String permission) {
        // The rationale flag is false both before the first request and after the user blocks
        // further prompts, so the stored flag tells these apart; for example, the first denial has
        // rationale true, so the flag is stored and the hint stays true, while a later blocked
        // denial has rationale false with the stored flag true, so the hint turns false.
        boolean shouldShowHint = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        if (AuthoritySharedPreferences.getAuthorityStorageResult() && !shouldShowHint) {
            mStoragePermissionHint = false;
        } else {
            if (shouldShowHint) {
                AuthoritySharedPreferences.setAuthorityStorageResult(shouldShowHint);
            }
            mStoragePermissionHint = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_CODE) {
            // permissions and grantResults are parallel arrays; only the READ_EXTERNAL_STORAGE
            // entry is acted on.
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                int value = grantResults[i];
                if (perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (value != PackageManager.PERMISSION_GRANTED) {
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            // A stored album result of false means an earlier denial, so this
                            // denial is reported as "redeny"; otherwise it is reported as "deny".
                            if (!AuthoritySharedPreferences.getAuthorityAlbumResult()) {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_redeny"
                                        , AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            } else {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_deny"
                                        , AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            }
                        }
                        // The stored flag is set before refreshing the hint, so the next result is
                        // reported as a repeat.
                        AuthoritySharedPreferences.setAuthorityAlbumResult(false);
                        refreshAuthorityStorageHint(perm);
                        // The settings dialog appears only once prompts are blocked; its negative
                        // button finishes the activity, and its positive button opens the
                        // permission settings, showing a toast if they cannot be opened, without
                        // closing the dialog. Any other denial finishes the activity at once.
                        if (!mStoragePermissionHint) {
                            final ShootErrorDialog dialog = new ShootErrorDialog(getActivity());
                            dialog.setDialogTitle(R.string.storage_error_title)
                                    .setMessage(R.string.storage_error_message)
                                    .setNegativeButton(R.string.shoot_error_cancel_string, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton(R.string.storage_error_ok_string, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            boolean suc = PermissionSettingUtils.gotoPermissionSetting(mContext);
                                            if (!suc) {
                                                MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                                            }
                                        }
                                    });
                            dialog.show();
                        } else {
                            finish();
                        }
                    } else {
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            // As with denial, a stored false reports this grant as "reallow";
                            // otherwise it is reported as "allow".
                            if (!AuthoritySharedPreferences.getAuthorityAlbumResult()) {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_reallow"
                                        , AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            } else {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_allow"
                                        , AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            }
                        }
                        // On grant, the result is recorded, then the same load-and-show-cache
                        // sequence as onCreate runs, with the "type" extra read again from the
                        // intent.
                        AuthoritySharedPreferences.setAuthorityAlbumResult(true);
                        initData();
                        notifyUi(AlbumDataManager.getInstance().getSelectedList(getIntent().getStringExtra("type")));
                    }
                }
            }
        }
    }

    private void doClickReport(String errNo) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            // errNo is sent as the first argument of the click report, for example "back" from
            // onClick.
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(errNo, mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    public static void launchActivity(Activity context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        // Contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK on the intent.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // onCreate reads these extras back into mPagePreTab and mPagePreLoc.
        intent.putExtra("pretab", AUTH_TAB);
        intent.putExtra("preloc", UgcSdk.getInstance().getStartData().mPreLoc);
        context.startActivity(intent);
    }
}
