/*
 * Wraps IM SDK calls behind one lazily created shared instance: a group member lookup that fills
 * in names and avatars, a lookup of the logged-in user's info, and message sending. getGroupMember
 * chains two asynchronous steps. First the SDK group query runs, then a user info HTTP request
 * runs through HttpHelper.executor, and the caller's callback fires once at the end. Every user
 * info listener is passed through SendMsgManager.addIMListener before the request receives it.
 */
package com.baidu.fortunecat.im.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.im.common.UserInfo;
import com.baidu.fortunecat.im.net.listener.IGetUserInfoListener;
import com.baidu.fortunecat.im.net.request.IMGetUserInfoByBduidRequest;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;

import java.util.ArrayList;
import java.util.List;

public class PluginHostFactory {
    /**
     * Written only inside the synchronized getInstance, so at most one instance is ever created.
     */
    private static volatile PluginHostFactory mInstance;
    public interface IPluginSendMessageListener extends ISendMessageListener {

    }

    public static synchronized PluginHostFactory getInstance() {
        if (mInstance == null) {
            mInstance = new PluginHostFactory();
        }
        return mInstance;
    }

    /**
     * The listener gets the SDK's original code and msg even when the second request adds or
     * renames members, so callers judge success by the group query alone.
     */
    public void getGroupMember(Context context, final String groupId, final ArrayList<String> bduids, BIMValueCallBack<ArrayList<GroupMember>> listener) {
        BIMGroupManager.getGroupMember(context, groupId, bduids, new BIMValueCallBack<ArrayList<GroupMember>>() {
            @Override
            public void onResult(final int code, final String msg, final ArrayList<GroupMember> groupMembers) {
                ArrayList<String> uids = new ArrayList<>();
                // Ids passed in by the caller are looked up even if the SDK call failed. Otherwise
                // only members returned with code 0 supply ids.
                if(bduids != null) {
                    uids.addAll(bduids);
                } else if(code == 0 && groupMembers != null && groupMembers.size() > 0) {
                    for(GroupMember gm : groupMembers) {
                        uids.add(gm.getBduid() + "");
                    }
                }
                // With no ids to look up, the SDK result goes to the listener unchanged and no
                // HTTP request is made.
                if(uids.size() > 0) {
                    IMGetUserInfoByBduidRequest userInfoRequest = new IMGetUserInfoByBduidRequest(context, uids, SendMsgManager.getInstance().addIMListener(new IGetUserInfoListener(){
                        @Override
                        public void onGetUserInfo(int userInfoCode, String userInfoMsg, List<UserInfo> userInfos) {
                            List<GroupMember> finalMember = new ArrayList<>();
                            // When userInfoCode is not 200 or userInfos is null, finalMember ends
                            // up holding just the SDK members, or nothing at all.
                            if(userInfoCode == 200 && userInfos != null) {
                                for(UserInfo userinfo : userInfos) {
                                    boolean isNameFind = false;
                                    if(groupMembers != null) {
                                        for (GroupMember member : groupMembers) {
                                            // Ids are matched as strings, so the long bduid is
                                            // turned into text before comparing.
                                            if (userinfo.getBduid().equals("" + member.getBduid())) {
                                                member.setName(userinfo.getDisplayName());
                                                member.setPortrait(userinfo.getAvatar());
                                                isNameFind = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isNameFind) {
                                        // A user with no matching member gets a new GroupMember.
                                        // Long.parseLong throws NumberFormatException if the bduid
                                        // is not numeric.
                                        finalMember.add(new GroupMember(groupId, 0, userinfo.getDisplayName(), Long.parseLong(userinfo.getBduid()), 0, 0));
                                    }
                                }
                            }
                            // New entries come first, then all SDK members with their names
                            // updated in place. Example: members [1, 2] and user infos for [1, 3]
                            // give [3, 1, 2].
                            if (groupMembers != null) {
                                finalMember.addAll(groupMembers);
                            }
                            listener.onResult(code, msg, (ArrayList<GroupMember>) finalMember);
                        }
                    }));
                    // The request object serves as both the request and its response handler.
                    HttpHelper.executor(context, userInfoRequest, userInfoRequest);
                } else {
                    listener.onResult(code, msg, groupMembers);
                }
            }
        });
    }

    public void getLoginUserInfo(Context context, IGetUserInfoListener listener) {
        // With an empty pass uid no request is sent and the listener is never called.
        String bduid = ImRuntime.getImContext().getPassUid();
        if(!TextUtils.isEmpty(bduid)) {
            ArrayList<String> uids = new ArrayList<>();
            uids.add(bduid);
            IMGetUserInfoByBduidRequest userInfoRequest = new IMGetUserInfoByBduidRequest(context,uids, SendMsgManager.getInstance().addIMListener(listener));
            HttpHelper.executor(context, userInfoRequest, userInfoRequest);
        }
    }

    public void sendMessage(Context context, ChatMsg msg, IPluginSendMessageListener listener) {
        ChatMsgManager.sendMessage(context, msg, listener);
    }
}
