/*
 * Builds and posts system notifications for push messages through a single shared instance, with
 * two overloaded notify entry points. The first takes a NotificationInfo plus optional icon and
 * picture bitmaps. It starts from generateBaseBuilder, picks a big-text, big-picture or
 * custom-layout style from the template id, and limits sound and vibration through the static
 * sLastNofityTime timestamp. The second takes a JSON string, parses it into PushCustomContent,
 * filters live-type pages by a config flag, and posts a notification that opens
 * PushDispatchActivity with the JSON as an extra. NotificationInfo is the mutable carrier that
 * PushIntentDispatcher fills and the first notify reads.
 */
package com.baidu.fortunecat.push.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.baidu.fortunecat.configs.GlobalConfigManager;
import com.baidu.fortunecat.configs.GlobalConfigManagerKt;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.push.PushCustomContent;
import com.baidu.fortunecat.push.PushDispatchActivity;
import com.baidu.fortunecat.push.util.NotificationChannelUtil;
import com.baidu.fortunecat.push.util.NotificationUtils;
import com.baidu.fortunecat.utils.UtilsKt;

import org.json.JSONObject;

/**
 * 推送通知栏管理类
 */
public final class PushNotificationManager {

    public static final String TAG = "PushNotificationManager";

    /**
     * 不显示通知
     */
    public static final int NO_NOTIFY_LEVEL = 0;
    /**
     * 响铃震动
     */
    public static final int NOTIFY_LEVEL = 2;
    /**
     * 频道直播类型
     */
    private static final int NOTIFY_MESSAGE_LIVE_TYPE = 9;

    /**
     * 最后一次响铃震动的时间；
     */
    private static volatile long sLastNofityTime;

    /**
     * Minimum gap in milliseconds between two notifications that are allowed to add sound or
     * vibration defaults.
     */
    private static final long SOUNDTIME = 1500;

    private static final String CHANNEL_NAME = "推送";

    /**
     * Serves both as the notification tag in the info-based notify and as the Android channel id
     * in the JSON-based notify.
     */
    private static final String CHANNEL_ID = "push";

    /**
     * Fixed notification id in the JSON-based notify. Because the tag there is the current time in
     * milliseconds, each posting gets its own tag-and-id key and does not replace an earlier one.
     */
    private static final int TYPE_PUSH = 1;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation makes that creation happen once.
     */
    public static final class SingletonHolder {
        public static PushNotificationManager instance = new PushNotificationManager();

        private SingletonHolder() {
        }
    }

    public void cancel(Context context) {
    }

    /**
     * Mutable data holder. Most setters return this so calls can be chained, as
     * PushIntentDispatcher does, but setAppId, setExtLog, setGroup, setMsgType, setOriginalTitle,
     * setTicker, setType and setUrl return void and cannot sit inside a chain.
     */
    public static class NotificationInfo {
        private int mActionType;
        private String title;
        private String description;
        private String icon;
        private String url;
        /**
         * 消息id
         */
        private String msgId; // 唯一标识推送消息
        private int group; // 组ID
        private int msgType;
        private int type;
        /**
         * Compared against NO_NOTIFY_LEVEL and NOTIFY_LEVEL in notify. It defaults to 0, which
         * suppresses the notification.
         */
        private int level;
        private int tplId;
        /**
         * Absolute expiry time in milliseconds, compared with System.currentTimeMillis by
         * PushIntentDispatcher.
         */
        private long expire;
        private int cateId;
        private int o2o;
        /**
         * Written only together with url through setPageUrlInfo.
         */
        private int subType = 0;
        private int mFlag;
        private String mAppId;
        private String mPScheme;
        private String mID;
        private String mMinVersion;
        private String mScheme;
        private int mOpenType;
        private String mOriginalTitle; // 原始标题
        private int mBottomNotificationShowTime; // 底部推送停留时间
        private int mImNotifyInAppType = 0;
        private String mTicker;
        private int mChannelId; // 推送渠道ID
        private int mGId;
        private String extLog; // 日志需要的信息

        private String mAppImgUrl;

        private String imgUrl;


