/*
 * A centered, untitled dialog shows a status title, a subtitle and an avatar, with back and exit
 * buttons. Building it styles the window, inflates the layout at 264dp wide, applies skin colors
 * and wires both buttons to the ClickListener. update then picks the title and subtitle from one
 * of four status codes and loads the avatar when a URL is given. Button taps only call the
 * listener; closing the dialog is left to the caller.
 */
package com.baidu.searchbox.live.consult;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveConsultWaitReplayDialog extends Dialog {
    private Context mContext;

    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mBack;
    private TextView mExit;

    private SimpleDraweeView mImage;
    private RelativeLayout mRoot;

    private View root;

    private ClickListener mListener;

    /**
     * These are the status codes update understands; any other value leaves the title and subtitle
     * as they were.
     */
    public static final int STATUS_WAIT_ANSWER = 1;
    public static final int STATUS_WAIT_CONNECT = 2;
    public static final int STATUS_ANSWERING = 3;
    public static final int STATUS_CONNECTING = 4;

    public LiveConsultWaitReplayDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveConsultWaitReplayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Must come before setContentView, which initView calls; requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWindow();
        initView();
        // initEvent runs after initView because the button fields are only assigned there; calling
        // it earlier would dereference null views.
        initEvent();
    }

    private void initBackground() {
        SkinUtils.setBackgroundResource(mRoot, R.drawable.liveshow_audio_chat_reply_all_bg);
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc53);
        SkinUtils.setViewTextColor(mSubTitle, R.color.liveshow_alc52);
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before setClickListener is called is ignored.
                if(mListener != null) {
                    mListener.clickBack();
                }
            }
        });

        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.clickExit();
                }
            }
        });
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.liveshow_wait_replay_dialog, null);
        // Content is fixed at 264dp wide, and its height follows the layout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LiveUIUtils.dp2px(264), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root, lp);

        mTitle = (TextView) findViewById(R.id.liveshow_wait_replay_title);
        mSubTitle = (TextView) findViewById(R.id.liveshow_wait_replay_sub_title);
        mImage = (SimpleDraweeView) findViewById(R.id.liveshow_wait_replay_avator);
        mBack = (TextView) findViewById(R.id.liveshow_wait_replay_back);
        mExit = (TextView) findViewById(R.id.liveshow_wait_replay_exit);
        mRoot = (RelativeLayout) findViewById(R.id.liveshow_wait_replay_root);

        initBackground();
    }

    private void initWindow() {
        Window window = getWindow();
        // With no window the styling is skipped, but the views are still built.
        if (window == null) {
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // Zero decor padding together with WRAP_CONTENT below makes the content set the dialog's
        // size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.sdk_dialog_windowanim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * Fetches text from resources for the chosen status; isExaminer only matters for
     * STATUS_WAIT_CONNECT, so update(STATUS_WAIT_CONNECT, url, true) shows the connect title with
     * the _yy subtitle.
     */
    public void update(int status, String imgUrl, boolean isExaminer) {
        switch (status) {
            case STATUS_WAIT_ANSWER:
                mTitle.setText(mContext.getResources().getText(R.string.liveshow_consult_wait_ask));
                mSubTitle.setText(mContext.getResources().getText(R.string.liveshow_consult_wait_ask_sub));
                break;
            case STATUS_WAIT_CONNECT:
                mTitle.setText(mContext.getResources().getText(R.string.liveshow_consult_wait_connect));
                int resId = isExaminer ? R.string.liveshow_consult_wait_connect_sub_yy : R.string.liveshow_consult_wait_connect_sub;
                mSubTitle.setText(mContext.getResources().getText(resId));
                break;
            case STATUS_ANSWERING:
                mTitle.setText(mContext.getResources().getText(R.string.liveshow_consult_answering));
                mSubTitle.setText(mContext.getResources().getText(R.string.liveshow_consult_answering_sub));
                break;
            case STATUS_CONNECTING:
                mTitle.setText(mContext.getResources().getText(R.string.liveshow_consult_connecting));
                mSubTitle.setText(mContext.getResources().getText(R.string.liveshow_consult_connecting_sub));
                break;
        }
        // A null or empty URL leaves the current avatar in place instead of clearing it.
        if(!TextUtils.isEmpty(imgUrl)) {
            mImage.setImageURI(imgUrl);
        }
    }

    /**
     * clickBack and clickExit are forwarded from the back and exit text buttons.
     */
    public interface ClickListener {
        void clickBack();

        void clickExit();
    }
}
