/*
 * Shows and edits settings of one group chat: title with member count, group name, the user's
 * nickname in the group, a member grid, a do-not-disturb switch, and actions to clear history or
 * quit. The group id comes from the intent in onCreate. Each onResume reloads the nickname, asks
 * BIMGroupManager for group info and asks the plugin host for the member list. The two results may
 * come back in either order and off the main thread, so each callback rebuilds the grid from
 * whatever members are held and posts UI work through runOnUiThread. Manager controls show only
 * once both results are present.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupManagerImpl;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.adapters.GroupMemberGridAdapter;
import com.baidu.fortunecat.im.plugin.PluginHostFactory;
import com.baidu.fortunecat.im.ui.fragment.observer.ISendMsgListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.ui.material.app.IMAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 群设置
 */

public class ActivityGroupSetting extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "ActivityGroupSetting";

    /**
     * Cap on grid cells; one or two are held back for buttons, so at most 39 or 38 members appear.
     */
    private static final int MAX_LOAD_MEMBER = 40;
    /**
     * Reset to MAX_LOAD_MEMBER on every rebuild before the reservation is subtracted.
     */
    private int mRealMemBerLimit = MAX_LOAD_MEMBER;

    /**
     * Set in initParams; the callbacks use it to reach the UI thread, and setDataForGridView does
     * nothing while it is null.
     */
    private Activity mActivity;

    /**
     * Taken from the intent with a default of -1; the member fetch is skipped for ids at or below
     * 0.
     */
    private long mGroupid;
    private String mNickName;
    /**
     * Login uid from ImRuntime; compared as a string in the manager check and parsed to a long for
     * the nickname lookup and nickname screen.
     */
    private String mUid = "";

    /**
     * Null until the group info callback succeeds; the rename screen and the manager check both
     * wait for it.
     */
    private GroupInfo mGroupInfo;

    // 群成员列表
    private List<GroupMember> mMemberlist = new ArrayList<>();
    // 待显示的群成员
    private List<GroupMember> mAdapterData = new ArrayList<>();

    private TextView mGroupTitle;

    private GridView mGridMember;
    private TextView mGroupName;
    private TextView mNickNameText;
    private CheckBox mSwitchDisturb;

    private GroupMemberGridAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_chat_activity_group_setting);
        applyImmersion();
        // initParams must run before initViews and before onResume's initData, since the nickname
        // lookup and member fetch read mGroupid and mUid.
        initParams(getIntent());
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes changes made in the screens opened from here show up on
        // return.
        initData();
    }

    private void initParams(Intent intent) {
        // A null intent leaves mGroupid at 0, mActivity unset and mUid empty.
        if (intent == null) {
            return;
        }

        mGroupid = intent.getLongExtra("key_contactid", -1);
        mActivity = this;
        mUid = ImRuntime.getImContext().getPassUid();
    }


    private void initViews() {

        findViewById(R.id.bd_im_chat_backLL).setVisibility(View.GONE);
        findViewById(R.id.bd_im_chat_open_main).setVisibility(View.GONE);

        mGroupTitle = findViewById(R.id.bd_im_chat_title);
        mGridMember = findViewById(R.id.gridview_member);
        mGroupName = findViewById(R.id.txt_group_name);
        mNickNameText = findViewById(R.id.tv_nickname_msgsetting_group_my);
        mSwitchDisturb = findViewById(R.id.cb_disturb);
        mSwitchDisturb.setOnClickListener(this);
        findViewById(R.id.bd_im_chat_user_setting_backLL).setOnClickListener(this);
        findViewById(R.id.all_member).setOnClickListener(this);
        findViewById(R.id.clear_msg).setOnClickListener(this);
        findViewById(R.id.quit_group_layout).setOnClickListener(this);
        findViewById(R.id.group_ercode).setOnClickListener(this);
        findViewById(R.id.group_name).setOnClickListener(this);
        findViewById(R.id.rl_msg_group_nickname).setOnClickListener(this);

        // The adapter is bound to mAdapterData, which is later cleared and refilled in place, then
        // handed over again through setData.
        mAdapter = new GroupMemberGridAdapter(this);
        mAdapter.setData(mAdapterData);
        // Starts with the second flag false; setPower later passes the result of the manager
        // check.
        mAdapter.setOnClickButton(true, false);
        mGridMember.setAdapter(mAdapter);
        mGridMember.setOnItemClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bd_im_chat_user_setting_backLL) {
            finish();
            return;
        } else if (id == R.id.all_member) {
            startGroupMemberActivity(0);
            return;
        } else if (id == R.id.clear_msg) {
            showClearlert();
            return;
        } else if (id == R.id.quit_group_layout) {
            showQuitAlert();
            return;
        } else if (id == R.id.group_ercode) {
            showCenterToast(getString(R.string.bd_im_group_setting_qrencode));
            return;
        } else if (id == R.id.group_name) {
            startGroupRenameActivity();
            return;
        } else if (id == R.id.rl_msg_group_nickname) {
            startGroupNickNameActivity();
        } else if (id == R.id.cb_disturb) {
            setDisturb();
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item id -1 opens the member list with show type 1; id -2 and any other id only show a
        // toast.
        if (id == -2) {
            showCenterToast(getString(R.string.bd_im_user_setting_plus));
        } else if (id == -1) {
            startGroupMemberActivity(1);
        } else {
            showCenterToast(getString(R.string.bd_im_user_setting_userpage));
        }
    }

    private void startGroupNickNameActivity() {
        Intent intent = new Intent(this, GroupNickNameActivity.class);
        intent.putExtra("key_contactid", mGroupid);
        intent.putExtra("key_group_contact_nickname", mNickName);
        intent.putExtra("key_group_contact_my_uid", Long.parseLong(mUid));
        startActivity(intent);
    }

    private void startGroupRenameActivity() {
        Intent intent = new Intent(this, GroupRemarkNameActivity.class);
        intent.putExtra("key_contactid", mGroupid);
        // Without group info the rename screen is not opened, so a tap before the info arrives
        // does nothing.
        if (mGroupInfo == null) {
            return;
        }
        intent.putExtra("key_group_name", mGroupInfo.getGroupName());
        startActivity(intent);
    }

    /**
     * Show type 0 comes from the all-members button and 1 from the grid.
     */
    private void startGroupMemberActivity(int type) {
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        intent.putExtra("key_contactid", mGroupid);
        intent.putExtra("key_showtype", type);
        startActivity(intent);
    }

    private void initData() {
        // An empty nickname falls back to the no-name string.
        mNickName = getGroupNickName(mGroupid + "", Long.parseLong(mUid));
        if (!TextUtils.isEmpty(mNickName)) {
            mNickNameText.setText(mNickName);
        } else {
            mNickNameText.setText(getString(R.string.bd_im_group_no_name));
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(mGroupid + "");
        // The result arrives in getGroupInfoListener; the list holds just this group's id.
        BIMGroupManager.getGroupInfo(getApplicationContext(), ids, getGroupInfoListener);

        getGroupMemberUidList();
    }

    /**
     * 获取群成员列表
     */
    private void getGroupMemberUidList() {
        // Skips the fetch for missing ids such as the -1 default.
        if (mGroupid <= 0) {
            return;
        }

        PluginHostFactory.getInstance().getGroupMember(getApplicationContext(), mGroupid + "", null,
                new BIMValueCallBack<ArrayList<GroupMember>>() {
            @Override
            public void onResult(int code, String info, ArrayList<GroupMember> result) {
                // A null result replaces the held list and skips the grid rebuild.
                mMemberlist = result;

                if (mMemberlist != null) {
                    // setPower is posted to the UI thread, while the grid data is rebuilt on the
                    // callback's thread and only the adapter update is posted.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            setPower();
                        }
                    });

                    generateSimpleMemberI(mMemberlist);
                    setDataForGridView();
                }
            }
        });
    }

    private boolean isLoginGroupManager() {

        // Without group info nobody counts as manager, so this stays false until the group info
        // callback has run.
        if (mGroupInfo == null) {
            return false;
        }
        if (mMemberlist != null && mMemberlist.size() > 0) {
            GroupMember myGroupMember = null;
            for (GroupMember member : mMemberlist) {
                // Takes the first member with role 1 and compares its bduid, as a string, with the
                // login uid; e.g. uid "42" matches a role-1 member whose bduid is 42.
                if (member.getRole() == 1) {
                    myGroupMember = member;
                    break;
                }
            }
            if (!TextUtils.isEmpty(mUid) && myGroupMember != null
                    && TextUtils.equals(mUid, myGroupMember.getBduid() + "")) {
                return true;
            }
        }
        return false;
    }

    private void generateSimpleMemberI(List<GroupMember> memberlist) {
        // Clearing first means a null or empty member list leaves the grid empty.
        mAdapterData.clear();
        mRealMemBerLimit = MAX_LOAD_MEMBER;
        if (memberlist == null || memberlist.size() <= 0) {
            return;
        }

        // 留有删除按钮位置
        if (isLoginGroupManager()) {
            // Managers get two reserved cells, others one; e.g. 50 members and a manager show 38,
            // while 10 members show all 10.
            mRealMemBerLimit -= 2;
        } else {
            mRealMemBerLimit -= 1;
        }

        // Reads mMemberlist rather than the parameter; every call passes mMemberlist, so both hold
        // the same list.
        int demarcation = mMemberlist.size() <= mRealMemBerLimit ? mMemberlist.size() : mRealMemBerLimit;
        mAdapterData.addAll(mMemberlist.subList(0, demarcation));

    }

    private void setDataForGridView() {
        if (mActivity == null) {
            return;
        }

        // 更新后，不能显示全部，显示真实个数
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdapter.setData(mAdapterData);
            }
        });
    }

    private BIMValueCallBack<ArrayList<GroupInfo>> getGroupInfoListener = new BIMValueCallBack<ArrayList<GroupInfo>>() {

        @Override
        public void onResult(int errcode, String errmsg, ArrayList<GroupInfo> result) {
            // A nonzero error code only shows a toast and leaves the held group info unchanged.
            if (errcode == 0)
            {
                if (result != null && result.size() > 0) {
                    mGroupInfo = result.get(0);
                    // Members may have arrived before the group info, so the grid and controls are
                    // rebuilt here now that the manager check can succeed.
                    if (mMemberlist != null) {
                        generateSimpleMemberI(mMemberlist);
                        setDataForGridView();
                        setPower();
                    }
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setActivityName(mGroupInfo.getNum());
                            if (!TextUtils.isEmpty(mGroupInfo.getGroupName())) {
                                mGroupName.setText(mGroupInfo.getGroupName());
                            } else {
                                mGroupName.setText(getString(R.string.bd_im_group_no_name));
                            }
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showCenterToast(getString(R.string.bd_im_group_fetch_server_error));
                    }
                });
            }
        }
    };

    public String getGroupNickName(String groupid, long bduid) {
        // Reads the nickname stored for this user in the given group; initData shows a no-name
        // string when it is empty.
        String nickName = BIMGroupManager.getNickName(getApplicationContext(), groupid, bduid);
        return nickName;
    }

    /**
     * 修改标题中的群员数量
     */
    private void setActivityName(final int num) {
        // Builds the title from the base text plus the count in parentheses, e.g. a count of 12
        // gives the base text followed by "(12)".
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String msg = mActivity.getResources().getString(R.string
                        .bd_im_group_setting_title_base_txt) + "(" + num + ")";
                mGroupTitle.setText(msg);
            }
        });
    }

    /**
     * 是否允许群操作
     */
    private void setPower() {
        // Re-runs the manager check each time and applies it on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setOnClickButton(true, isLoginGroupManager());

            }
        });

    }

    private void setDisturb() {
        // A CheckBox has already toggled when its click listener runs, so the new state is sent:
        // checked sends 1, unchecked 0.
        final int operateType = mSwitchDisturb.isChecked() ? 1 : 0;
        BIMValueCallBack<String> updateListener = new BIMValueCallBack<String>() {

            @Override
            public void onResult(int errorCode, String info, String result) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the cached group info records the new state; on failure the
                        // box is toggled back to its previous state and a toast is shown.
                        if (errorCode == 0) {
                            if (mGroupInfo != null) {
                                mGroupInfo.setDisturb(operateType);
                            }
                        } else {
                            mSwitchDisturb.toggle();
                            showCenterToast(mActivity.getString(R.string.bd_im_pa_menu_server_error));
                        }

                    }
                });
            }
        };
        GroupManagerImpl.getInstance(mActivity).setGroupDisturb(mGroupid + "", operateType, updateListener);
    }

    /**
     * 清空消息记录
     */
    private void showClearlert() {
        String clearLocalMsg = getResources().getString(R.string.bd_im_user_clear_allmsg);
        String zhidaPrompt = getResources().getString(R.string.bd_im_user_zhida_prompt);
        String clear = getResources().getString(R.string.bd_im_user_zhida_clear);
        String cancel = getResources().getString(R.string.bd_im_user_zhida_cancel);
        final IMAlertDialog dialog = new IMAlertDialog(this, zhidaPrompt, clearLocalMsg, clear, cancel);
        dialog.show();
        // Both listeners close the dialog; only the second clears the history.
        dialog.dialogEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();
                //清空消息记录
                ChatMsgManager.deleteAllMsgs(ActivityGroupSetting.this, 1, mGroupid);
                // Tells the listener registered under the current key, if there is one, that
                // messages were deleted.
                ISendMsgListener listener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance()
                        .getCurrentKey());
                if (listener != null) {
                    listener.onDeleteMsgs();
                }
                // Shown without waiting for any result from the delete call.
                String msgclr = getResources().getString(R.string.bd_im_user_zhida_msgclr);
                showCenterToast(msgclr);
            }
        });
    }


    /**
     * 点击退出按钮弹出的对话框
     */
    private void showQuitAlert() {
        String quitTip = getResources().getString(R.string.bd_im_group_setting_quit_content);
        String zhidaPrompt = getResources().getString(R.string.bd_im_user_zhida_prompt);
        String quit = getResources().getString(R.string.bd_im_group_setting_quit_txt);
        String cancel = getResources().getString(R.string.bd_im_user_zhida_cancel);
        final IMAlertDialog dialog = new IMAlertDialog(this, zhidaPrompt, quitTip, quit, cancel);
        dialog.show();
        dialog.dialogEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();
                // The cleared text is shown when the quit succeeds; otherwise an error toast is shown.
                BIMGroupManager.quitGroup(mActivity, mGroupid + "",
                        new BIMValueCallBack<String>() {
                    @Override
                    public void onResult(final int i, String s, String s1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (i == 0) {
                                    showCenterToast(mActivity.getResources().getString(R.string.bd_im_user_zhida_msgclr));
                                } else {
                                    showCenterToast(mActivity.getString(R.string.bd_im_pa_menu_server_error));
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
