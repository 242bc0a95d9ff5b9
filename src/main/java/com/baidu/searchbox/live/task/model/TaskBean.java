/*
 * Holds one live-room task read from the server: its type, award kind, display text and status,
 * plus nested award and text records. isTaskInfoValid checks a parsed bean in a fixed order: task
 * type, award type, initial user status, award data (only when that status is STATUS_FINISH),
 * icon, text block, and then text rules that differ for each type. isAwardInfoValid is called from
 * that check and tests only the fields that the chosen award kind needs. The first failed check
 * returns false.
 */
package com.baidu.searchbox.live.task.model;

import android.text.TextUtils;

import com.baidu.searchbox.live.task.TaskConstant;

public class TaskBean {
    /**
     * Status codes shared by taskStatus and userTaskStatus; for userTaskStatus, isTaskInfoValid
     * accepts only these three.
     */
    public static final int STATUS_NO_RECORD = -1;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_GET_AWARD = 2;

    /**
     * Accepted taskType values. Each has its own text rule in isTaskInfoValid, and
     * TaskDialogAssist switches on them to pick a dialog.
     */
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_DURATION = "duration";
    public static final String TYPE_FOLLOW = "follow";
    public static final String TYPE_VISIT = "visit";

    /**
     * Accepted awardType values. A lottery award needs lotteryUrl; a hongbao award needs
     * redPacketId and redPacketExt.
     */
    public static final String AWARD_TYPE_PACKET = "hongbao";
    public static final String AWARD_TYPE_LOTTERY = "lottery";

    /**
     * TaskBeanParser stores Long.MIN_VALUE here when the response has no id.
     */
    public long taskId;

    /**
     * comment|duration|follow|visit
     */
    public String taskType;

    public String title;

    public String desc;

    public String icon;

    /**
     * hongbao|lottery
     */
    public String awardType;

    /**
     * Null when the response had no award_text; isAwardInfoValid then returns false.
     */
    public AwardInfo awardInfo;

    /**
     * Null when the response had no task_text; isTaskInfoValid rejects the bean in that case.
     */
    public TaskText taskText;

    /**
     * -1：还未完成任务，1：已完成任务但未领奖， 2：已完成领奖
     */
    public int taskStatus;

    /**
     * 领取任务的初始状态,有两种情况： 1. -1:未参与过任务 2. 2:已经完成过任务(用来区别任务初始状态),初始状态完成ICON样式不同于自己点领取状态的样式
     */
    public int userTaskStatus;

    /**
     * Filled by TaskBeanParser.parseAward; lotteryUrl comes from the "scheme" key, and missing
     * keys become empty strings.
     */
    public static class AwardInfo {
        public String redPacketTitle;

        public String redPacketId;

        public String redPacketExt;

        public String redPacketPhoto;

        public String redPacketName;

        public String lotteryUrl;
    }

    /**
     * Display text for the dialogs. Which fields must be present depends on taskType.
     */
    public static class TaskText {
        public String title;

        public String subTitle;

        public String subTitleDesc;

        public String commentText;

        /**
         * 任务消费时长，单位：秒
         */
        public long durationSeconds;

        public String iconDesc;

        public long followUid;
    }


