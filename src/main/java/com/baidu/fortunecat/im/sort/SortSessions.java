/*
 * Turns a flat list of chat sessions into a two-level list and publishes it through a LiveData.
 * sortChatSessionList routes each session by chat type. Sessions of type 19 or 25 whose class is
 * switched on in the class list are grouped per class. Type 3 sessions, and type 0 sessions whose
 * contacter id is in concernedUsers, go straight to the first level. Other type 0 sessions are
 * collected into one extra entry, and sessions of any other type are left out. Each group is
 * sorted, wrapped as an aggregate first-level entry, and the first level is then sorted
 * pinned-first and posted.
 */
package com.baidu.fortunecat.im.sort;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.fortunecat.searchbox.account.utils.SocialEncodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @desc 列表排序工具类
 * 排序规则如下:
 * 第一列表:置顶-》消息 时间戳大-》小
 * 第二列表:置顶-》消息 时间戳大-》小
 */
public class SortSessions {

    private static final String TAG = "SortSessions";

    /**
     * 服务号没有设置过
     */
    public static final int SWITCH_OPEN = 1;
    /**
     * 开启显示并聚合显示
     */
    public static final int SWITCH_OPEN_MINI = 2;

    /**
     * Receives the finished first-level list through postValue, so sorting may run off the main
     * thread; setFirstLiveData swaps the instance, and observers of the old one get no later
     * lists.
     */
    private MutableLiveData<List<FirstShowSession>> firstLiveData = new MutableLiveData<>();

    /**
     * 需要展现的关注user
     */
    public HashSet<Long> concernedUsers = new HashSet<>();

    /**
     * 是否显示过未关注人消息入口
     */
    public boolean receivedUnConcerned = true;

