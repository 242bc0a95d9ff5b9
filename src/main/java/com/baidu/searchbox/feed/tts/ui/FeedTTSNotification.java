/*
 * Builds and refreshes a single ongoing notification that shows the text being read aloud, with
 * previous, play/pause, next and close buttons. The constructor creates the Notification with a
 * small RemoteViews and, on Jelly Bean and later, a big one, and wires every button to a broadcast
 * PendingIntent. The setters only store the text, the play state and whether previous and next are
 * available. Nothing appears until show copies that state into the views and posts the
 * notification under a fixed id. dismiss cancels it and drops the manager and the notification.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.feed.tts.core.R;
import com.baidu.searchbox.feed.tts.core.TTSRuntime;

/**
 * 通知栏下拉播放控制按钮UI
 */
public class FeedTTSNotification {

    private static final String HUAWEI = "HUAWEI";
    /**
     * Fixed id, so each notify replaces the same notification and cancel removes exactly that one.
     */
    private static final int NOTIFICATION_ID = 10;
    /**
     * Shared by the activity PendingIntent and every broadcast PendingIntent; the broadcasts stay
     * distinct because their Intent actions differ.
     */
    private static final int NOTIFICATION_REQUEST_CODE = 100;
    /**
     * Broadcast actions: previous, next and play/pause come from the buttons, CANCEL is sent when
     * the notification is deleted, and CLOSE comes from the close button.
     */
    public static final String NOTIFICATION_ACTION_PREVIOUS = "com.baidu.searchbox.intent.action.NOTIFICATION_PREVIOUS";
    public static final String NOTIFICATION_ACTION_NEXT = "com.baidu.searchbox.intent.action.NOTIFICATION_NEXT";
    public static final String NOTIFICATION_ACTION_PLAY = "com.baidu.searchbox.intent.action.NOTIFICATION_PLAY";
    public static final String NOTIFICATION_ACTION_CANCEL = "com.baidu.searchbox.intent.action.ACTION_CANCEL";
    public static final String NOTIFICATION_ACTION_CLOSE = "com.baidu.searchbox.intent.action.ACTION_CLOSE";

    /**
     * show调用次数超过该值后，每次都重新创建RemoteViews；华为机型上为0
     */
    private static int MAX_COUNT_REMOTE_VIEW_UPDATE = 20;

    private Notification mNotification;
    private NotificationManager mManager;
    private final Context mContext;
    private String mText;
    /**
     * These default to true, so a show before any setter enables both arrows and displays the
     * pause image.
     */
    private boolean mHasPrevious = true;
    private boolean mHasNext = true;
    private boolean mPlayState = true;
    // 连续调用show方法的统计
    private int mShowInvokeCount = 0;
    /**
     * Read once in the constructor; chooses between the black and the white drawable sets in
     * getView and setWidget.
     */
    private final boolean mIsDarkBackground;

