/*
 * Settings screen for the public account stored in the static ChatInfo.mPainfo: it shows the
 * account's name, description and avatar, plus two switches for receiving push messages and for
 * pinning it to the top. onCreate sets the layout, binds the views, then fills them only when
 * ChatInfo.mPainfo is set. A click on either switch changes the shared PaInfo first and sends the
 * new value to the IM SDK. A non-zero result reverts the stored value and the checkbox and shows a
 * failure tip.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatuser.IStatusListener;
import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;

public class ActivityPaSetting extends BaseActivity implements View.OnClickListener {
    private TextView mBackLL;
    private TextView mTitleTV;
    private TextView mOpenMan;

    private NetImgView mPaHeader;
    private TextView mPaName;

    private TextView mDescripton;
    private CheckBox mReceiveMsgSwitch;

    private View mDescriptonContainer;
    private CheckBox mPaMarkTopSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.bd_im_chat_activity_pa_setting);
        applyImmersion();
        initViews();
        initData(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * <功能描述> 初始界面
     */
    private void initViews() {
        mBackLL = (TextView) this.findViewById(R.id.bd_im_chat_backLL);
        mBackLL.setOnClickListener(this);

        mOpenMan = (TextView) this.findViewById(R.id.bd_im_chat_open_main);
        mTitleTV = (TextView) this.findViewById(R.id.bd_im_chat_title);
        // INVISIBLE hides the view but keeps its space, so the title bar layout does not shift.
        mOpenMan.setVisibility(View.INVISIBLE);

        mPaHeader = (NetImgView) this.findViewById(R.id.bd_im_pa_header);
        mPaName = (TextView) this.findViewById(R.id.bd_im_pa_name);
        mDescripton = (TextView) this.findViewById(R.id.bd_im_pa_description);
        mDescriptonContainer = findViewById(R.id.bd_im_pa_description_layout);

        mReceiveMsgSwitch = (CheckBox) findViewById(R.id.bd_im_pa_receive_msg_switch);
        mPaMarkTopSwitch = (CheckBox) findViewById(R.id.bd_im_pa_marktop_switch);
        mPaMarkTopSwitch.setOnClickListener(this);

        // Both checkboxes go through onClick. A CheckBox flips its own checked state before the
        // click listener runs, so onClick only has to bring the model in line with it.
        mReceiveMsgSwitch.setOnClickListener(this);
    }

    /**
     * <功能描述> 初始化数据
     */
    public void initData(Intent intent) {
        // The intent content itself is never read; all data comes from ChatInfo.mPainfo, and
        // without it the views keep their layout defaults.
        if (intent == null) {
            return;
        }
        // 初始化pa数据
        if (ChatInfo.mPainfo != null) {
            initUI();
        }
    }

    private void initUI() {
        PaInfo info = ChatInfo.mPainfo;
        if (info != null) {
            mTitleTV.setText(info.getNickName());
            mPaName.setText(ChatInfo.mPainfo.getNickName());
            // An empty description hides the whole description row instead of showing blank text.
            if (TextUtils.isEmpty(ChatInfo.mPainfo.getDescription())) {
                mDescriptonContainer.setVisibility(View.GONE);
            } else {
                mDescripton.setText(ChatInfo.mPainfo.getDescription());
            }
            ImRuntime.getImContext().displayImage(mPaHeader, ChatInfo.mPainfo.getAvatar());
            mReceiveMsgSwitch.setChecked(ChatInfo.mPainfo.isAcceptPush());
            // Pinning is stored as an int: 1 shows checked, any other value unchecked.
            mPaMarkTopSwitch.setChecked(ChatInfo.mPainfo.getMarkTop() == 1);

        } else {
            ToastDialog.getInstance().showCenterToast(this.getApplicationContext(),
                    this.getString(R.string.bd_im_download_failure));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.bd_im_chat_backLL) {
            finish();
        } else if (id == R.id.bd_im_pa_receive_msg_switch) {
            if (ChatInfo.mPainfo == null) {
                ToastDialog.getInstance().showCenterToast(this.getApplicationContext(),
                        this.getString(R.string.bd_im_download_failure));
                return;
            }
            // The model is flipped before the request so the value sent is the new state, which
            // the checkbox already shows.
            ChatInfo.mPainfo.setAcceptPush(!ChatInfo.mPainfo.isAcceptPush());
            IMBoxManager.acceptPaPush(this, ChatInfo.mPainfo.getPaId(), ChatInfo.mPainfo.isAcceptPush(),
                    new IAcceptPaPushListener() {
                        @Override
                        public void onAcceptPaPushResult(int errCode, String description, long pid) {
                            // Code 0 keeps the new value. Any other code reverts it on the UI
                            // thread via runOnUiThread: the model is flipped back and the checkbox
                            // toggled, so both return to the old state.
                            if (errCode != 0) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ChatInfo.mPainfo.setAcceptPush(!ChatInfo.mPainfo.isAcceptPush());
                                        mReceiveMsgSwitch.toggle();
                                        showToast(getString(R.string.bd_im_pa_notify_fail_tip));
                                    }
                                });
                            }
                        }
                    });
        } else if (id == R.id.bd_im_pa_marktop_switch) {
            if (ChatInfo.mPainfo == null) {
                ToastDialog.getInstance().showCenterToast(this.getApplicationContext(),
                        this.getString(R.string.bd_im_download_failure));
                return;
            }
            // 1 becomes 0, and any other stored value becomes 1; for example 0 or 2 both become 1.
            final int mark = (ChatInfo.mPainfo.getMarkTop() == 1) ? 0 : 1;
            LogUtils.d("BaseActivity", "paid = " + ChatInfo.mPainfo.getPaId() + ", marked = " + mark);
            ChatInfo.mPainfo.setMarkTop(mark);
            BIMManager.setMarkTop(getApplicationContext(),
                    ChatInfo.mPainfo.getPaId(), mark,
                    new IStatusListener() {
                        @Override
                        public void onResult(int statusCode, String desc, int extra, long cuid) {
                            if (statusCode != 0) {
                                // On failure the model takes the value reported in extra instead
                                // of being flipped back, while the checkbox is toggled. Unlike the
                                // push branch, these updates run directly inside the callback, not
                                // through runOnUiThread.
                                ChatInfo.mPainfo.setMarkTop(extra);
                                mPaMarkTopSwitch.toggle();

                                showToast(getString(R.string.bd_im_pa_notify_fail_tip));
                            }
                        }
                    });
        }
    }
}