    /**
     * 所有list的排序逻辑
     * 降序(优先级依次置顶第一，时间戳后)
     *
     * @param generalList 列表
     */
    private void sortFirstList(List<FirstShowSession> generalList) {
        // A null list is left as is; an empty list simply stays empty.
        if (null == generalList) {
            return;
        }
        // Pinned entries come before unpinned ones, pinned pairs order by markTopTime descending
        // and unpinned pairs by newMsgTime descending; e.g. pinned at 5, pinned at 9 and unpinned
        // with message time 100 sort as 9, 5, 100. Comparing with > and < instead of subtracting
        // avoids long overflow, and Collections.sort is stable so ties keep insertion order.
        Collections.sort(generalList, (l, o) -> {
            if (l.isMarkTop && !o.isMarkTop) {
                return -1;
            } else if (l.isMarkTop && o.isMarkTop) {
                if (l.markTopTime > o.markTopTime) {
                    return -1;
                } else if (l.markTopTime < o.markTopTime) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (!l.isMarkTop && o.isMarkTop) {
                return 1;
            } else {
                if (l.newMsgTime > o.newMsgTime) {
                    return -1;
                } else if (l.newMsgTime < o.newMsgTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Same ordering as sortFirstList, applied to the second-level entries inside one class group
     * or inside the unconcerned-contact group.
     */
    private void sortSecondsList(List<SecondShowSession> generalList) {
        if (null == generalList) {
            return;
        }
        Collections.sort(generalList, (l, o) -> {
            if (l.isMarkTop && !o.isMarkTop) {
                return -1;
            } else if (l.isMarkTop && o.isMarkTop) {
                if (l.markTopTime > o.markTopTime) {
                    return -1;
                } else if (l.markTopTime < o.markTopTime) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (!l.isMarkTop && o.isMarkTop) {
                return 1;
            } else {
                if (l.newMsgTime > o.newMsgTime) {
                    return -1;
                } else if (l.newMsgTime < o.newMsgTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Used for the login type check and for loading the class list in sortChatSessionList.
     */
    private Context context;

    public SortSessions(Context context) {
        this.context = context;
    }

    /**
     * 将会话联系人id加密后以逗号拼接
     */
    private static String getUksByUserSessions(List<ChatSession> sessions) {
        // Each contacter id is turned into a string and passed through getSocialEncryption with
        // the same prefix argument, and the results are joined by commas with no trailing
        // separator, so three sessions give "a,b,c"; null or empty input gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (sessions == null) {
            return "";
        }
        if (sessions.size() > 0) {
            builder.append(SocialEncodeUtils.getSocialEncryption(String.valueOf(sessions.get(0).getContacterId()),
                    "baiduuid_"));
        }
        for (int i = 1; i < sessions.size(); i++) {
            builder.append(",");
            builder.append(SocialEncodeUtils.getSocialEncryption(String.valueOf(sessions.get(i).getContacterId()),
                    "baiduuid_"));
        }
        return builder.toString();
    }

    /**
     * 排序并获取UK
     */
    public void generateChatSessionList(List<ChatSession> generalList) {
        // Only login type 1 with an empty concernedUsers set hands the list to getSubscribeList
        // instead of sorting; every other case sorts right away.
        if ((BIMManager.getLoginType(context)) == 1) {
            if (concernedUsers.size() <= 0) {
                getSubscribeList(generalList);
            } else {
                sortChatSessionList(generalList);
            }
        } else {
            sortChatSessionList(generalList);
        }
    }

    /**
     * Returns the class list from IMBoxManager, or a new empty list when it is null or the call
     * throws, so callers can loop over it without a null check.
     */
    public List<SessionClass> getServiceClassType(Context context) {
        try {
            List<SessionClass> sessionClasses = IMBoxManager.getAllClassType(context);
            if (null == sessionClasses) {
                return new ArrayList<>();
            }
            for (SessionClass sessionClass : sessionClasses) {
            }
            return sessionClasses;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }


    /**
     * Clearing first means getSubscribeList starts from an empty concerned set.
     */
    public void refreshConcernedUsers(List<ChatSession> generalList) {
        concernedUsers.clear();
        getSubscribeList(generalList);
    }

    /**
     * 获取已关注人的列表
     */
    private void getSubscribeList(List<ChatSession> generalList) {
    }

    public void setFirstLiveData(MutableLiveData<List<FirstShowSession>> firstLiveData) {
        this.firstLiveData = firstLiveData;
    }


    /**
     * The value is copied into the unconcerned entry's isReceived on the next sortChatSessionList
     * call; lists already posted keep the old value.
     */
    public void setReceivedUnConcerned(boolean receivedUnConcerned) {
        this.receivedUnConcerned = receivedUnConcerned;
    }

    /**
     * 将会话列表进行分类处理
     * 先将会话按服务号及关注uk集合进行分类，再将集合进行排序
     */
    public void sortChatSessionList(List<ChatSession> generalList) {
        List<FirstShowSession> firstShowSessions = new ArrayList<>();
        //获取所有服务号列表
        List<SessionClass> serviceClasses = getServiceClassType(context);

        // Keyed by class type; each key ends up as one aggregate first-level entry.
        Map<Integer, List<SecondShowSession>> serviceList = new HashMap<>();
        List<SecondShowSession> unConcernedList = new ArrayList<>();

        // Sum of getNewMsgSum over unconcerned type 0 sessions only; it becomes the unread count
        // of the unconcerned entry.
        long unreadResult = 0;
        //分类开始
        for (ChatSession item : generalList) {
            //按服务号分
            if (item.getChatType() == 19 || item.getChatType() == 25) {
                // Only classes found in the class list with isShow 1 or 2 are grouped; other
                // sessions of these types show as their own first-level entry.
                if (serviceMsgNeedAggregate(serviceClasses, item)) {
                    //服务号聚合
                    List<SecondShowSession> secondShowSessions = new ArrayList<>();
                    // Reuses the list already stored for this class so sessions of one class
                    // accumulate; the put after the add stores a fresh list on the first session
                    // of a class.
                    if (serviceList.size() > 0 && serviceList.containsKey(item.getClassType())) {
                        secondShowSessions = serviceList.get(item.getClassType());
                    }

                    SecondShowSession secondShowSession = new SecondShowSession();
                    secondShowSession.chatSession = item;
                    // A markTop value of 1 means pinned; any other value counts as unpinned.
                    secondShowSession.isMarkTop = item.getMarkTop() == 1;
                    secondShowSession.markTopTime = item.getMarkTopTime();
                    secondShowSession.newMsgTime = item.getLastMsgTime();
                    secondShowSession.newMsgTxt = item.getLastMsg();
                    secondShowSession.unreadCount = item.getNewMsgSum();
                    secondShowSessions.add(secondShowSession);
                    serviceList.put(item.getClassType(), secondShowSessions);
                } else {
                    FirstShowSession firstShowSession = new FirstShowSession();
                    firstShowSession.isAggregate = false;
                    firstShowSession.firstChatSession = item;
                    firstShowSession.isMarkTop = item.getMarkTop() == 1;
                    firstShowSession.markTopTime = item.getMarkTopTime();
                    firstShowSession.newMsgTime = item.getLastMsgTime();
                    firstShowSession.newMsgTxt = item.getLastMsg();
                    firstShowSession.unreadCount = item.getNewMsgSum();
                    firstShowSession.iconUrl = item.getIconUrl();
                    firstShowSessions.add(firstShowSession);
                }
            } else if (item.getChatType() == 3) {
                // Type 3 sessions are never pinned here and carry no markTopTime, so they order
                // only by newMsgTime among unpinned entries.
                FirstShowSession firstShowSession = new FirstShowSession();
                firstShowSession.isAggregate = false;
                firstShowSession.firstChatSession = item;
                firstShowSession.isMarkTop = false;
                firstShowSession.newMsgTime = item.getLastMsgTime();
                firstShowSession.newMsgTxt = item.getLastMsg();
                firstShowSession.unreadCount = item.getNewMsgSum();
                firstShowSession.iconUrl = item.getIconUrl();
                firstShowSessions.add(firstShowSession);
            } else if (item.getChatType() == 0) {
                // With an empty concernedUsers set, every type 0 session lands in the unconcerned
                // group.
                if (!concernedUsers.contains(item.getContacterId())) {
                    //按未关注分
                    SecondShowSession secondShowSession = new SecondShowSession();
                    secondShowSession.chatSession = item;
                    secondShowSession.isMarkTop = false;
                    secondShowSession.newMsgTime = item.getLastMsgTime();
                    secondShowSession.newMsgTxt = item.getLastMsg();
                    secondShowSession.unreadCount = item.getNewMsgSum();
                    unreadResult += item.getNewMsgSum();
                    unConcernedList.add(secondShowSession);
                } else {
                    FirstShowSession firstShowSession = new FirstShowSession();
                    firstShowSession.isAggregate = false;
                    firstShowSession.firstChatSession = item;
                    firstShowSession.isMarkTop = false;
                    firstShowSession.newMsgTime = item.getLastMsgTime();
                    firstShowSession.newMsgTxt = item.getLastMsg();
                    firstShowSession.unreadCount = item.getNewMsgSum();
                    firstShowSession.iconUrl = item.getIconUrl();
                    firstShowSessions.add(firstShowSession);
                }
            }
        }

        //关注+群聊完毕

        //服务号完毕
        Iterator it = serviceList.values().iterator();
        // Each stored list got an entry before it was stored, so get(0) always finds one; after
        // sorting, element 0 is the pinned-first or newest session, and the aggregate shows its
        // time and text.
        while (it.hasNext()) {
            List<SecondShowSession> secondShowSessions = (List<SecondShowSession>) it.next();
            sortSecondsList(secondShowSessions);
            FirstShowSession firstShowSession = new FirstShowSession();
            firstShowSession.isAggregate = true;
            firstShowSession.isMarkTop = false;
            firstShowSession.secondShowSessions = secondShowSessions;
            firstShowSession.classType = secondShowSessions.get(0).chatSession.getClassType();
            firstShowSession.newMsgTime = secondShowSessions.get(0).chatSession.getLastMsgTime();
            firstShowSession.newMsgTxt = secondShowSessions.get(0).chatSession.getLastMsg();
            // Unread count, title and icon come from the matching class entry, not from summing
            // the sessions; if several entries share the type, the last match wins.
            for (SessionClass sess : serviceClasses
            ) {
                if (sess.getType() == firstShowSession.classType) {
                    firstShowSession.unreadCount = sess.getUnread();
                    firstShowSession.aggregateTitle = sess.getTitle();
                    firstShowSession.iconUrl = sess.getAvatarurl();
                }
            }
            firstShowSessions.add(firstShowSession);
        }
        //聚合入口
        {
            // This entry is added even when no session falls into it, in which case its list,
            // unread count and message time keep the fields' default values.
            FirstShowSession firstShowSession = new FirstShowSession();
            firstShowSession.isAggregate = true;
            firstShowSession.aggregateTitle = "未关注人消息";
            firstShowSession.classType = -100;
            firstShowSession.newMsgTxt = "你与未关注人的消息都在这里";
            firstShowSession.showSetting = true;
            firstShowSession.isMarkTop = false;
            firstShowSession.isReceived = SortSessions.this.receivedUnConcerned;

            if (unConcernedList.size() >= 1) {
                sortSecondsList(unConcernedList);
                firstShowSession.secondShowSessions = unConcernedList;
                firstShowSession.unreadCount = unreadResult;
                firstShowSession.newMsgTime = unConcernedList.get(0).chatSession.getLastMsgTime();
            }

            firstShowSessions.add(firstShowSession);
        }


        // Aggregates are built unpinned, so after this sort pinned direct sessions stay above all
        // of them.
        sortFirstList(firstShowSessions);


        // postValue delivers on the main thread; a second post before delivery replaces this list.
        firstLiveData.postValue(firstShowSessions);
    }


    /**
     * 服务号是否需要聚合
     */
    private boolean serviceMsgNeedAggregate(List<SessionClass> serviceLists, ChatSession chatSession) {
        // A null class list means nothing is aggregated, and null entries inside it are skipped.
        if (serviceLists != null) {
            for (SessionClass session :
                    serviceLists) {
                if (null == session) {
                    continue;
                }
                // A match whose isShow is neither 1 nor 2 does not stop the scan, so a later entry
                // with the same type and 1 or 2 still returns true.
                if (session.getType() == chatSession.getClassType()) {
                    //找到后判断是否需要聚合显示
                    if (session.isShow() == SWITCH_OPEN || session.isShow() == SWITCH_OPEN_MINI) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
