/*
 * Runs the video tab's watch-to-earn tasks: it reads the task strategies from the default
 * preferences once when the singleton is built, counts qualifying video plays per task and, every
 * numForPoint plays, requests a reward from the server and shows the returned toast. Progress
 * lives in two places that must stay in step: the VideoTabMissionPreference file, holding record
 * ids, per-task read, point and toast counters and the day stamp that resets them, and in-memory
 * TaskBean objects loaded lazily from it. Callers pass each play's progress to the public execute
 * and call addInactiveMission before a non-active task can count. The reward request runs on an IO
 * thread, and its result is applied on the main thread.
 */
package com.baidu.searchbox.feed.video.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.android.util.time.DateTimeUtil;
import com.baidu.searchbox.Router;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.config.DefaultSharedPrefsWrapper;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.config.FeedUrlConfig;
import com.baidu.searchbox.feed.statistic.FeedStatisticCenter;
import com.baidu.searchbox.feed.video.model.BaseJsonData;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.request.PostFormRequest;
import com.baidu.searchbox.util.BaiduIdentityManager;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.codec.digest4util.MD5Utils;
import org.apache.commons.codec.digest4util.Sha256Utils;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 视频tab页任务管理类
 */
public class VideoTabMissionManager {
    private static final String TAG = "VideoTabMissionManager";

    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * 奖励策略在默认偏好中的key
     */
    public static final String VIDEO_TAB_WATCH_BONUS = "video_tab_watch_bonus";

    /**
     * JSON keys read by parseStrategy; PLAY_PERCENT and NUM_FOR_POINT sit inside the nested
     * "rules" object, the rest at top level.
     */
    private static final String NUM_FOR_POINT = "num_for_point";
    private static final String PLAY_PERCENT = "play_percent";
    private static final String POINT_LIMIT = "point_limit";
    private static final String STATE = "state";
    private static final String TASK_ID = "task_id";
    private static final String TASK_TYPE = "task_type";
    private static final String TOAST_LIMIT = "toast_limit";

    // 任务成功后Toast显示时间
    private static final int TOAST_DURATION = 7;

    /**
     * Last field of the string that executeHttpSync hashes into the request token; it is never
     * posted as a parameter itself.
     */
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    // 接口appid
    private static final String APP_ID = "YOUR_APP_ID";

    // 本地缓存任务进度数据
    public static class VideoTabMissionPreference extends SharedPrefsWrapper {

        /**
         * Separate preferences file for daily progress; the manager's constructor clears all of it
         * when the stored day differs from today, so every key kept here resets daily.
         */
        private static final String THEME_PREF_NAME_MISSION = "com.baidu.searchbox.video.pref_mission";

        private static final String VIDEO_TAB_WATCH_BONUS_DATE = "video_tab_watch_bonus_date";
        /**
         * Comma-joined ids of the videos already counted today, each followed by a comma, e.g.
         * "a,b,".
         */
        private static final String VIDEO_TAB_WATCH_BONUS_RECORD_IDS = "video_tab_watch_bonus_record_ids";

        public static VideoTabMissionPreference getInstance() {
            return VideoTabMissionPreference.Holder.INSTANCE;
        }

        /**
         * Lazy holder: the preferences wrapper is created on the first getInstance call.
         */
        public static final class Holder {
            private static final VideoTabMissionPreference INSTANCE = new VideoTabMissionPreference(
                    THEME_PREF_NAME_MISSION);

            private Holder() {}
        }

        private VideoTabMissionPreference(String prefName) {
            super(prefName);
        }
    }

    // 领取奖励后弹出Toast所需解析的数据，也用于完成奖励任务接口解析
    public static class IntegralBean {
        // 按钮文案
        public String button;

        // toast 文案
        public String msg;

        // 点击toast后跳转的scheme
        public String url;
    }

    /**
     * Mutable per-task progress for the current day, cached in mDoneTaskMap and mirrored to
     * preferences under taskId plus "_point", "_toast" and "_read"; each change to a field is
     * followed by the matching save call.
     */
    public static class TaskBean {
        // 已获得积分次数
        public int pointCount;

        // 弹出toast的次数
        public int toastCount;

        // 已读视频计数
        public int readCount;

