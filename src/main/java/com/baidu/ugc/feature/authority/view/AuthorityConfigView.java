/*
 * Shows a black permission panel with a title, a camera button, a microphone button, a close icon
 * and an optional image. The views are looked up in onFindView, and onBindListener then attaches
 * click handlers that pass each tap to the IButtonClickListener given through
 * setButtonClickListener. setAuthorityButton takes the current camera and microphone grant state
 * and sets each button's enabled state, text and color, using texts read from
 * AuthoritySharedPreferences. If setNeedImage(true) was called first, setAuthorityButton also
 * shows or hides the image and resizes the bottom spacer to match.
 */
package com.baidu.ugc.feature.authority.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.feature.authority.AuthorityPrivilegeEntity;
import com.baidu.ugc.feature.authority.AuthoritySharedPreferences;
import com.baidu.ugc.ui.widget.MRelativeLayout;
import com.baidu.ugc.utils.UIUtils;
import com.bumptech.glide.Glide;

public class AuthorityConfigView extends MRelativeLayout<Void> {
    /**
     * While false, setAuthorityButton returns right after setting the texts and colors and leaves
     * the image and spacer as they are, so this must be set before setAuthorityButton runs.
     */
    private boolean mNeedImage = false;

    private TextView mTitle;
    private RoundCornerButton mCameraButton;
    private RoundCornerButton mAudioButton;
    private ImageView mCloseImage;
    private ImageView mAcitivityImage;
    private View mSeatView;
    /**
     * May stay null; each click handler checks it at click time and ignores the tap if it is null,
     * so a listener set after binding still receives later clicks.
     */
    private IButtonClickListener mClickListener;

    /**
     * 按钮被点击监听
     */
    public interface IButtonClickListener {
        void onCameraClick();

        void onAudioClick();

        void onCloseClick();
    }

    public AuthorityConfigView(Context context) {
        super(context);
    }

    public AuthorityConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_authority_windows;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        setBackgroundColor(context.getResources().getColor(R.color.black));
    }

    @Override
    public void onApplyData() {
    }

    @Override
    public void onBindListener() {
        // Relies on the button and close-icon fields that onFindView assigned, so views must be
        // found before listeners are bound.
        super.onBindListener();

        mCameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onCameraClick();
                }
            }
        });

        mAudioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onAudioClick();
                }
            }
        });

        mCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onCloseClick();
                }
            }
        });
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // Each cast assumes the view with that id in the layout has the matching widget type; a
        // mismatch throws ClassCastException here.
        mTitle = (TextView) findViewById(R.id.authority_title);
        mCameraButton = (RoundCornerButton) findViewById(R.id.camera_button);
        mAudioButton = (RoundCornerButton) findViewById(R.id.micro_phone_button);
        mCloseImage = (ImageView) findViewById(R.id.authority_close_image);
        mAcitivityImage = (ImageView) findViewById(R.id.authority_image);
        mSeatView = findViewById(R.id.bottom_seat_view);
    }

    /**
     * A true flag means the permission is already held, so that button is disabled and shows the
     * "done" text in the disabled color. False keeps it enabled with the "apply" text. For
     * example, (true, false) gives a disabled camera button and an enabled microphone button.
     */
    public void setAuthorityButton(boolean isCameraAuthority, boolean isMicroAuthority) {
        mCameraButton.setEnabled(!isCameraAuthority);
        mAudioButton.setEnabled(!isMicroAuthority);

        // The entity is read again on every call, so stored text changes appear the next time this
        // runs.
        AuthorityPrivilegeEntity authorityPrivilegeEntity = AuthoritySharedPreferences.getAuthorityPrivilegeEntity();

        mTitle.setText(authorityPrivilegeEntity.opentShotStr);
        mCameraButton.setText(isCameraAuthority ? authorityPrivilegeEntity.openCameraDoneStr
                : authorityPrivilegeEntity.openCameraApplyStr);
        mAudioButton.setText(isMicroAuthority ? authorityPrivilegeEntity.openMicrophoneDoneStr
                : authorityPrivilegeEntity.openMicrophoneApplyStr);

        mCameraButton.setTextColor(getResources().getColor(isCameraAuthority ? R.color.authority_button_disabled_text_color : R.color.authority_button_normal_text_color));
        mAudioButton.setTextColor(getResources().getColor(isMicroAuthority ? R.color.authority_button_disabled_text_color : R.color.authority_button_normal_text_color));

        if (!mNeedImage) {
            return;
        }

        // A null or empty stored image path hides the image and sets the spacer to 48 dp.
        // Otherwise Glide loads the path into the image and the spacer grows to 84 dp.
        if (TextUtils.isEmpty(AuthoritySharedPreferences.getFirstShotImage())) {
            mAcitivityImage.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = mSeatView.getLayoutParams();
            layoutParams.height = UIUtils.dip2px(mContext, 48);
            mSeatView.setLayoutParams(layoutParams);
        } else {
            mAcitivityImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(AuthoritySharedPreferences.getFirstShotImage()).into(mAcitivityImage);

            ViewGroup.LayoutParams layoutParams = mSeatView.getLayoutParams();
            layoutParams.height = UIUtils.dip2px(mContext, 84);
            mSeatView.setLayoutParams(layoutParams);
        }
    }

    public void setButtonClickListener(IButtonClickListener listener) {
        this.mClickListener = listener;
    }

    public void setNeedImage(boolean needImage) {
        this.mNeedImage = needImage;
    }
}