    public FeedTTSNotification(Context context) {
        try {
            // Uppercasing makes the match case-insensitive. Setting the shared static threshold to
            // 0 makes every show on such devices rebuild its views, and because the field is
            // static it stays 0 for later instances. The catch lets construction continue if
            // reading or uppercasing the manufacturer throws.
            if (Build.MANUFACTURER.toUpperCase().contains(HUAWEI)) {
                MAX_COUNT_REMOTE_VIEW_UPDATE = 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mIsDarkBackground = TTSRuntime.getInstance().isNotificationWhiteTextColor(context);

        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mContext = context;
        Notification.Builder builder = new Notification.Builder(context);
        TTSRuntime.getInstance().setNotificationChannelAndGroupId(builder);
        builder.setSmallIcon(R.drawable.icon);
        // Deleting the notification broadcasts NOTIFICATION_ACTION_CANCEL.
        builder.setDeleteIntent(getPendIntent(NOTIFICATION_ACTION_CANCEL));
        // Tapping the body starts the activity intent that TTSRuntime supplies;
        // FLAG_UPDATE_CURRENT updates the extras of an existing matching PendingIntent.
        builder.setContentIntent(
                PendingIntent.getActivity(context, NOTIFICATION_REQUEST_CODE,
                        TTSRuntime.getInstance().getTTSNotificationPendingIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        mNotification = builder.build();
        mNotification.priority = Notification.PRIORITY_MAX;
        // The views are assigned after build, so they replace whatever layout the builder would
        // produce; below Jelly Bean bigContentView is left as built.
        mNotification.contentView = getView(R.layout.tts_notification_small);
        if (DeviceUtil.OSInfo.hasJellyBean()) {
            mNotification.bigContentView = getView(R.layout.tts_notification);
        }
    }

    private PendingIntent getPendIntent(String intentAction) {
        return PendingIntent.getBroadcast(mContext, NOTIFICATION_REQUEST_CODE, new Intent(intentAction),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private RemoteViews getView(int layoutId) {
        RemoteViews rmView = new RemoteViews(mContext.getPackageName(), layoutId);
        // Every new view gets all four click targets, so the views that show rebuilds still have
        // working buttons.
        rmView.setOnClickPendingIntent(R.id.tts_notification_previous, getPendIntent(NOTIFICATION_ACTION_PREVIOUS));
        rmView.setOnClickPendingIntent(R.id.tts_notification_play_pause, getPendIntent(NOTIFICATION_ACTION_PLAY));
        rmView.setOnClickPendingIntent(R.id.tts_notification_next, getPendIntent(NOTIFICATION_ACTION_NEXT));
        rmView.setOnClickPendingIntent(R.id.tts_notification_close, getPendIntent(NOTIFICATION_ACTION_CLOSE));

        // When mIsDarkBackground is false, the text colour and the button images switch to the
        // white resources; setWidget replaces the play/pause image on every show anyway.
        if (!mIsDarkBackground) {
            rmView.setTextColor(
                    R.id.tts_notification_text, mContext.getResources().getColor(R.color.feed_tts_white_notification_text_color)
            );
            rmView.setImageViewResource(
                    R.id.tts_notification_play_pause, R.drawable.feed_tts_notification_white_play_selector);
            rmView.setImageViewResource(
                    R.id.tts_notification_previous, R.drawable.feed_tts_notification_white_previous_selector);
            rmView.setImageViewResource(
                    R.id.tts_notification_next, R.drawable.feed_tts_notification_white_next_selector);
        }
        return rmView;
    }

    private boolean hasNext() {
        return mHasNext;
    }

    private boolean hasPrevious() {
        return mHasPrevious;
    }

    private void setWidget(RemoteViews rmView) {
        if (rmView == null) {
            return;
        }
        rmView.setTextViewText(R.id.tts_notification_text, this.mText);
        if (mIsDarkBackground) {
            rmView.setImageViewResource(
                    R.id.tts_notification_play_pause,
                    mPlayState ? R.drawable.tts_notification_pause_normal_black : R.drawable.tts_notification_play_normal_black);
        } else {
            rmView.setImageViewResource(
                    R.id.tts_notification_play_pause,
                    mPlayState ? R.drawable.tts_notification_pause_normal_white : R.drawable.tts_notification_play_normal_white);
        }
        // setBoolean calls setEnabled on the remote view, so a false flag disables that arrow.
        rmView.setBoolean(R.id.tts_notification_previous, "setEnabled", hasPrevious());
        rmView.setBoolean(R.id.tts_notification_next, "setEnabled", hasNext());
    }

    /**
     * 消失
     */
    public void dismiss() {
        // The null check makes a second dismiss do nothing; the count reset restarts the reuse
        // threshold.
        if (mManager != null) {
            mManager.cancel(NOTIFICATION_ID);
            mManager = null;
            mNotification = null;
            mShowInvokeCount = 0;
        }
    }

    public boolean getPlayState() {
        return mPlayState;
    }

    public String getText() {
        return this.mText;
    }

    public void setNext(boolean next) {
        mHasNext = next;
    }

    public void setPlayState(boolean play) {
        mPlayState = play;
    }

    public void setPrevious(boolean previous) {
        mHasPrevious = previous;
    }

    public void setText(String text) {
        this.mText = text;
    }

    /**
     * 立即生效
     */
    public void show() {
        // The count is reset only by dismiss. With a threshold of 20, the constructor's views are
        // reused for the first 20 calls, and the 21st and every later call rebuild them. With a
        // threshold of 0, the first call already exceeds it.
        mShowInvokeCount++;
        if (mShowInvokeCount > MAX_COUNT_REMOTE_VIEW_UPDATE) {
            mNotification.contentView = getView(R.layout.tts_notification_small);
            if (DeviceUtil.OSInfo.hasJellyBean()) {
                mNotification.bigContentView = getView(R.layout.tts_notification);
            }
        }
        // The big view can be null below Jelly Bean, and setWidget ignores it.
        setWidget(mNotification.contentView);
        setWidget(mNotification.bigContentView);

        // The flags are assigned rather than OR-ed, so they are exactly ongoing and no-clear on
        // each post.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        mNotification.when = 0;
        mManager.notify(NOTIFICATION_ID, mNotification);
    }

}
