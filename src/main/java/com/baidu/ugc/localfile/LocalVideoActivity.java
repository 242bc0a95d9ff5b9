/*
 * Hosts a picker screen whose ViewPager holds a video view at index 0 and an image view at index
 * 1, added in onApplyData. Tab clicks and swipes both go through pageSelected to keep the tab
 * highlight in step, and the next-step bar shows only on page 1. Images picked on the image view
 * collect in mLocalImageInfoList, which sets the next button's label and enabled state. Pressing
 * next shows a loading dialog and runs onNext on an I/O thread, which copies the picks into a
 * draft folder, rewrites the draft's album data and opens the preview screen. Cancel and back
 * clear those draft fields and delete the copies, and the storage permission asked for at startup
 * is passed on to each page view and reported.
 */
package com.baidu.ugc.localfile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.feature.authority.AuthoritySharedPreferences;
import com.baidu.ugc.feature.authority.util.PermissionSettingUtils;
import com.baidu.ugc.localfile.adapter.LocalFileViewAdapter;
import com.baidu.ugc.localfile.albummanager.AlbumDataManager;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.entity.LocalAlbumListInfo;
import com.baidu.ugc.localfile.fragment.BaseLoaclFileView;
import com.baidu.ugc.localfile.fragment.LocalImageFragment;
import com.baidu.ugc.localfile.fragment.LocalImageView;
import com.baidu.ugc.localfile.fragment.LocalVideoView;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.dialog.SchemaLoadingDialog;
import com.baidu.ugc.ui.manager.EffectInfoManager;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.module.ShootErrorDialog;
import com.baidu.ugc.ui.widget.TabTextView;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.ResourceReader;
import com.baidu.ugc.utils.SafeHandler;

import common.executor.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description:视频列表界面,有本地视频列表，本地相册，本地云相册
 */