        /**
         * 构造
         *
         * @param msgId ：消息id
         * @param group ：组id
         */
        public NotificationInfo(String msgId, int group, int msgType, int type) {
            // Leaves title, description, level and the other display fields unset, so level stays
            // 0 until setLevel is called.
            this.msgId = msgId;
            this.group = group;
            this.msgType = msgType;
            this.type = type;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getAppImgUrl() {
            return mAppImgUrl;
        }

        public int getBottomNotificationShowTime() {
            return mBottomNotificationShowTime;
        }

        public int getCateId() {
            return cateId;
        }

        public int getChannelId() {
            return mChannelId;
        }

        public String getDescription() {
            return description;
        }

        public long getExpire() {
            return expire;
        }

        public String getExtLog() {
            return extLog;
        }

        public int getFlag() {
            return mFlag;
        }

        public int getGId() {
            return mGId;
        }

        public int getGroup() {
            return group;
        }

        public String getID() {
            return mID;
        }

        public String getIcon() {
            return icon;
        }

        public int getImNotifyInAppType() {
            return mImNotifyInAppType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLevel() {
            return level;
        }

        public String getMinVersion() {
            return mMinVersion;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getMsgType() {
            return msgType;
        }

        public int getO2o() {
            return o2o;
        }

        public int getOpenType() {
            return mOpenType;
        }

        public String getOriginalTitle() {
            return mOriginalTitle;
        }

        public String getPScheme() {
            return mPScheme;
        }

        /**
         * Returns the same field as getUrl.
         */
        public String getPageUrl() {
            return url;
        }

        public String getScheme() {
            return mScheme;
        }

        public int getSubType() {
            return subType;
        }

        public String getTicker() {
            return mTicker;
        }

        public String getTitle() {
            return title;
        }

        public int getTplId() {
            return tplId;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setAppId(String mAppId) {
            this.mAppId = mAppId;
        }

        public NotificationInfo setAppImgUrl(String imgUrl) {
            this.mAppImgUrl = imgUrl;
            return this;
        }

        public NotificationInfo setBottomNotificationShowTime(int mBottomNotificationShowTime) {
            this.mBottomNotificationShowTime = mBottomNotificationShowTime;
            return this;
        }

        public NotificationInfo setCateId(int cateId) {
            this.cateId = cateId;
            return this;
        }

        public NotificationInfo setChannelId(int mChannelId) {
            this.mChannelId = mChannelId;
            return this;
        }

        public NotificationInfo setDescription(String description) {
            this.description = description;
            return this;
        }

        public NotificationInfo setExpire(long expire) {
            this.expire = expire;
            return this;
        }

        public void setExtLog(String extLog) {
            this.extLog = extLog;
        }

        public NotificationInfo setFlag(int flag) {
            this.mFlag = flag;
            return this;
        }

        public NotificationInfo setGId(int mGId) {
            this.mGId = mGId;
            return this;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public NotificationInfo setID(String mID) {
            this.mID = mID;
            return this;
        }

        public NotificationInfo setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public NotificationInfo setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public NotificationInfo setLevel(int level) {
            this.level = level;
            return this;
        }

        public NotificationInfo setMinVersion(String mMinVersion) {
            this.mMinVersion = mMinVersion;
            return this;
        }

        public NotificationInfo setMsgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public NotificationInfo setO2o(int o2o) {
            this.o2o = o2o;
            return this;
        }

        public NotificationInfo setOpenType(int mOpenType) {
            this.mOpenType = mOpenType;
            return this;
        }

        public void setOriginalTitle(String mOriginalTitle) {
            this.mOriginalTitle = mOriginalTitle;
        }

        public NotificationInfo setPScheme(String mPScheme) {
            this.mPScheme = mPScheme;
            return this;
        }

        /**
         * Sets url and subType in one call so the two stay paired.
         */
        public NotificationInfo setPageUrlInfo(String url, int subType) {
            this.url = url;
            this.subType = subType;
            return this;
        }

        public NotificationInfo setScheme(String mScheme) {
            this.mScheme = mScheme;
            return this;
        }

        public void setTicker(String mTicker) {
            this.mTicker = mTicker;
        }

        public NotificationInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationInfo setTplId(int tplId) {
            this.tplId = tplId;
            return this;
        }


        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Leaves group, msgType, type and level at 0, so notify ignores an info built this way
         * unless setLevel raises its level.
         */
        public NotificationInfo(String msgId, String title, String description, String icon,
                                String url) {
            this.msgId = msgId;
            this.title = title;
            this.description = description;
            this.icon = icon;
            this.url = url;
        }

        /**
         * notify acts only on SPECIAL_PUSH and NORMAL_BIGIMG; any other value gets the big-text
         * style and no picture template.
         */
        public static class TplCategory {
            public static final int NORMAL_WRAP = 0;
            public static final int BIG_IMG = 1; // 大图模板
            public static final int SMALL_IMG = 2; // 带小img的模板
            public static final int CHAT_SINGLELINE = 3;
            public static final int LONG_TITLE = 4; // 长标题
            public static final int SPECIAL_PUSH = 10;
            public static final int NORMAL_BIGIMG = 11;
        }

        /**
         * 通知栏横幅类型
         */
        public static class HeadsUpTypeConstants {
            /**
             * 不显示横幅
             */
            public static final int TYPE_HEADS_UP_NO = 0x00000000;
            /**
             * 显示横幅
             */
            public static final int TYPE_HEADS_UP_MAX_PRIORITY = 0x00000001;
        }
    }

    private PushNotificationManager() {
    }

    /**
     * Always returns the single holder-created instance.
     */
    public static PushNotificationManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 生成notifiBuilder
     *
     * @param context ：上下文
     * @param title   ：标题
     * @param content ：正文
     * @return Notification.Builder
     */
    public Notification.Builder generateBaseBuilder(Context context,
                                                    @NonNull String title,
                                                    @NonNull String content, int type) {
        // Uses the context-only Builder constructor; the channel is assigned afterwards through
        // NotificationChannelUtil.
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());
        //5.0及以上设置icon的颜色，OPPO机型除外
        if (Build.VERSION.SDK_INT > 20 && !Build.MANUFACTURER.toUpperCase().contains("OPPO")) {
            builder.setColor(context.getResources().getColor(R.color.message_push_title_icon));
        }
        //通道id通过builder提供的方法制定
        NotificationChannelUtil.setPushNotificationChannel(context, builder, type);
        // API 21 and above gets the transparent status-bar icon, and older versions get the opaque
        // one.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.bd_push_statusbar_trans);
        } else {
            builder.setSmallIcon(R.drawable.bd_push_statusbar);
        }
        // PRIORITY_MAX is used only on versions that read the builder priority. On Android O and
        // later the channel's importance takes its place.
        builder.setPriority(Notification.PRIORITY_MAX);
        return builder;
    }

    /**
     * 对外方法
     * 状态栏发送消息
     *
     * @param context
     * @param info
     * @param mIconBitmap  普通通知大图ICON标
     * @param mPictureBitmap     专题大图
     */
    @SuppressLint("NewApi")
    public void notify(Context context,
                       NotificationInfo info,
                       Bitmap mIconBitmap,
                       Bitmap mPictureBitmap) {
        // Info-based path: a null info or a level of NO_NOTIFY_LEVEL returns before any builder
        // work, and a null icon bitmap falls back to the launcher icon.
        int version = Build.VERSION.SDK_INT;

        if (info == null || info.level == PushNotificationManager.NO_NOTIFY_LEVEL) {
            return;
        }

        PendingIntent deleteIntent = getDeletePendingIntent(context, info);
        PendingIntent contentIntent = getContentPendingIntent(context, info);

        // The info's channel id is passed as the type argument that picks the notification
        // channel.
        Notification.Builder notifyBuilder = generateBaseBuilder(context,
                info.title,
                info.description,
                info.getChannelId());
        notifyBuilder.setContentIntent(contentIntent).setDeleteIntent(deleteIntent);


        //icon
        if (info.getTplId() != NotificationInfo.TplCategory.SPECIAL_PUSH) {
            // Big-text style is the default for every template except SPECIAL_PUSH. A later
            // big-picture branch may replace it.
            notifyBuilder.setStyle(new Notification.BigTextStyle().bigText(info.description));
        }
        if (mIconBitmap == null) {
            mIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        Bitmap createdLargeIcon = null;
        // With a picture, the large icon is a centre-square crop of it; without one, the icon
        // bitmap is used.
        if (mPictureBitmap != null){
            createdLargeIcon = createLargeIcon(mPictureBitmap);
            notifyBuilder.setLargeIcon(createdLargeIcon);
        }else{
            notifyBuilder.setLargeIcon(mIconBitmap);
        }

        if (mPictureBitmap != null) {
            // Big-picture style applies to NORMAL_BIGIMG and, for the one manufacturer tested
            // here, to SPECIAL_PUSH as well.
            if (info.getTplId() == NotificationInfo.TplCategory.NORMAL_BIGIMG || (info.getTplId() ==
                    NotificationInfo.TplCategory.SPECIAL_PUSH && Build.MANUFACTURER.toUpperCase()
                    .contains(
                    "OPPO"))) {
                // When the two bitmaps compare equal by hashCode, the cropped icon is shown in the
                // expanded view; otherwise the icon bitmap passed in is used.
                if (mIconBitmap != null && mIconBitmap.hashCode() == mPictureBitmap.hashCode()) {
                    notifyBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(mPictureBitmap).bigLargeIcon(createdLargeIcon));
                } else {
                    if (mIconBitmap != null) {
                        notifyBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(mPictureBitmap).bigLargeIcon(mIconBitmap));
                    } else {
                        notifyBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(mPictureBitmap));
                    }
                }
            } else if (info.getTplId() == NotificationInfo.TplCategory.SPECIAL_PUSH && !Build.MANUFACTURER.toUpperCase().contains("OPPO")) {
                //使用自定义布局
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout
                        .bd_push_message_special_layout);
                // Custom layout for SPECIAL_PUSH on every other manufacturer: the picture fills
                // the image view and a tap on the background fires the content intent.
                remoteView.setImageViewBitmap(R.id.mes_bigimg_img_sp_push, mPictureBitmap);
                remoteView.setOnClickPendingIntent(R.id.mes_bigimg_bg_sp_push, contentIntent);
                notifyBuilder.setContent(remoteView);
                Notification notify = notifyBuilder.build();
                notify.bigContentView = remoteView;
            }
        }
        // The ticker is skipped only for the tested manufacturer on versions below N.
        if (!Build.MANUFACTURER.toUpperCase().contains("OPPO") || version >= Build.VERSION_CODES.N) {
            notifyBuilder.setTicker(info.mTicker);
        }
        // On N and later the msgId serves as the group key, so notifications are grouped per
        // message id.
        if (version >= Build.VERSION_CODES.N) {
            notifyBuilder.setGroup(info.msgId);
        }
        Notification notification = notifyBuilder.build();