    /**
     * Returns true only when every check passes. Example: a follow task with userTaskStatus -1,
     * award type hongbao, no award_text, a non-empty icon and a non-empty taskText.title passes,
     * because award data is only required for status 1.
     */
    public static boolean isTaskInfoValid(TaskBean taskInfo) {
        // 避免taskInfo内部逻辑错误
        if (taskInfo == null) {
            if (TaskConstant.DEBUG)
                return false;
            return false;
        }

        // equals is called on the constant, so a null taskType simply fails this check instead of
        // throwing.
        if (!(taskInfo.TYPE_COMMENT.equals(taskInfo.taskType) || taskInfo.TYPE_DURATION.equals(taskInfo.taskType)
                || taskInfo.TYPE_FOLLOW.equals(taskInfo.taskType) || taskInfo.TYPE_VISIT.equals(taskInfo.taskType))) {
            if (TaskConstant.DEBUG)
                return false;
            return false;
        }

        if (!(taskInfo.AWARD_TYPE_PACKET.equals(taskInfo.awardType)
                || taskInfo.AWARD_TYPE_LOTTERY.equals(taskInfo.awardType))) {
            if (TaskConstant.DEBUG)
                return false;
            return false;
        }

        // TaskBeanParser sets Integer.MIN_VALUE when user_task_status is missing, so a response
        // without that field fails here.
        if (!(TaskBean.STATUS_FINISH == taskInfo.userTaskStatus || TaskBean.STATUS_NO_RECORD == taskInfo.userTaskStatus || TaskBean.STATUS_GET_AWARD == taskInfo.userTaskStatus)) {
            if (TaskConstant.DEBUG)
                return false;
            return false;
        }

        // Only a finished, unclaimed task (status 1) must carry usable award data now; statuses -1
        // and 2 skip this check.
        if ((TaskBean.STATUS_FINISH == taskInfo.userTaskStatus) && !isAwardInfoValid(taskInfo)) {
            if (TaskConstant.DEBUG)
                return false;
            return false;
        }

        if (TextUtils.isEmpty(taskInfo.icon)) {
            if (TaskConstant.DEBUG)
                return false;
            return false;
        }

        if (taskInfo.taskText == null) {
            if (TaskConstant.DEBUG)
                return false;
            return false;
        }

        // The type is already known to be one of the four, so one of these branches decides the
        // result. Example: a duration task whose response lacks duration_seconds gets 0 from the
        // parser and is rejected.
        if (taskInfo.TYPE_FOLLOW.equals(taskInfo.taskType)) {
            // 关注任务taskText必须有title，commentText可为空（也可不为空）,其它字段可为空
            if (!TextUtils.isEmpty(taskInfo.taskText.title)) {
                return true;
            }

            return false;
        } else if (taskInfo.TYPE_DURATION.equals(taskInfo.taskType)) {
            // 消费时长任务taskText必须有title,durationSeconds大于0，iconDesc等可为空
            if (!TextUtils.isEmpty(taskInfo.taskText.title) && taskInfo.taskText.durationSeconds > 0) {
                return true;
            }

            return false;
        } else if (taskInfo.TYPE_COMMENT.equals(taskInfo.taskType)) {
            // 评论任务taskText必须有title,commentText，其它字段可为空
            if (!TextUtils.isEmpty(taskInfo.taskText.title) && !TextUtils.isEmpty(taskInfo.taskText.commentText)) {
                return true;
            }

            return false;
        } else if (taskInfo.TYPE_VISIT.equals(taskInfo.taskType)) {
            // 访问主页任务taskText必须有title,其它字段可为空
            if (!TextUtils.isEmpty(taskInfo.taskText.title)) {
                return true;
            }

            return false;
        }

        return true;
    }


    /**
     * Returns true for lottery with a non-empty lotteryUrl, or for hongbao with both redPacketId
     * and redPacketExt non-empty. Any other awardType, or a hongbao with an id but an empty ext,
     * returns false.
     */
    public static boolean isAwardInfoValid(TaskBean taskInfo) {
        if (taskInfo == null || taskInfo.awardInfo == null) {
            return false;
        }

        String awardType = taskInfo.awardType;
        AwardInfo awardInfo = taskInfo.awardInfo;
        if (AWARD_TYPE_LOTTERY.equals(awardType) && !TextUtils.isEmpty(awardInfo.lotteryUrl)) {
            return true;
        } else if (AWARD_TYPE_PACKET.equals(awardType) && !TextUtils.isEmpty(awardInfo.redPacketId) && !TextUtils
                .isEmpty(awardInfo.redPacketExt)) {
            return true;
        }

        return false;
    }
}
