/*
 * Keeps one ordered list of audio-chat users, with in-chat entries at the front followed by queued
 * entries. saveData appends pages of users while skipping any uid already present.
 * updateWaitListByCurrentStatusChanged applies a single user's status change by moving, inserting,
 * updating or removing that user's entry. getAllList exposes the same list object that these
 * methods mutate.
 */
package com.baidu.live.chat.view;

import com.baidu.searchbox.live.data.pojo.LiveConstants;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveAudioChatListController {
    private ArrayList<LiveUserInfo> allList = new ArrayList<>();

    /**
     * Duplicates are checked only against allList, which is not updated until saveData's addAll
     * runs, so two entries with the same uid inside one incoming page are both kept.
     */
    private ArrayList<LiveUserInfo> filterNewWaitListSameUser(List<LiveUserInfo> list) {
        ArrayList<LiveUserInfo> newUsers = new ArrayList<>();
        for (LiveUserInfo user : list) {
            if (!isContainSameUser(user)) {
                newUsers.add(user);
            }
        }
        return newUsers;
    }

    private ArrayList<LiveUserInfo> getAllInChatList() {
        ArrayList<LiveUserInfo> inChatList = new ArrayList<>();
        for (LiveUserInfo user : this.allList) {
            if (user != null && user.connectStatus == LiveConstants.LIVE_IN_CHAT) {
                inChatList.add(user);
            }
        }
        return inChatList;
    }

    /**
     * Finds the stored entry whose non-null uid equals the given uid. It returns the stored
     * object, not the argument, so callers can mutate or remove it in place.
     */
    private LiveUserInfo indexCurrentUser(LiveUserInfo liveUserInfo) {
        if (this.allList == null || this.allList.size() == 0) {
            return null;
        }
        for (int i = 0; i < this.allList.size(); i++) {
            LiveUserInfo storedUser = this.allList.get(i);
            if (!(storedUser == null || storedUser.uid == null || !storedUser.uid.equals(liveUserInfo.uid))) {
                return storedUser;
            }
        }
        return null;
    }

    /**
     * Matches on uid equality; stored entries with a null uid never match.
     */
    private boolean isContainSameUser(LiveUserInfo liveUserInfo) {
        Iterator<LiveUserInfo> it = this.allList.iterator();
        while (true) {
            boolean sameUser = false;
            if (!it.hasNext()) {
                return false;
            }
            LiveUserInfo next = it.next();
            if (next.uid != null && next.uid.equals(liveUserInfo.uid)) {
                sameUser = true;
            }
            if (sameUser) {
                return true;
            }
        }
    }

    /**
     * Returns the index of the last status 3 entry, or -1 when there is none.
     */
    private int lastInChatUser() {
        if (this.allList == null || this.allList.size() == 0) {
            return -1;
        }
        for (int i = this.allList.size() - 1; i >= 0; i--) {
            if (!(this.allList.get(i) == null || this.allList.get(i).connectStatus != LiveConstants.LIVE_IN_CHAT)) {
                return i;
            }
        }
        return -1;
    }

    public void clearData() {
        this.allList.clear();
    }

    /**
     * Returns the live backing list, so any change a caller makes to it changes the controller's
     * state.
     */
    public ArrayList<LiveUserInfo> getAllList() {
        return this.allList;
    }

    public void saveData(List<LiveUserInfo> list) {
        this.allList.addAll(filterNewWaitListSameUser(list));
    }

    /**
     * Returns true when the list was changed and false when the change could not be applied. The
     * list always stores the clone, never the caller's object.
     */
    public boolean updateWaitListByCurrentStatusChanged(LiveUserInfo liveUserInfo) {
        if (liveUserInfo == null) {
            return false;
        }
        LiveUserInfo clone = liveUserInfo.clone();
        if (this.allList.size() > 0) {
            LiveUserInfo storedUser = indexCurrentUser(clone);
            if (storedUser != null) {
                // A stored in-chat user who moves back to the queue keeps their position; only the
                // status field of the stored entry changes.
                if (storedUser.isInChat()) {
                    if (clone.isInNormal()) {
                        this.allList.remove(storedUser);
                    } else if (clone.isInChatQueue()) {
                        storedUser.connectStatus = LiveConstants.LIVE_IN_CHAT_QUEUE;
                    } else {
                        return false;
                    }
                } else if (storedUser.isInChatQueue()) {
                    if (clone.isInNormal()) {
                        this.allList.remove(storedUser);
                    } else if (clone.isInChat()) {
                        // Promotion to in-chat first removes every in-chat entry, so the promoted
                        // user becomes the single in-chat entry at index 0.
                        this.allList.removeAll(getAllInChatList());
                        this.allList.remove(storedUser);
                        this.allList.add(0, clone);
                    } else {
                        return false;
                    }
                } else if (storedUser.isInNormal()) {
                    // A stored entry in the normal state is removed whatever the new status is.
                    this.allList.remove(storedUser);
                } else {
                    return false;
                }
            } else if (clone.isInChatQueue()) {
                // A new queued user is placed right after the last in-chat entry, ahead of the
                // users already queued. For example, in [A in-chat, B queued], the index is 0 and
                // D is inserted at 1, giving [A, D, B]; with no in-chat entry, -1 + 1 puts D at
                // index 0.
                int lastInChatIndex = lastInChatUser();
                this.allList.add(lastInChatIndex + 1, clone);
            } else if (clone.isInChat()) {
                this.allList.removeAll(getAllInChatList());
                this.allList.add(0, clone);
            } else {
                return false;
            }
        } else if (!clone.isInChat() && !clone.isInChatQueue()) {
            return false;
        } else {
            this.allList.add(0, clone);
        }
        return true;
    }
}