        @Override
        public String toString() {
            return "TaskBean{" +
                    "pointCount=" + pointCount +
                    ", toastCount=" + toastCount +
                    ", readCount=" + readCount +
                    '}';
        }
    }

    /**
     * 奖励策略，从默认偏好中的video_tab_watch_bonus字段中解析
     * 数据结构如下：
     * {
     * "task_id": "xxx",
     * "state": "active/inactive",
     * "point_limit":6,
     * "toast_limit":3,
     * "task_type":"short_video",
     * "rules": {
     * "play_percent":50,
     * "num_for_point":3
     * }
     * }
     */
    public static class StrategyBean {
        /**
         * 任务ID
         */
        public String taskId;

        /**
         * 任务状态，"active": 主动加入，"inactive"被动加入
         */
        public boolean state;

        /**
         * 获得能获得的最大奖励积分数量(点)
         */
        public int pointLimit;

        /**
         * 获得的toast提醒次数
         */
        public int toastLimit;

        /**
         * 视频类型
         */
        public String taskType;

        /**
         * 规则限制该任务，播放完成度（达到此比率可获取奖励）
         */
        public int playPercent;

        /**
         * 得到一次奖励所需播放的视频数量,此大于0
         */
        public int numForPoint;

        @Override
        public String toString() {
            return "StrategyBean{" +
                    "taskId='" + taskId + '\'' +
                    ", state=" + state +
                    ", pointLimit=" + pointLimit +
                    ", toastLimit=" + toastLimit +
                    ", taskType='" + taskType + '\'' +
                    ", playPercent=" + playPercent +
                    ", numForPoint=" + numForPoint +
                    '}';
        }
    }

    /**
     * 单例持有者
     */
    public static class Holder {
        /**
         * Built on the first getInstance call; the constructor reads the strategies and applies
         * the day reset then, and not again for the life of the process.
         */
        private static final VideoTabMissionManager INSTANCE = new VideoTabMissionManager();

        private Holder() {}
    }

    // 被动加入的任务ID列表
    private LinkedList<String> mInactiveMissionList;
    /**
     * Holds only strategies that passed checkStrategy, in JSON array order; it stays null when the
     * preference is empty, which hasActiveTask treats as no tasks.
     */
    private LinkedList<StrategyBean> mStrategyList;
    /**
     * Created only when mStrategyList is non-empty, and execute returns before reaching it
     * otherwise, so getTaskRecord never sees it null.
     */
    private ArrayMap<String, TaskBean> mDoneTaskMap;

    // 存储已播视频的ID
    private LinkedList<String> mRecordIdList;

    private VideoTabMissionManager() {
        // With no strategy JSON all collections stay null and the manager does nothing. The day
        // check compares yyyy-MM-dd strings, and the stored default "" never matches, so a first
        // run clears the file and stamps today.
        String bonusContent = DefaultSharedPrefsWrapper.getInstance().getString(VIDEO_TAB_WATCH_BONUS, "");
        if (!TextUtils.isEmpty(bonusContent)) {
            mStrategyList = new LinkedList<>();
            parseStrategy(bonusContent);
            if (hasActiveTask()) {
                mDoneTaskMap = new ArrayMap<>();
            }
            String date = VideoTabMissionPreference.getInstance().getString(VideoTabMissionPreference.VIDEO_TAB_WATCH_BONUS_DATE, "");
            String now = DateTimeUtil.getFormatDate(new Date(), "yyyy-MM-dd");
            // 跨天则清空本地缓存的任务进度
            if (!date.equals(now)) {
                // clear() also drops the old stamp and every counter; the new date is written
                // right after, so a later start on the same day restores the record ids instead.
                VideoTabMissionPreference.getInstance().edit().clear().apply();
                VideoTabMissionPreference.getInstance().putString(VideoTabMissionPreference.VIDEO_TAB_WATCH_BONUS_DATE, now);
                mRecordIdList = new LinkedList<>();
            } else {
                String value = VideoTabMissionPreference.getInstance().getString(VideoTabMissionPreference.VIDEO_TAB_WATCH_BONUS_RECORD_IDS, "");
                mRecordIdList = restoreRecordIdList(value);
            }
        }
    }

