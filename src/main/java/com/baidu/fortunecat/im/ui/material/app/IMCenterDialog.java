/*
 * Keeps at most one centered tip dialog, showing an optional image and text, and opens it only
 * over an Activity that is not finishing and whose window is visible. show closes any earlier
 * dialog before making a new one, and dimiss and isDialogShowing act on the latest one. The inner
 * CenterDialog sets its window to three quarters of the display width. It stores its views in the
 * outer class fields and sends taps on the tip area to the caller's listener.
 */
package com.baidu.fortunecat.im.ui.material.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fortunecat.im.R;

public class IMCenterDialog{
    private CenterDialog mDialog;
    private LinearLayout mTipLayout;
    private TextView mTipText;
    private ImageView mTipImage;

    public class CenterDialog extends Dialog{

        private Context mContext;
        private int mImage;
        private String mContent;
        private OnTipClickListener mListener;

        public CenterDialog(Context context,int image, String content , OnTipClickListener listener) {
            super(context,R.style.alert_dialog);
            mContext = context;
            mImage = image;
            mContent = content;
            mListener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bd_im_image_save_dialog);
            Window w = this.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The division happens first, so for a width of 1081 px: 1081 / 4 = 270, then 270 * 3
            // = 810.
            lp.width = dm.widthPixels / 4 * 3;
            lp.gravity = Gravity.CENTER;
            w.setAttributes(lp);
            mTipLayout = (LinearLayout) findViewById(R.id.bd_im_tip_layout);
            mTipImage = (ImageView) findViewById(R.id.bd_im_tip_image);
            mTipText = (TextView) findViewById(R.id.bd_im_tip_text);
            if(!TextUtils.isEmpty(mContent)){
                mTipText.setText(mContent);
            }

            // The image is a drawable resource id; zero or a negative value hides the image view.
            if(mImage > 0){
                mTipImage.setVisibility(View.VISIBLE);
                mTipImage.setImageResource(mImage);
            }else{
                mTipImage.setVisibility(View.GONE);
            }

            // The listener is called without a null check, and a tap does not close the dialog by
            // itself.
            mTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onTipClick();
                }
            });
        }
    }

    public interface OnTipClickListener{
        void onTipClick();
    }


    public void dimiss(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public boolean isDialogShowing(){
        if(mDialog != null && mDialog.isShowing()){
            return true;
        }
        return false;
    }

    public void show(Context context,int image, String content, OnTipClickListener listener) {

        // Contexts that are not an Activity cause nothing to be shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if(activity == null || activity.isFinishing()){
                return;
            }
            // peekDecorView returns null until the window's decor view exists, so a dialog
            // requested that early is skipped.
            if (activity.getWindow().peekDecorView() == null) {
                return;
            }
            if (activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
                return;
            }
            // Closing the earlier dialog first keeps only one tip on screen and in mDialog.
            dimiss();
            mDialog = new CenterDialog(context,image,content,listener);
            // Unlike the alert dialogs, this one closes when the user touches outside it.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

}
