/*
 * Turns a raw JSON response string into an unvalidated TaskBean; TaskBean.isTaskInfoValid decides
 * later whether it is usable. It returns null for null input, an errno other than "0", a missing
 * data or task_info object, or any exception while parsing. task_text and award_text are optional
 * and are parsed by helpers into null when absent.
 */
package com.baidu.searchbox.live.task.model;

import org.json.JSONObject;

public class TaskBeanParser {
    public static final String CMD_335 ="335";
    public static final String CMD_336 ="336";

    /**
     * Compared as a string: optString turns a numeric errno 0 into "0" as well, and a missing
     * errno into an empty string, which fails.
     */
    private static final String ERRNO_SUCCESS = "0";

    public static TaskBean parse(String data) {
        if (data == null) {
            return null;
        }

        try {
            // Malformed JSON throws here and is caught below, so the method returns null.
            JSONObject response = new JSONObject(data);
            if (!ERRNO_SUCCESS.equals(response.optString("errno"))) {
                return null;
            }

            JSONObject dataObject = response.optJSONObject("data");
            if(dataObject == null){
                return null;
            }

            JSONObject taskMsg = dataObject.optJSONObject("task_info");
            JSONObject taskText = dataObject.optJSONObject("task_text");
            JSONObject awardText = dataObject.optJSONObject("award_text");

            TaskBean taskInfo = new TaskBean();

            if (taskMsg != null) {
                // Missing numeric fields get MIN_VALUE sentinels, and missing strings become
                // empty. The status sentinel then fails the userTaskStatus check in TaskBean.
                taskInfo.taskId = taskMsg.optLong("id", Long.MIN_VALUE);
                taskInfo.taskType = taskMsg.optString("task_type");
                taskInfo.title = taskMsg.optString("title");
                taskInfo.desc = taskMsg.optString("desc");
                taskInfo.icon = taskMsg.optString("icon");
                taskInfo.awardType = taskMsg.optString("award_type");
                taskInfo.taskStatus = taskMsg.optInt("task_status", Integer.MIN_VALUE);
                taskInfo.userTaskStatus = taskMsg.optInt("user_task_status", Integer.MIN_VALUE);
            } else {
                return null;
            }

            taskInfo.taskText = parseTaskText(taskText);
            taskInfo.awardInfo = parseAward(awardText);
            return taskInfo;

        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Returns null for a missing award object; otherwise every field is set, with an empty string
     * for each missing key.
     */
    private static TaskBean.AwardInfo parseAward(JSONObject award) {
        if (award == null) {
            return null;
        }

        TaskBean.AwardInfo awardInfo = new TaskBean.AwardInfo();
        awardInfo.lotteryUrl = award.optString("scheme");
        awardInfo.redPacketId = award.optString("id");
        awardInfo.redPacketExt = award.optString("ext");
        awardInfo.redPacketPhoto = award.optString("photo_url");
        awardInfo.redPacketName = award.optString("user_name");
        awardInfo.redPacketTitle = award.optString("title");
        return awardInfo;
    }


    /**
     * A missing duration_seconds or follow_uid becomes 0; for a duration task, 0 fails the
     * positive-duration rule in TaskBean.
     */
    private static TaskBean.TaskText parseTaskText(JSONObject object) {
        if (object == null) {
            return null;
        }

        TaskBean.TaskText taskText = new TaskBean.TaskText();
        taskText.title = object.optString("title");
        taskText.subTitle = object.optString("sub_title");
        taskText.subTitleDesc = object.optString("desc");
        taskText.commentText = object.optString("comment_text");
        taskText.durationSeconds = object.optLong("duration_seconds");
        taskText.iconDesc = object.optString("icon_desc");
        taskText.followUid = object.optLong("follow_uid");

        return taskText;
    }
}