public class LocalVideoActivity extends BaseActivity implements View.OnClickListener,
        LocalImageFragment.OnSelectImageClickListener {

    private static final String TAG = "VideoListActivityTag";
    /**
     * Key under which the picks are stored in AlbumDataManager, written into the draft's album
     * JSON and passed to the preview screen, so all three must agree.
     */
    public static final String TYPE_LOCAL_IMAGES = "local_images";
    /**
     * Request code that onRequestPermissionsResult matches to find the storage permission answer.
     */
    private static final int PERMISSIONS_CODE = 1;

    /**
     * 视频列表的tab控件
     */
    private TabTextView mVideoTV;

    /**
     * 图片列表tab
     */
    private TabTextView mImageTV;
    /**
     * 相册列表tab
     */
    private TabTextView mAlbumTV;
    private ImageView mCancel;
    private ViewPager mViewPager;
    private LocalFileViewAdapter mAdapter;
    /**
     * Pages of the ViewPager in tab order. Each entry is cast to BaseLoaclFileView when a
     * permission result arrives, so only such views belong here.
     */
    public List<FrameLayout> mViewList = new ArrayList<>();

    /**
     * 是否显示权限描述
     */
    private boolean mStoragePermissionHint = true;

    /**
     * 下一步
     */
    private TextView mNextView;

    /**
     * 下一步点击区域
     */
    private RelativeLayout mNextRoot;

    /**
     * Images picked on the image page, in pick order. The first entry becomes the draft cover in
     * onNext.
     */
    private List<LocalAlbumInfo> mLocalImageInfoList = new ArrayList<>();

    /**
     * Built lazily by showDialog and dismissed on the main thread at the end of onNext.
     */
    private SchemaLoadingDialog mDialog;
    /**
     * Draft folder that picks are copied into. It is resolved on the first onNext and reused on
     * later ones.
     */
    private File mFolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file);
        // Report parameters from the launching Intent. launchActivity fills both pretab and
        // preloc.
        mPagePreTab = getIntent().getStringExtra("pretab");
        mPagePreLoc = getIntent().getStringExtra("preloc");
        mPageTab = "video_album";
        // isGrantExternalRW also starts the permission request when access is missing, so this
        // check both reports the unopened state and prompts the user. The answer arrives later in
        // onRequestPermissionsResult.
        if (!isGrantExternalRW(getActivity()) && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_unopened", AUTH_TAB, mPageTag, mPagePreTab, null, mPagePreTag, mPagePreLoc, null);
        }
        applyTint();
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mCancel = (ImageView) findViewById(R.id.local_video_cancel);
        mVideoTV = (TabTextView) findViewById(R.id.local_video_tv);
        mImageTV = (TabTextView) findViewById(R.id.local_image_tv);
        mAlbumTV = (TabTextView) findViewById(R.id.local_album_tv);
        mNextView = (TextView) findViewById(R.id.local_file_next_tv);
        mNextRoot = (RelativeLayout) findViewById(R.id.local_file_next_rl);
    }

    @Override
    public void onBindListener() {
        mCancel.setOnClickListener(this);
        mVideoTV.setOnClickListener(this);
        mImageTV.setOnClickListener(this);
        mAlbumTV.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        // Swipes and tab clicks both end here, so the tab highlight and the next bar follow the
        // current page. Only page 1, the image page, shows the next bar.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                /*处理滑动事件*/
                super.onPageSelected(position);
                pageSelected(position);
                if (position == 1) {
                    mNextRoot.setVisibility(View.VISIBLE);
                } else {
                    mNextRoot.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Order matters: index 0 must be the video view and index 1 the image view, the positions
        // that onClick, pageSelected and getTag assume.
        mViewList.add(new LocalVideoView(getActivity(), mPagePreTab, mPagePreTag));
        LocalImageView imageView = new LocalImageView(getActivity(), mPagePreTab, mPagePreTag);
        // The activity receives each image pick or unpick through onSelectImageClick.
        imageView.setOnSelectImageClickListener(this);
        mViewList.add(imageView);
        mAdapter = new LocalFileViewAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        //默认设置本地视频为当前选中项
        mViewPager.setCurrentItem(0);
        // Next stays disabled until changeLocalList sees at least one pick.
        mNextView.setClickable(false);
        mNextView.setEnabled(false);
        // The tab highlight is set directly here rather than left to the page listener.
        pageSelected(0);
        //默认设置隐藏下一步的区域所有事件
        mNextRoot.setVisibility(View.GONE);
    }

    /**
     * Page name sent as pretab by launchActivity and as the tab in the permission reports.
     */
    private static final String AUTH_TAB = "video_record";

    /**
     * 拉起这个界面的请使用这个函数
     *
     * @param context
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        // A context that is not an activity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("pretab", AUTH_TAB);
        intent.putExtra("preloc", UgcSdk.getInstance().getStartData().mPreLoc);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Exit slide-down animation, paired with the slide-up entry set in onAttachedToWindow.
        overridePendingTransition(0, R.anim.ugc_capture_top_to_bottom);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        overridePendingTransition(R.anim.ugc_capture_bottom_to_top, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取相册权限，存储权限
     *
     * @param activity
     */
    public boolean isGrantExternalRW(Activity activity) {
        // Runtime permissions exist only from API 23. Below that the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The request is asynchronous, so false here means not granted yet, not denied. The
            // outcome comes through onRequestPermissionsResult with PERMISSIONS_CODE.
            activity.requestPermissions(new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            }, PERMISSIONS_CODE);
            //上报显示相册权限框的pv
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("display", "auth_album_popup",
                        mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.local_video_cancel) {
            // Reports with the current page's tag before leaving. resetDraftData then removes
            // image copies and album data that an earlier next saved.
            doClickReport("back", getTag());
            //取消按钮
            resetDraftData();
            finish();
        } else if (id == R.id.local_video_tv) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.local_image_tv) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.local_album_tv) {
            mViewPager.setCurrentItem(2);
        } else if (id == R.id.local_file_next_tv) {
            // The next button sits on the image page, so the reported tab is fixed to photo.
            doClickReport("next", "photo");
            showDialog();
            // With no picks, a toast is shown and nothing is copied or launched.
            if (ListUtils.isEmpty(mLocalImageInfoList)) {
                MToast.showToastMessage(R.string.toplic_load_timeout_error, Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            }
            // Copying files and writing the draft run off the main thread. onNext posts back to
            // the main thread to dismiss the dialog.
            ThreadPool.io().execute(new Runnable() {
                @Override
                public void run() {
                    onNext();
                }
            });
        }
    }

    /**
     * 选择结束后的操作
     */
    private void onNext() {
        // Publishes the picks under TYPE_LOCAL_IMAGES for later screens. The cast relies on
        // mLocalImageInfoList being the ArrayList created at its declaration.
        AlbumDataManager.getInstance().setSelectedList(TYPE_LOCAL_IMAGES, (ArrayList<? extends LocalAlbumInfo>) mLocalImageInfoList);
        VideoDraftBean videoDraftBean;
        // When enterFrom is 2, the backup of the current edit draft is the target. Otherwise the
        // current draft is used, and a new one is added when none exists.
        if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        } else {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
            if (videoDraftBean == null) {
                videoDraftBean = DraftManager.getInstance().addDraft(UgcFileManager.getDraftFileName(),
                        DraftManager.getInstance().getUserId(),
                        1, false);
            }
        }
        if (mFolder == null) {
            String path = UgcFileManager.getDraftFileName();
            mFolder = UgcFileManager.getDraftChildFile(path);
        }
        // Order matters: copies made by a previous next are deleted by their stored paths before
        // the new copies are made. Repeated presses of next therefore do not pile up old copies.
        if (videoDraftBean != null) {
            LocalAlbumListInfo localAlbumListInfo = LocalAlbumListInfo.parse(videoDraftBean.getLocalAlbumData());
            if (localAlbumListInfo != null && !ListUtils.isEmpty(localAlbumListInfo.localAlbumList)) {
                deleteImageFile(localAlbumListInfo.localAlbumList);
            }
            // copyImageFile sets each info's path, so the JSON built on the next line carries the
            // copied locations.
            copyImageFile(mLocalImageInfoList);
            videoDraftBean.setLocalAlbumData(LocalAlbumListInfo.toJSON(TYPE_LOCAL_IMAGES, mLocalImageInfoList));
            videoDraftBean.setMusicData(null);
            videoDraftBean.setResumeRoute(1);
            videoDraftBean.setResumePage(1);
            videoDraftBean.setOriginMusicVolume(1.0F);
            // The cover is the first pick's original uri, not its copy.
            videoDraftBean.setCoverPath(mLocalImageInfoList.get(0).uri);
            //图片转视频强制使用默认主题
            EffectInfo defaultEntity = EffectInfoManager.getInstance().getAffectEntity("default");
            // The flag is set on the entity the manager returns, before it is serialized, so the
            // stored theme is marked selected.
            defaultEntity.isSelected = true;
            String localAlbumThemData = EffectInfo.toJSON(defaultEntity);
            videoDraftBean.setLocalAlbumThemeData(localAlbumThemData);
            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
        }

        // The preview is launched whether or not a draft was found. It gets TYPE_LOCAL_IMAGES, the
        // same key the picks were stored under.
        UgcVideoPreviewActivity.launchActivity(getActivity(), UgcVideoPreviewActivity.class, mPageTab, getTag(), "", 1,
                false, "", false, "",
                null, TYPE_LOCAL_IMAGES, null, null, true);

        // Dialog views must be touched on the main thread, so the dismiss is posted there from the
        // I/O thread.
        SafeHandler.getInst().post(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Each pick is copied into mFolder under its source file name. For example, a pick at
     * /a/b/x.jpg goes to mFolder/x.jpg.
     */
    private void copyImageFile(List<LocalAlbumInfo> infoList) {
        if (ListUtils.isEmpty(infoList)) {
            return;
        }
        for (LocalAlbumInfo info : infoList) {
            // Items with no uri are skipped and keep their previous path.
            if (info == null || TextUtils.isEmpty(info.uri)) {
                continue;
            }
            try {
                File f = new File(info.uri);
                String name = f.getName();
                File file = new File(mFolder, name);
                String inPath = file.getAbsolutePath();
                FileUtils.copyFile(info.uri, inPath);
                // info.path is set only when the copy exists. An exception skips only this item,
                // and the remaining items are still copied.
                if (file.exists()) {
                    info.path = inPath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes the copies recorded in each info's path. Entries with no path, or whose file is
     * already gone, are skipped, and original uris are never touched.
     */
    private void deleteImageFile(List<LocalAlbumInfo> infoList) {
        if (ListUtils.isEmpty(infoList)) {
            return;
        }
        for (LocalAlbumInfo info : infoList) {
            if (info == null || TextUtils.isEmpty(info.path) || !FileUtils.isExists(info.path)) {
                continue;
            }
            FileUtils.deleteFile(info.path);
        }
    }

    @Override
    public boolean isStatusBarDarkMode() {
        // Light status-bar content, to suit the black tint returned by setTintColorId.
        return false;
    }

    @Override
    public int setTintColorId() {
        return android.R.color.black;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_CODE) {
            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its answer.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        // Each page view hears the outcome through onRequestedResult.
                        for (FrameLayout view : mViewList) {
                            if (view == null) {
                                return;
                            }
                            ((BaseLoaclFileView) view).onRequestedResult(true);
                        }
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            // The stored album result tells a first answer from a repeat. A
                            // previously saved denial reports reallow, otherwise allow, and the
                            // new result is saved after reporting.
                            if (!AuthoritySharedPreferences.getAuthorityAlbumResult()) {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_reallow", AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            } else {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_allow", AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            }
                        }
                        AuthoritySharedPreferences.setAuthorityAlbumResult(true);
                    } else {
                        for (FrameLayout view : mViewList) {
                            if (view == null) {
                                return;
                            }
                            ((BaseLoaclFileView) view).onRequestedResult(false);
                        }
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            if (!AuthoritySharedPreferences.getAuthorityAlbumResult()) {
                                // Same split for denial: redeny after an earlier saved denial,
                                // otherwise deny.
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_redeny", AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            } else {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("auth_album_deny", AUTH_TAB, mPageTag, null, mPagePreTab, mPagePreTag, mPagePreLoc, null);
                            }
                        }
                        AuthoritySharedPreferences.setAuthorityAlbumResult(false);
                        // Sets mStoragePermissionHint, which chooses between the settings dialog
                        // and closing at once.
                        refreshAuthorityStorageHint(permission);
                        // With the hint false, the user is offered a dialog whose positive button
                        // opens permission settings and whose negative button closes the screen.
                        // With the hint true, the screen closes right away.
                        if (!mStoragePermissionHint) {
                            //相册权限被禁用
                            ShootErrorDialog dialog = new ShootErrorDialog(getActivity());
                            dialog.setDialogTitle(R.string.storage_error_title)
                                    .setMessage(R.string.storage_error_message)
                                    .setNegativeButton(R.string.shoot_error_cancel_string, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton(R.string.storage_error_ok_string, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // When the settings screen cannot be opened, a toast
                                            // is shown instead.
                                            if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                                                MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                                            }
                                        }
                                    });
                            dialog.show();
                        } else {
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the hint false only when the stored flag is already true and
     * shouldShowRequestPermissionRationale now returns false. Every other case sets it true, and a
     * true rationale is saved to the flag. Example: a first denial with rationale true saves the
     * flag and gives hint true. A later denial with rationale false and the flag true gives hint
     * false.
     */
    private void refreshAuthorityStorageHint(String permission) {
        boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        boolean firstRequestPermission = AuthoritySharedPreferences.getAuthorityStorageResult();
        if (!(firstRequestPermission && !showRequestPermission)) {
            if (showRequestPermission) {
                AuthoritySharedPreferences.setAuthorityStorageResult(showRequestPermission);
            }
            mStoragePermissionHint = true;
        } else {
            mStoragePermissionHint = false;
        }
    }

    /**
     * Highlights exactly one tab for positions 0 to 2. Any other position leaves the tabs
     * unchanged.
     */
    private void pageSelected(int position) {
        switch (position) {
            case 0:
                mVideoTV.setSelected(true);
                mImageTV.setSelected(false);
                mAlbumTV.setSelected(false);
                break;
            case 1:
                mVideoTV.setSelected(false);
                mImageTV.setSelected(true);
                mAlbumTV.setSelected(false);
                break;
            case 2:
                mVideoTV.setSelected(false);
                mImageTV.setSelected(false);
                mAlbumTV.setSelected(true);
                break;
        }
    }

    @Override
    public void onSelectImageClick(LocalAlbumInfo info) {
        if (info == null) {
            return;
        }
        // Adds or removes by the info's isSelected state. remove goes by equals, so the same
        // object reported as unselected is dropped from the list.
        if (info.isSelected) {
            mLocalImageInfoList.add(info);
        } else {
            mLocalImageInfoList.remove(info);
        }
        //选择的数量
        changeLocalList();
    }

    private void showDialog() {
        // Builds the dialog once, with its cancel view hidden, and reuses it on later clicks.
        if (mDialog == null) {
            mDialog = new SchemaLoadingDialog(getActivity(), null);
            mDialog.setmTitleTV(R.string.ugc_local_image_to_video);
            mDialog.setAnimation("pageloading.json");
            mDialog.changeCancelView(View.GONE);
            mDialog.setAnimationViewSize(ResourceReader.getDimensionPixelSize(R.dimen.ds100), ResourceReader.getDimensionPixelSize(R.dimen.ds100));
        }
        mDialog.show();
    }


    private void changeLocalList() {
        if (mLocalImageInfoList.size() > 0) {
            // The label shows the pick count; for example, three picks fill the count format with
            // 3. With no picks, the plain label is restored and the button is disabled.
            mNextView.setText(getActivity().getString(R.string.ugc_local_file_next_count, mLocalImageInfoList.size()));
            mNextView.setClickable(true);
            mNextView.setEnabled(true);
            mNextView.setPressed(false);
        } else {
            mNextView.setText(getActivity().getString(R.string.ugc_local_file_next));
            mNextView.setClickable(false);
            mNextView.setEnabled(false);
            mNextView.setPressed(true);
        }
    }


    @Override
    public void onBackPressed() {
        // Same cleanup as the cancel button, so leaving by back also removes copies and album
        // data.
        resetDraftData();
        super.onBackPressed();
    }

    /**
     * Unlike onNext, this never creates a draft. If none exists, nothing is cleared.
     */
    private void resetDraftData() {
        VideoDraftBean videoDraftBean;
        if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        } else {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        }
        if (videoDraftBean != null) {
            LocalAlbumListInfo localAlbumListInfo = LocalAlbumListInfo.parse(videoDraftBean.getLocalAlbumData());
            if (localAlbumListInfo != null && !ListUtils.isEmpty(localAlbumListInfo.localAlbumList)) {
                deleteImageFile(localAlbumListInfo.localAlbumList);
            }
            videoDraftBean.setMusicData(null);
            videoDraftBean.setOriginMusicVolume(1);
            videoDraftBean.setLocalAlbumThemeData(null);
            videoDraftBean.setLocalAlbumData(null);
            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
        }
    }

    private String getTag() {
        // Report tag for the current page. The result is video before onFindView sets the pager,
        // and for page 0 or any index other than 1 and 2.
        if (mViewPager == null) {
            return "video";
        }
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem == 1) {
            return "photo";
        } else if (currentItem == 2) {
            return "timeline";
        }
        return "video";
    }

    private void doClickReport(String value, String tab) {
        // Skipped when the host has set no report callback. preloc comes from the current start
        // data, not from the Intent extra.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doClickReport(value, mPageTab,
                            tab, null,
                            mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, null);

        }
    }
}