    private boolean checkIntegralBean(IntegralBean bean) {
        // Rejects null and any reward whose url, msg or button is empty; optString yields "" for a
        // missing key, so a response lacking one of them never shows a toast.
        return bean != null && !TextUtils.isEmpty(bean.url) && !TextUtils.isEmpty(bean.msg)
                && !TextUtils.isEmpty(bean.button);
    }

    /**
     * toastLimit is not checked, so 0 passes and means rewards are credited without any toast.
     */
    private boolean checkStrategy(StrategyBean bean) {
        // taskId与taskType不能为空，各数值必须大于0
        return !TextUtils.isEmpty(bean.taskId) && bean.pointLimit > 0 && bean.playPercent > 0 &&
                bean.numForPoint > 0 && !TextUtils.isEmpty(bean.taskType);
    }

    /**
     * Blocking call that execute runs on the IO scheduler. It returns null on token failure, a
     * non-200 status, an empty body or any exception, and the caller treats null as no reward.
     */
    @Nullable
    private IntegralBean executeHttpSync(String taskId) {
        try {
            // Seconds since the epoch; the same ts goes into both the posted params and the signed
            // string.
            final String ts = String.valueOf(System.currentTimeMillis() / 1000);

            String uid = BaiduIdentityManager.getInstance().getUid();
            // LinkedHashMap keeps the form fields in insertion order: cuid, task_id, appid, ts,
            // token.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("cuid", uid);
            params.put("task_id", taskId);
            params.put("appid", APP_ID);
            params.put("ts", ts);
            // The token is the MD5 of the SHA-256 result over "appid&ts&cuid&key", built from
            // values that are also posted; if the MD5 step throws, token becomes null and the
            // request is skipped.
            String signInfo = String.format("%s&%s&%s&%s", APP_ID, ts, uid, SECRET_KEY);
            String signature = Sha256Utils.toHash(signInfo.getBytes(), false);
            String token = "";
            try {
                token = MD5Utils.toMd5(signature.getBytes(), false);
            } catch (Exception e) {
                token = null;
            }

            if (TextUtils.isEmpty(token)) {
                return null;
            }

            params.put("token", token);

            String url = FeedUrlConfig.getVideoTabMissionUrl();
            url = BaiduIdentityManager.getInstance().processUrl(url);

            Response response = ((PostFormRequest.PostFormRequestBuilder) ((PostFormRequest.PostFormRequestBuilder) HttpManager
                    .getDefault(AppRuntime.getAppContext())
                    .postFormRequest()
                    .url(url))
                    .params(params)
                    .cookieManager(FeedRuntime.getFeedContext().newCookieManagerInstance(false, false)))
                    .build()
                    .executeSync();
            // The finally closes the response on every path, including the early return of a
            // parsed reward.
            try {
            if (response != null && response.code() == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    String content = body.string();
                    if (!TextUtils.isEmpty(content)) {
                        // Only the data object's button, url and msg are read; whether they are
                        // usable is left to checkIntegralBean.
                        BaseJsonData data = BaseJsonData.fromJson(content);
                        JSONObject json = data.getData();
                        IntegralBean integralBean = new IntegralBean();
                        integralBean.button = json.optString("button");
                        integralBean.url = json.optString("url");
                        integralBean.msg = json.optString("msg");

                        return integralBean;
                    }
                }
            }
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideoTabMissionManager getInstance() {
        return VideoTabMissionManager.Holder.INSTANCE;
    }

    // 缓存积分key
    private String getPointKey(String taskId) {
        return taskId + "_point";
    }

    // 获取当前积分
    private int getPointValue(String taskId) {
        return VideoTabMissionPreference.getInstance().getInt(getPointKey(taskId), 0);
    }

    // 缓存已看视频计数key
    private String getReadKey(String taskId) {
        return taskId + "_read";
    }

    // 获取已看视频
    private int getReadValue(String taskId) {
        return VideoTabMissionPreference.getInstance().getInt(getReadKey(taskId), 0);
    }

    @NonNull
    private TaskBean getTaskRecord(String taskId) {
        TaskBean taskBean = mDoneTaskMap.get(taskId);
        if (taskBean == null) {
            // 内存中没有该任务记录，生成一个新的任务记录，各计数从缓存获取
            taskBean = new TaskBean();
            taskBean.pointCount = getPointValue(taskId);
            taskBean.toastCount = getToastValue(taskId);
            taskBean.readCount = getReadValue(taskId);
            mDoneTaskMap.put(taskId, taskBean);
        }
        return taskBean;
    }

    // 缓存弹出Toast次数Key
    private String getToastKey(String taskId) {
        return taskId + "_toast";
    }

    // 获取已缓存的弹出Toast次数
    private int getToastValue(String taskId) {
        return VideoTabMissionPreference.getInstance().getInt(getToastKey(taskId), 0);
    }

    private boolean hasActiveTask() {
        return mStrategyList != null && mStrategyList.size() > 0;
    }

    // 判断是否归被动加入
    private boolean isJoinByUser(String taskId) {
        // The joined list lives only in memory, so a non-active task must be added again after
        // each process start.
        return mInactiveMissionList != null && mInactiveMissionList.contains(taskId);
    }

    /**
     * Runs on the main thread after a valid reward. Example with numForPoint 3 and toastLimit 3:
     * the third counted video resets readCount to 0 and raises pointCount to 1; the first three
     * rewards each toast, later ones only add points.
     */
    private void onMissionSuccess(final Context context,
                                  final StrategyBean strategyBean,
                                  final TaskBean taskBean,
                                  final String tabId,
                                  final IntegralBean integralBean) {
        // 清除已播次数
        taskBean.readCount = 0;
        saveReadValue(strategyBean.taskId, 0);

        // 完成一次任务，积分计数加一
        taskBean.pointCount++;
        savePointValue(strategyBean.taskId, taskBean.pointCount);

        // 当次完成任务，Toast提示数量小于上限，则弹出积分提示
        if (taskBean.toastCount < strategyBean.toastLimit) {
            taskBean.toastCount++;
            saveToastValue(strategyBean.taskId, taskBean.toastCount);

            UniversalToast.makeText(context, integralBean.msg)
                    .setButtonText(integralBean.button)
                    .setDuration(TOAST_DURATION)
                    .setToastCallback(new UniversalToast.ToastCallback() {
                        @Override
                        public void onToastClick() {
                            Router.invoke(context, integralBean.url);

                            // 统计toast点击
                            FeedStatisticCenter.ubcVideoTabMissionToast(tabId, strategyBean.taskType, "toast_click");
                        }
                    })
                    .showIconTitleMsgBtnToast();

            // The show event is logged once per toast, while the click event is logged only on a
            // tap, after the scheme is opened.
            FeedStatisticCenter.ubcVideoTabMissionToast(tabId, strategyBean.taskType, "toast_show");
        }
    }

    /**
     * 解析策略，合法的策略加入策略列表
     *
     * @param bonusContent 偏好中"video_tab_watch_bonus"字段的内容
     */
    private void parseStrategy(String bonusContent) {
        // One try covers the whole loop, so an entry without a "rules" object stops parsing; beans
        // already added stay and later entries are lost. state is true only for the exact string
        // "active".
        try {
            JSONArray array = new JSONArray(bonusContent);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                StrategyBean bean = new StrategyBean();
                JSONObject obj = array.getJSONObject(i);
                bean.taskId = obj.optString(TASK_ID);
                bean.state = "active".equals(obj.optString(STATE));
                bean.pointLimit = obj.optInt(POINT_LIMIT);
                bean.toastLimit = obj.optInt(TOAST_LIMIT);
                bean.taskType = obj.optString(TASK_TYPE);

                JSONObject rule = obj.getJSONObject("rules");
                // 完成率
                bean.playPercent = rule.optInt(PLAY_PERCENT);
                // N个视频算完成
                bean.numForPoint = rule.optInt(NUM_FOR_POINT);

                if (checkStrategy(bean)) {
                    mStrategyList.add(bean);
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * String.split drops trailing empty strings, so the stored "a,b," restores to [a, b], and an
     * empty field gives an empty list.
     */
    private LinkedList<String> restoreRecordIdList(String field) {
        LinkedList<String> recordIdList = new LinkedList<>();
        if (!TextUtils.isEmpty(field)) {
            String[] array = field.split(",");
            if (array.length > 0) {
                Collections.addAll(recordIdList, array);
            }
        }
        return recordIdList;
    }

    private void savePointValue(String taskId, int pointCount) {
        VideoTabMissionPreference.getInstance().putInt(getPointKey(taskId), pointCount);
    }

    private void saveReadValue(String taskId, int readCount) {
        VideoTabMissionPreference.getInstance().putInt(getReadKey(taskId), readCount);
    }

    private void saveToastValue(String taskId, int toastCount) {
        VideoTabMissionPreference.getInstance().putInt(getToastKey(taskId), toastCount);
    }

    /**
     * Writes a comma after every id, the last one included, so [a, b] becomes "a,b,";
     * restoreRecordIdList depends on split discarding that final empty piece.
     */
    private String serialRecordIdList(LinkedList<String> recordIdList) {
        StringBuilder builder = new StringBuilder();
        for (String id : recordIdList) {
            builder.append(id);
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * 记录被动加入的任务ID
     *
     * @param taskId 任务ID
     */
    public void addInactiveMission(String taskId) {
        // Empty ids and duplicates are ignored.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (mInactiveMissionList == null) {
            mInactiveMissionList = new LinkedList<>();
        }
        if (!mInactiveMissionList.contains(taskId)) {
            mInactiveMissionList.add(taskId);
        }
    }


    /**
     * 统一执行接口，以下条件满足才可执行
     *
     * @param playPercent 当前进度
     * @param recordId 当前视频ID  record_id
     * @param tabId 来源TabId
     */
    public void execute(Context context, final int playPercent, final String recordId, final String tabId) {
        // Returns at once when no strategy was loaded; otherwise each task is tried in list order,
        // and a non-active one only after it has been joined.
        if (!hasActiveTask()) {
            return;
        }
        for (final StrategyBean strategyBean : mStrategyList) {
            if (strategyBean.state) {
                execute(context, strategyBean, playPercent, recordId, tabId);
            } else {
                // 非主动任务需被动加入后才执行
                if (isJoinByUser(strategyBean.taskId)) {
                    execute(context, strategyBean, playPercent, recordId, tabId);
                }
            }
        }
    }

    /**
     * 针对奖励任务的执行
     *
     * @param context      context
     * @param strategyBean 当前任务描述类
     * @param playPercent  当前进度
     * @param recordId 当前视频ID  record_id
     * @param tabId 来源TabId
     */
    private void execute(final Context context, final StrategyBean strategyBean, final int playPercent, final String recordId, final String tabId) {
        // Order matters: below-threshold plays, videos already counted today and tasks at their
        // daily point limit all return before anything is recorded.
        if (playPercent < strategyBean.playPercent) {
            return;
        }
        // mRecordIdList is shared by all tasks, so a video counts only for the first task in list
        // order that passes these checks; later tasks in the same loop find its id and skip it.
        if (mRecordIdList.contains(recordId)) {
            return;
        }
        final TaskBean taskBean = getTaskRecord(strategyBean.taskId);

        // 日上限封顶后，视频播放后无任何操作
        if (strategyBean.pointLimit <= taskBean.pointCount) {
            return;
        }

        // 记录读取视频的记录id到集合，并且保存到preference中
        taskBean.readCount++;
        saveReadValue(strategyBean.taskId, taskBean.readCount);
        // The whole id list is rewritten after each counted video so that a restart on the same
        // day restores it.
        mRecordIdList.add(recordId);
        String recordIdListContent = serialRecordIdList(mRecordIdList);
        VideoTabMissionPreference.getInstance().putString(VideoTabMissionPreference.VIDEO_TAB_WATCH_BONUS_RECORD_IDS, recordIdListContent);

        // Only onMissionSuccess resets readCount; if the request fails or the reward is invalid,
        // readCount stays at or above numForPoint and the next counted video sends another
        // request.
        if (taskBean.readCount >= strategyBean.numForPoint) {
            // 达到所需观看数，请求奖励
            Observable.fromCallable(new Func0<IntegralBean>() {
                @Override
                public IntegralBean call() {
                    return executeHttpSync(strategyBean.taskId);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<IntegralBean>() {
                        @Override
                        public void call(IntegralBean integralBean) {
                            // taskBean is the cached instance captured before the request, so the
                            // success update lands on the same object that later calls read.
                            if (checkIntegralBean(integralBean)) {
                                onMissionSuccess(context, strategyBean, taskBean, tabId, integralBean);
                            }
                        }
                    });
        }

    }

}
