/*
 * Lists the members of one group in one of two modes chosen by an intent extra. In view-all mode
 * the title shows the member count and row taps show a toast. In delete mode, rows carry
 * checkboxes, the current user is left out, and the chosen members can be removed after a confirm
 * dialog. onCreate reads the extras, configures the views for the mode, then starts two
 * independent SDK requests: group info for the title or the empty state, and the member list for
 * the adapter. addPerson, deletePerson and isPersonSelected keep mSelectData unique by bduid; it
 * feeds getMembers, the dialog count and the delete request, and a successful delete finishes the
 * activity.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.adapters.GroupMemberListAdapter;
import com.baidu.fortunecat.im.plugin.PluginHostFactory;
import com.baidu.fortunecat.im.ui.material.app.IMAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Cap on mSelectData: addPerson refuses further members once 64 are selected.
     */
    public static final int LIMIT_GROUP_OPERATE_NUM = 64;
    /**
     * Intent extra keys read in initParams.
     */
    public static final String KEY_GROUP_SHOWTYPE = "key_showtype";
    public static final String KEY_GROUP_CONTACTID = "key_contactid";
    /** 显示全部群成员 **/
    public static final int SHOW_TYPE_ALL_GROUP_NUMBER = 0x0;
    /** 显示删除群成员 **/
    public static final int SHOW_TYPE_DEL_GROUP_NUMBER = 0x1;

    private long mGroupid;
    /**
     * Set to this in initParams; SDK callbacks use it for runOnUiThread and getString.
     */
    private Activity mActivity;

    private GroupInfo mGroupInfo;
    private ListView mListView;
    private TextView mEmptyText;
    private TextView mNoOneView;
    private TextView mBackBtn;
    private TextView mDelBtn;
    private TextView mTitleView;
    private GroupMemberListAdapter mAdapter;
    private List<GroupMember> mGroupMembers;
    /**
     * Members chosen for deletion, kept unique by bduid through isPersonSelected and deletePerson.
     */
    private List<GroupMember> mSelectData = new ArrayList<GroupMember>(); //群删除成员时，已经点击选过的

    /**
     * Current user's uid string; in delete mode it is parsed as a long to drop that user from the
     * list.
     */
    private String mUid = "";
    private int mShowType = SHOW_TYPE_ALL_GROUP_NUMBER;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_chat_activity_group_member_list);
        applyImmersion();
        initParams(getIntent());
        initViews();
        initData();
    }

    /**
     * 初始化
     *
     */
    private void initViews() {

        mDelBtn = (TextView) findViewById(R.id.bd_im_chat_open_main);
        mDelBtn.setOnClickListener(this);

        mEmptyText = (TextView) findViewById(R.id.bd_im_group_emptytext);
        mNoOneView = (TextView) findViewById(R.id.bd_im_group_no_other);
        mBackBtn = (TextView) findViewById(R.id.bd_im_chat_group_setting_backLL);
        mBackBtn.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.bd_im_chat_title);
        mListView = (ListView) findViewById(R.id.bd_im_group_member_list);
        mAdapter = new GroupMemberListAdapter(this);
        // View-all hides the delete button, turns checkboxes off and makes rows clickable. Delete
        // mode replaces the title and turns checkboxes on, with no row click listener.
        if (mShowType == SHOW_TYPE_ALL_GROUP_NUMBER) {
            mDelBtn.setVisibility(View.GONE);
            mAdapter.setNeedCheckbox(false);
            mListView.setOnItemClickListener(this);
        } else if (mShowType == SHOW_TYPE_DEL_GROUP_NUMBER) {
            mTitleView.setText(mActivity.getString(R.string.bd_im_group_member_list_show_del_title));
            mAdapter.setNeedCheckbox(true);
        }
        mListView.setAdapter(mAdapter);
    }

    // 请求 数据
    private void initData() {
        // The two requests are independent: one sets the title or the empty view, the other fills
        // the adapter.
        this.getGroupInfo();
        this.getGroupMemberUidList();
    }

    // init params
    private void initParams(Intent intent) {
        if (intent == null) {
            return;
        }
        // 0 when absent; getGroupMemberUidList sends its request only for a positive id.
        mGroupid = intent.getLongExtra(KEY_GROUP_CONTACTID, 0L);
        mActivity = this;
        mUid = ImRuntime.getImContext().getPassUid();
        mShowType = intent.getIntExtra(KEY_GROUP_SHOWTYPE, SHOW_TYPE_ALL_GROUP_NUMBER);
    }

    /**
     * get 当前群组的信息
     */
    private void getGroupInfo() {
        ArrayList<String> groupIDs = new ArrayList<>();
        // The SDK takes group ids as strings; the list holds one id, so only the first returned
        // GroupInfo is read.
        groupIDs.add(mGroupid + "");
        BIMGroupManager.getGroupInfo(
                getApplicationContext(), groupIDs, new BIMValueCallBack<ArrayList<GroupInfo>>() {
            @Override
            public void onResult(int code, String errMsg, ArrayList<GroupInfo> groupList) {
                // A nonzero code leaves the screen unchanged. Code 0 with a null or empty list
                // hides the list and shows mEmptyText.
                if (code == 0) {
                    // 正常 返回当前群的相关信息
                    if (groupList != null && groupList.size() > 0) {
                        mGroupInfo = groupList.get(0);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only view-all mode gets a count title such as "<title>(12)";
                                // delete mode keeps the title set in initViews.
                                if (mShowType == SHOW_TYPE_ALL_GROUP_NUMBER) {
                                    String titleStr = mActivity.getString(R.string.bd_im_group_member_list_show_all_title);
                                    mTitleView.setText(titleStr + "(" + mGroupInfo.getNum() + ")");
                                }
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setVisibility(View.GONE);
                                mEmptyText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    //get 群组成员
    private void getGroupMemberUidList() {
        // Skipped for ids of 0 or less, which leaves the adapter empty.
        if (mGroupid > 0) {
            PluginHostFactory.getInstance()
                    .getGroupMember(getApplicationContext(),
                    mGroupid + "", null, new BIMValueCallBack<ArrayList<GroupMember>>() {
                @Override
                public void onResult(int code, String errMsg, ArrayList<GroupMember> result) {
                    // Failures return silently, with no message and no empty view.
                    if (code != 0) {
                        return;
                    }
                    mGroupMembers = result;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 删除群成员时的显示 - 排除自己
                            if (mShowType == SHOW_TYPE_DEL_GROUP_NUMBER) {
                                // filter out current user
                                filterCurrentId(mGroupMembers, Long.parseLong(mUid));

                                // Checked after the current user is removed. For example, a group
                                // whose only member is the current user ends up empty and shows
                                // mNoOneView.
                                if (mGroupMembers.size() == 0) {
                                    mListView.setVisibility(View.GONE);
                                    mNoOneView.setVisibility(View.VISIBLE);
                                }
                            }
                            // In view-all mode the full list, including the current user, goes to
                            // the adapter.
                            mAdapter.setAdapterData(mGroupMembers);
                        }
                    });
                }
            });
        }
    }

    /** 已选成员的 uid 列表 **/
    private ArrayList<String> getMembers() {
        // Converts each selected member's bduid to a string, in selection order.
        ArrayList<String> members = new ArrayList<String>();
        for (GroupMember groupMember : mSelectData) {
            long bduid = groupMember.getBduid();
            members.add("" + bduid);
        }
        return members;
    }

    /**
     * 从成员列表中移除当前用户
     * @param result 成员列表
     * @param currentId 当前用户 uid
     */
    private void filterCurrentId(List<GroupMember> result, long currentId) {
        // Removes at most the first member whose bduid equals currentId. It does nothing for a
        // null or empty list or for an id of 0 or less.
        if (result != null && result.size() > 0 && currentId > 0) {
            GroupMember removeMember = null;
            for (GroupMember member : result) {
                if (currentId == member.getBduid()) {
                    removeMember = member;
                    break;
                }
            }
            if (removeMember != null) {
                // The removal happens after the loop because removing while iterating with a
                // for-each loop throws ConcurrentModificationException.
                result.remove(removeMember);
            }
        }
    }

    /**
     * Returns false, with a toast, only when 64 members are already selected. Otherwise it returns
     * true, whether the member was added or was already selected. An addition updates the count in
     * the button text and makes the button clickable.
     */
    public boolean addPerson(GroupMember member) {
        if (mSelectData != null && mSelectData.size() >= LIMIT_GROUP_OPERATE_NUM) {
            showCenterToast(getString(R.string.bd_im_group_member_select_too_more_to_delete));
            return false;
        }
        if (mSelectData != null && !isPersonSelected(member)) {
            mSelectData.add(member);
            setRightButtonText(mSelectData.size());
            setRightButtonEnable(true);
        }
        return true;
    }

    /**
     * Matches by bduid, not by object identity, so another instance of the same member still
     * removes the entry. A null or unselected member changes nothing. When the count drops to 0,
     * the button stops being clickable.
     */
    public void deletePerson(GroupMember groupMember) {
        if (groupMember == null) {
            return;
        }
        GroupMember deleteMember = null;
        for (GroupMember member : mSelectData) {
            if (member.getBduid() == groupMember.getBduid()) {
                deleteMember = member;
                break;
            }
        }
        if (deleteMember != null) {
            mSelectData.remove(deleteMember);
            setRightButtonText(mSelectData.size());
            setRightButtonEnable(mSelectData.size() > 0);
        }
    }

    /**
     * Linear scan of mSelectData by bduid; null returns false.
     */
    public boolean isPersonSelected(GroupMember groupMember) {
        if (groupMember == null) {
            return false;
        }
        for (GroupMember member : mSelectData) {
            if (member.getBduid() == groupMember.getBduid()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row listener is registered only in view-all mode, and this guard repeats that check.
        if (mShowType == SHOW_TYPE_ALL_GROUP_NUMBER) {
            showCenterToast(getString(R.string.bd_im_user_setting_userpage));
        }
    }

    // all listener
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bd_im_chat_group_setting_backLL) {
            finish();
        } else if (viewId == R.id.bd_im_chat_open_main) {
            showDeleteAlert();
        }
    }

    /**
     * showDeleteAlert - 群成员 dialog
     */
    private void showDeleteAlert() {
        // With no members selected, no dialog is shown.
        ArrayList<String> members = getMembers();
        if (members != null && members.size() > 0) {
            // The selected count is formatted into the confirm text, for example 3 selected
            // members gives a message containing 3.
            String currentDelMsg =
                    String.format(getResources().getString(R.string.bd_im_cofirm_delete_selecected_member), members.size());
            String zhidaPrompt = getResources().getString(R.string.bd_im_group_memmber_del_prompt);
            String zhidaClear = getResources().getString(R.string.bd_im_group_memmber_del_txt);
            String cancel = getResources().getString(R.string.bd_im_user_zhida_cancel);

            final IMAlertDialog dialog = new IMAlertDialog(this, zhidaPrompt, currentDelMsg, zhidaClear, cancel);
            dialog.show();
            dialog.dialogEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dilogCancel();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete button stays disabled until deleteGroupMember reports a failure.
                    dialog.dilogCancel();
                    // 不允许点击
                    mDelBtn.setEnabled(false);
                    deleteGroupMember();
                }
            });
        }
    }

    /**
     * 彻底删除群成员
     */
    private void deleteGroupMember() {
        // getMembers is called again for the request itself and yields the same list as members.
        ArrayList<String> members = getMembers();
        if (members != null && members.size() > 0) {
            BIMGroupManager.delGroupMember(
                    getApplicationContext(), mGroupid + "", getMembers(), new BIMValueCallBack<ArrayList<String>>() {
                @Override
                public void onResult(final int code, String errMsg, ArrayList<String> exceptUids) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 0 shows a success toast and closes the screen. Any other code
                            // shows a failure toast and enables the delete button again.
                            if (code == 0) {
                                showCenterToast(getString(R.string.bd_im_group_memmber_del_success));
                                finish();
                            } else {
                                showCenterToast(getString(R.string.bd_im_duzhan_manual_toast));
                                mDelBtn.setEnabled(true);
                            }
                        }
                    });
                }
            });
        } else {
            // With an empty selection, only a toast is shown and no request is sent.
            showCenterToast(getString(R.string.bd_im_group_memmber_del_select_none));
            return;
        }
    }

    /**
     * Produces "<label>(3)" for 3 selected members and the plain label at 0.
     */
    private void setRightButtonText(int number) {
        String delStr = getResources().getString(R.string.bd_im_user_zhida_ensure);
        if (number > 0) {
            delStr = delStr + "(" + number + ")";
        }
        mDelBtn.setText(delStr);
    }

    /**
     * Changes only clickability. The enabled state is set separately around the delete request in
     * showDeleteAlert and deleteGroupMember.
     */
    private void setRightButtonEnable(boolean enable) {
        mDelBtn.setClickable(enable);
    }
}
