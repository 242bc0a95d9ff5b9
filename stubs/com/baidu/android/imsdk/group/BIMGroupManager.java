// Stand-in for the IM SDK's group entry points. The in-process IM keeps the groups it knows (none are
// made here: no caller creates one), their members and the members' group nick names; asking about an
// unknown group answers an empty list.
package com.baidu.android.imsdk.group;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIMGroupManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Map<String, GroupInfo> GROUPS = new HashMap<>();
    static final Map<String, List<GroupMember>> MEMBERS = new HashMap<>();

    public static void getGroupInfo(Context context, ArrayList<String> groupIds,
                                    final BIMValueCallBack<ArrayList<GroupInfo>> callback) {
        final ArrayList<GroupInfo> result = new ArrayList<>();
        synchronized (GROUPS) {
            for (String id : groupIds) {
                GroupInfo info = GROUPS.get(id);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        MAIN.post(() -> callback.onResult(0, "success", result));
    }

    /** Members of a group; with a list of ids, only those. */
    public static void getGroupMember(Context context, String groupId, ArrayList<String> bduids,
                                      final BIMValueCallBack<ArrayList<GroupMember>> callback) {
        final ArrayList<GroupMember> result = new ArrayList<>();
        synchronized (GROUPS) {
            List<GroupMember> members = MEMBERS.get(groupId);
            if (members != null) {
                for (GroupMember m : members) {
                    if (bduids == null || bduids.isEmpty() || bduids.contains(String.valueOf(m.getBduid()))) {
                        result.add(m);
                    }
                }
            }
        }
        MAIN.post(() -> callback.onResult(0, "success", result));
    }

    public static String getNickName(Context context, String groupId, long bduid) {
        synchronized (GROUPS) {
            List<GroupMember> members = MEMBERS.get(groupId);
            if (members != null) {
                for (GroupMember m : members) {
                    if (m.getBduid() == bduid) {
                        return m.getNickName() != null ? m.getNickName() : m.getName();
                    }
                }
            }
        }
        return null;
    }

    /** Removes these members; answers the ids that were not members. */
    public static void delGroupMember(Context context, String groupId, ArrayList<String> bduids,
                                      final BIMValueCallBack<ArrayList<String>> callback) {
        final ArrayList<String> notRemoved = new ArrayList<>();
        synchronized (GROUPS) {
            List<GroupMember> members = MEMBERS.get(groupId);
            for (String id : bduids) {
                boolean removed = false;
                if (members != null) {
                    for (int i = members.size() - 1; i >= 0; i--) {
                        if (String.valueOf(members.get(i).getBduid()).equals(id)) {
                            members.remove(i);
                            removed = true;
                        }
                    }
                }
                if (!removed) {
                    notRemoved.add(id);
                }
            }
            GroupInfo info = GROUPS.get(groupId);
            if (info != null && members != null) {
                info.setNum(members.size());
            }
        }
        MAIN.post(() -> callback.onResult(0, "success", notRemoved));
    }

    /** The signed-in user leaves the group. */
    public static void quitGroup(Context context, final String groupId, final BIMValueCallBack<String> callback) {
        final int code;
        synchronized (GROUPS) {
            List<GroupMember> members = MEMBERS.get(groupId);
            long me = AccountManager.getUK(context);
            boolean removed = false;
            if (members != null) {
                for (int i = members.size() - 1; i >= 0; i--) {
                    if (members.get(i).getBduid() == me) {
                        members.remove(i);
                        removed = true;
                    }
                }
            }
            code = removed ? 0 : 1;
        }
        MAIN.post(() -> callback.onResult(code, code == 0 ? "success" : "not a member", groupId));
    }

    /** The signed-in user's nick name in a group. */
    public static void setNickName(Context context, final String groupId, long bduid, String nickName,
                                   final BIMValueCallBack<String> callback) {
        int code = 1;
        synchronized (GROUPS) {
            List<GroupMember> members = MEMBERS.get(groupId);
            if (members != null) {
                for (GroupMember m : members) {
                    if (m.getBduid() == bduid) {
                        m.setNickName(nickName);
                        code = 0;
                    }
                }
            }
        }
        final int result = code;
        MAIN.post(() -> callback.onResult(result, result == 0 ? "success" : "not a member", groupId));
    }

    public static void updateGroupName(Context context, final String groupId, String name,
                                       final BIMValueCallBack<String> callback) {
        final int code;
        synchronized (GROUPS) {
            GroupInfo info = GROUPS.get(groupId);
            if (info != null) {
                info.setGroupName(name);
            }
            code = info != null ? 0 : 1;
        }
        MAIN.post(() -> callback.onResult(code, code == 0 ? "success" : "no such group", groupId));
    }
}
