/*
 * A loading dialog with a Lottie animation, a title and a cancel text. The cancel text's click
 * handler is supplied by the caller. The constructor sets window features before init inflates the
 * layout. dismiss stops the animation first and logs any exception instead of passing it to the
 * caller.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;
import com.baidu.ugc.utils.BdLog;

public class SchemaLoadingDialog extends Dialog {
    private TextView mCancel;
    private TextView mTitleTV;
    private LottieAnimationView mAnimation;

    public SchemaLoadingDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.GuideDialog);
        // requestWindowFeature has to come before setContentView in init. Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init(onClickListener);
    }

    private void init(View.OnClickListener onClickListener) {
        setContentView(R.layout.loading_dialog);
        mCancel = (TextView) findViewById(R.id.cancel_loading);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        mAnimation = (LottieAnimationView) findViewById(R.id.ugc_loading_progress_anim);
        // The caller decides what cancel does. This class does not dismiss on that tap by itself.
        mCancel.setOnClickListener(onClickListener);
    }

    /**
     * Despite the parameter name, the value is passed straight to setVisibility, so callers should
     * give View.VISIBLE, INVISIBLE or GONE.
     */
    public void changeCancelView(int isVisible) {
        mCancel.setVisibility(isVisible);
    }

    @Override
    public void dismiss() {
        // An exception from stopping the animation or from dismissing is logged through BdLog and
        // swallowed.
        try {
            mAnimation.cancelAnimation();
            super.dismiss();
        } catch (Exception e) {
            BdLog.e(e);
        }
    }

    /**
     * Lottie resolves assetName as a file in the app's assets.
     */
    public void setAnimation(String assetName) {
        mAnimation.setAnimation(assetName);
    }

    public void setAnimationViewSize(int width, int height) {
        ViewGroup.LayoutParams lp = mAnimation.getLayoutParams();
        // If the view has no layout params yet, the call changes nothing.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            mAnimation.setLayoutParams(lp);
        }
    }

    /**
     * The int is a string resource id, resolved by TextView.setText.
     */
    public void setmTitleTV(int text) {
        mTitleTV.setText(text);
    }
}