        // Only NOTIFY_LEVEL adds sound or vibration, and only when at least SOUNDTIME has passed
        // since the last one. For example, with the last alert at 10000 ms, a message at 11000 ms
        // (gap 1000) stays silent and leaves the timestamp unchanged, while one at 11600 ms (gap
        // 1600) may alert.
        if (info.level == PushNotificationManager.NOTIFY_LEVEL) {
            long now = System.currentTimeMillis();
            if ((now - sLastNofityTime) >= SOUNDTIME) {
                if (NotificationUtils.isNotificationSoundEnabled()) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if (NotificationUtils.isNotificationVibrateEnabled()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                // The timestamp advances once the gap is met, even if both user settings are off,
                // so the next alert window still counts from this message.
                sLastNofityTime = now;
            }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        if (nm != null) {
            try {
                // Tag plus msgId hash is the key, so a second post with the same msgId replaces
                // the first. A null msgId throws here and is caught and logged.
                nm.notify(CHANNEL_ID, info.msgId.hashCode(), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cropped icon is recycled only after the notification has been posted.
        if (createdLargeIcon != null) {
            createdLargeIcon.recycle();
        }
    }

    private PendingIntent getDeletePendingIntent(Context context, NotificationInfo info) {
        return null;
    }

    private PendingIntent getContentPendingIntent(Context context, NotificationInfo info) {
        return null;
    }

    private int createPendingIntentCode(NotificationInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getMsgId())) {
            return info.getMsgId().hashCode();
        } else {
            return 0;
        }
    }

    /**
     * Centre-crops to a square whose side is the shorter dimension. For example, 400x300 gives
     * size 300, x 50, y 0. If the crop fails, the source bitmap is returned.
     */
    private static Bitmap createLargeIcon(Bitmap srcbmp) {
        int width = srcbmp.getWidth();
        int height = srcbmp.getHeight();

        int size = width > height ? height : width;
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        Bitmap retBmp = null;
        try {
            retBmp = Bitmap.createBitmap(srcbmp, x, y, size, size);
        } catch (Exception e) {

        }
        return retBmp != null ? retBmp : srcbmp;
    }


    /**
     * The title argument is a JSON payload, not display text. A null context, an empty string, a
     * parse failure or level 0 ends the call without posting.
     */
    public void notify(Context context, String title) {

        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }

        PushCustomContent levelCustom = null;
        try {
            JSONObject customjson = new JSONObject(title);

            levelCustom = new PushCustomContent(customjson);
        } catch (Exception e) {

        }
        if (levelCustom == null) {
            return;
        }

        if (levelCustom.mLevel == 0) {
            return;
        }
        // The page to open (page_type, url, ...) travels in push_ext.ext.info, kept as mInfo.
        String titleJsonStr = levelCustom.mInfo != null ? levelCustom.mInfo : levelCustom.toJson().toString();
        if (!TextUtils.isEmpty(titleJsonStr)) {
            // Live pages (page_type 9) are dropped unless the config value is exactly the string
            // true; a missing value counts as false.
            String valueByKey = GlobalConfigManager.INSTANCE.getValueByKey(GlobalConfigManagerKt.KEY_SP_SHOW_LIVE);
            boolean showLive = valueByKey != null && valueByKey.equals("true");
            if (!showLive && NOTIFY_MESSAGE_LIVE_TYPE == UtilsKt.queryParamInt(titleJsonStr,
                    "page_type")) {
                return;
            }
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);

        // A tap starts PushDispatchActivity in a new task and hands it the page JSON under
        // key_cross_progress_data.
        Intent intent = new Intent();
        intent.setClass(context, PushDispatchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String clickJsonStr = titleJsonStr;

        // The request code mixes the JSON with the current time, so separate notifications get
        // separate PendingIntents and FLAG_UPDATE_CURRENT does not overwrite an earlier
        // notification's extra.
        int myNumber = (clickJsonStr + System.currentTimeMillis()).hashCode();
        intent.putExtra("key_cross_progress_data", clickJsonStr);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, myNumber, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = null;
        // On O and later the channel is created on every call with high importance, with vibration
        // on for level 2 and off for level 1. Re-creating an existing channel does not change its
        // vibration setting, so the channel's first creation decides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (levelCustom.mLevel == NOTIFY_LEVEL) {
                notificationChannel.enableVibration(true);
            } else if (levelCustom.mLevel == 1) {
                notificationChannel.enableVibration(false);
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
            builder.setColor(Color.parseColor("#ff00D8D8"));
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder = new Notification.Builder(context);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap
                .ic_launcher);
        // Title and text come from the parsed content, and the small icon differs from the one
        // used by generateBaseBuilder.
        builder.setSmallIcon(R.mipmap.push_status_bar_icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(levelCustom.mTitle)
                .setContentText(levelCustom.mDesc)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Before O, vibration is requested through the builder defaults, and only for level 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && levelCustom.mLevel == NOTIFY_LEVEL) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        notificationManager.notify(String.valueOf(System.currentTimeMillis()), TYPE_PUSH, builder
                .build());
        // The decoded launcher bitmap is recycled after posting, and any error from recycling is
        // ignored.
        if (largeIcon != null) {
            try {
                largeIcon.recycle();
            } catch (Exception e) {

            }
        }
    }

}
