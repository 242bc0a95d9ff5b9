/*
 * Shows a grid of extra chat actions and handles taps on them through onItemClick. A user who
 * still needs to log in gets a toast; otherwise the tap opens the camera or the gallery, matched
 * by the item's title string resource. The camera path first checks the CAMERA permission. If it
 * is missing, the permission is requested and the camera is not opened. If it is granted, a
 * MediaStore entry is made for a local image path and the capture intent is started. Both
 * activities are started through the host activity, so the host receives their results. The
 * capture Uri is stored in SendMsgManager so the result handler can find it.
 */
package com.baidu.fortunecat.im.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.adapters.ShowMoreAdapter;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.imagechooser.ImageChooseActivity;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;
import com.baidu.fortunecat.im.util.Utils;
import com.baidu.fortunecat.im.util.image.ImagePathManager;

import java.io.File;

/**
 * 聊天窗口中的图库和拍照
 *
 */
public class ShowMoreFragment extends AbstractFragment implements ShowMoreAdapter.IItemClickListener {

    private Activity mActivity;
    private View mMainView;
    private GridView mGridView;
    private ShowMoreAdapter moreAdapter;
    /**
     * Request codes for the camera and gallery activities. They go to the host activity's
     * startActivityForResult, so the host must handle these codes.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY = 100;
    public static final int PICK_IMAGE_ACTIVITY = 101;
    /**
     * The local file path chosen for the current photo; it is empty or null when no path could be
     * made.
     */
    private String mUri = null;

    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.bd_im_chat_gridview);
        // The adapter gets the activity, the grid and this fragment as its click listener, and its
        // data is loaded before it is attached to the grid.
        moreAdapter = new ShowMoreAdapter(mActivity, mGridView, this);
        moreAdapter.initData();
        mGridView.setAdapter(moreAdapter);
    }

    private void jumpCamera() {
        Uri uri = null;
        mUri = ImagePathManager.localDcimMediaFileUri();
        // An empty path is taken to mean storage is not available, so the user sees a toast and no
        // camera starts.
        if (!TextUtils.isEmpty(mUri)) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, mUri);
            // The MediaStore insert is tried first. If it throws, a plain file Uri for the same
            // path is used instead. If that also throws, the method returns without starting the
            // camera.
            try {
                uri = mActivity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                try {
                    uri = Uri.fromFile(new File(mUri));
                } catch (Exception e1) {
                    return;
                }
            }
            // The Uri is stored in the shared manager before the intent starts, so that code
            // handling request 100 can read where the photo was written.
            SendMsgManager.getInstance().setmUri(uri);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // set the image output uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            getActivity().startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY);
        } else {
            Toast.makeText(mActivity,"Sdcard not mounted,pls check!",Toast.LENGTH_LONG).show();
        }

    }

    public static ShowMoreFragment newInstance() {
        ShowMoreFragment showMoreFragment = new ShowMoreFragment();
        return showMoreFragment;
    }

    @SuppressLint("NewApi")
    private void requestCameraPermission() {
        String[] permission = new String[]{Manifest.permission.CAMERA};
        // Asks the activity for the CAMERA permission with request code 21. Nothing here waits for
        // or acts on the answer.
        mActivity.requestPermissions(permission, 21);
    }

    /**
     * 检查危险权限
     */
    private void requestPermission() {
        // Runtime permission requests exist only on API 23 and above. On older versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestCameraPermission();
        }
    }

    @SuppressLint("NewApi")
    private void startCamera() {
        String[] strPerms = new String[]{Manifest.permission.CAMERA};
        // If the permission is already granted the camera opens at once; otherwise only a
        // permission request is made.
        boolean allgranted = Utils.isPermissionGroupGranted(getActivity(), strPerms);
        if (!allgranted) {
            requestPermission();
        } else {
            jumpCamera();
        }
    }

    private void startGallery() {
        Intent intent = new Intent(mActivity, ImageChooseActivity.class);
        getActivity().startActivityForResult(intent, PICK_IMAGE_ACTIVITY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here and used by initView, jumpCamera, the permission request and startGallery,
        // so those need onCreate to have run.
        mActivity = getActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so any layout_ attributes on the layout's root are not
        // applied.
        mMainView = inflater.inflate(R.layout.bd_im_more_gridview, null);
        initView(mMainView);

        return mMainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(ShowMoreAdapter.MoreItemData moreItemData) {
        int id = moreItemData.getmTitleId();

        // The login check comes before the action check, so neither camera nor gallery opens for a
        // user who must log in first.
        if (ChatInfo.needLogin(getContext())) {//未登陆
            ToastDialog.getInstance().showToast(getContext(), getContext().getString(R.string.not_account_login));
            return;
        }

        // Items are identified by their title string resource. A title that matches neither action
        // is ignored.
        if (id == R.string.bd_im_take_photo) {
            startCamera();
        } else if (id == R.string.bd_im_photo_album) {
            startGallery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
