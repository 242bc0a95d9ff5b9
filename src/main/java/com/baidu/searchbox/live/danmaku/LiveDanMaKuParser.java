/*
 * Turns live chat messages into scrolling barrage items, either a whole list through parse or one
 * comment at a time through getDanmaku. Both paths create a type-1 item from the context's
 * factory, convert the text with classic emoticons, and apply white text with a shadow colour.
 * Both also tag items whose uid matches the logged-in account so the background stuffer draws
 * them. List items get staggered times from a running base time, while a single comment is
 * scheduled 1200 ms after the view's current time. The list path reads the account through
 * AccountManager; the single path uses the AccountManagerService fetched in the constructor.
 */
package com.baidu.searchbox.live.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.baidu.live.danmaku.controller.IDanmakuView;
import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.android.Danmakus;
import com.baidu.live.danmaku.danmaku.parser.BaseDanmakuParser;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean;
import com.baidu.searchbox.live.interfaces.service.AccountManagerService;
import com.baidu.searchbox.live.sdk.R;
import com.baidu.searchbox.live.utils.AccountManager;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.spswitch.emotion.EmotionLoader;
import com.baidu.spswitch.emotion.EmotionType;

import java.util.List;

public class LiveDanMaKuParser extends BaseDanmakuParser {
    /**
     * ms
     */
    private static final int DANMAKU_TIME_DIFF_MAX_MS = 1500;
    /**
     * Together with the maximum above, each list item is placed 100 to 1500 ms after the previous
     * one.
     */
    private static final int DANMAKU_TIME_DIFF_MIN_MS = 100;
    private Context mApplicationContext;
    private TextView mFakeTextView;
    /**
     * Time of the last scheduled list item; -1 means no item has been scheduled yet.
     */
    private long mBaseDanmakuTimeMs = -1;
    private AccountManagerService accountImpl;

    public LiveDanMaKuParser(Context applicationContext) {
        mApplicationContext = applicationContext;
        accountImpl = ServiceManager.getService(AccountManagerService.Companion.getSERVICE_REFERENCE());
    }

    private BaseDanmaku createDanmaku(LiveMessageBean bean, String roomId) {
        if (!validateDanmakuData(bean)) {
            return null;
        }

        // A negative result means there is no timer, so no item can be scheduled.
        long baseTime = generateDanmakuTimeMs();
        if (baseTime < 0) {
            return null;
        }

        BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(1, mContext);

        // Items the factory returns without a duration are discarded.
        if (item == null || item.duration == null) {
            return null;
        }

        item.text = formatContent(bean.content);
        item.priority = 0;
        item.isLive = true;
        item.time = baseTime;
        item.setTimer(mTimer);
        item.priority = 0;
        item.textSize = LiveUIUtils.getDimens(R.dimen.liveshow_barrage_text_size);
        item.textColor = Color.WHITE;
        item.textShadowColor = mApplicationContext.getResources().getColor(R.color.liveshow_danmaku_text_shadow_color);
        if (bean.uid != null) {
            if (AccountManager.getAccount() != null &&
                    AccountManager.getAccount().getUid() != null &&
                    bean.uid.equals(AccountManager.getAccount().getUid())) {
                // The tag stores the uid; BackgroundCacheStuffer only checks that it is non-null.
                item.setTag(R.id.liveshow_danmaku_self_tag, bean.uid);
            }
        }
        return item;
    }

    private Danmakus doParser(List mData) {
        Danmakus danmakus = new Danmakus();
        if (mData == null) {
            return danmakus;
        }
        // Resetting here makes each parse start from the timer's current time instead of
        // continuing after the previous list.
        mBaseDanmakuTimeMs = -1;
        for (int i = 0; i < mData.size(); i++) {
            Object o = mData.get(i);
            // Elements of other types are skipped silently, as are beans that fail validation or
            // scheduling.
            if (o instanceof LiveMessageBean) {
                LiveMessageBean liveMessageDanmaku = (LiveMessageBean) o;
                BaseDanmaku item = createDanmaku(liveMessageDanmaku, liveMessageDanmaku.room_id);
                if (item != null) {
                    danmakus.addItem(item);
                }
            }
        }
        return danmakus;
    }

    private CharSequence formatContent(String content) {
        // The TextView is created lazily once per parser and reused for every item; it is sized in
        // pixels to the barrage text size and passed to the emoticon parser.
        if (mFakeTextView == null) {
            mFakeTextView = new TextView(mApplicationContext);
            mFakeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LiveUIUtils.getDimens(R.dimen.liveshow_barrage_text_size));
        }
        return EmotionLoader.getInstance().parseEmotion(
                EmotionType.EMOTION_CLASSIC_TYPE, mApplicationContext, content, mFakeTextView);
    }

    private long generateDanmakuTimeMs() {
        if (mTimer == null) {
            return -1;
        }

        if (mBaseDanmakuTimeMs < 0) {
            mBaseDanmakuTimeMs = mTimer.currMillisecond;
        }

        // Math.random() is in [0,1), so diffMs ends up from 100 to 1499 after truncation; with the
        // timer at 5000 ms and a random value of 0.5, diffMs is 100 + 700 = 800, so the first item
        // lands at 5800 and the next starts from there.
        long diffMs = (long) (DANMAKU_TIME_DIFF_MIN_MS
                + Math.random() * (DANMAKU_TIME_DIFF_MAX_MS - DANMAKU_TIME_DIFF_MIN_MS));

        mBaseDanmakuTimeMs += diffMs;
        return mBaseDanmakuTimeMs;
    }

    private static boolean validateDanmakuData(LiveMessageBean model) {
        return model != null && !TextUtils.isEmpty(model.content);
    }

    public BaseDanmaku getDanmaku(String uid, String content, IDanmakuView danmakuView) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (mContext == null || danmakuView == null) {
            return null;
        }

        BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(1, mContext);

        if (item == null || item.duration == null) {
            return null;
        }

        item.text = formatContent(content);
        item.priority = 0;
        item.isLive = true;
        // Single comments are not staggered: each goes 1200 ms after the view's current time, so
        // two comments added at the same moment share a start time.
        item.time = danmakuView.getCurrentTime() + 1200;
        item.setTimer(mTimer);
        item.priority = 0;
        item.textSize = LiveUIUtils.getDimens(R.dimen.liveshow_barrage_text_size);
        item.textColor = Color.WHITE;
        item.textShadowColor = mApplicationContext.getResources().getColor(R.color.liveshow_danmaku_text_shadow_color);
        if (uid != null) {
            if (accountImpl != null && accountImpl.getAccount() != null &&
                    accountImpl.getAccount().getUid() != null &&
                    uid.equals(accountImpl.getAccount().getUid())) {
                item.setTag(R.id.liveshow_danmaku_self_tag, uid);
            }
        }

        return item;
    }

    /**
     * transform live message into a system-compliant Danmakus object.
     */
    @Override
    public Danmakus parse() {
        // Only a LiveDanMaKuSource is understood; any other source, or none, yields null, as does
        // an exception thrown while parsing.
        if (mDataSource != null && mDataSource instanceof LiveDanMaKuSource) {
            LiveDanMaKuSource source = (LiveDanMaKuSource) mDataSource;
            Danmakus danmakus;
            try {
                danmakus = doParser(source.data());
                return danmakus;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
