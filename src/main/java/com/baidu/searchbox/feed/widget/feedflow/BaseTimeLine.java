/*
 * Abstract base for the time-line row shown after a pull-to-refresh. It keeps the text and type
 * taken from a FeedConfModel and builds the display string from the seconds since the last visit.
 * Subclasses supply init, which every constructor calls, plus the night-mode and updateTime hooks.
 * processOriginData must run before processTime, because processTime reads the mText and mType it
 * sets. While both are still null, processTime falls back to the client default text.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedConfModel;
import com.baidu.searchbox.feed.template.FeedLinearLayout;
import com.baidu.searchbox.feed.util.FeedUtil;

/**
 * 下拉刷新后，时间线处的描述的基类
 */
public abstract class BaseTimeLine extends FeedLinearLayout {
    //基类中已经实现的view，无需派生类实现
    public View mRoot;
    public LinearLayout mRootLinearLayout;
    public View mBottomDivider;
    public ImageView mImageView;//时间线左侧图片
    public TextView mTextView;//时间线文字
    //模板中通过config指定的参数
    private String mText;
    private String mType;
    // 前缀和中间连接符, eg "10月前 首次推荐"...
    public String mTextGap = " ";

    public BaseTimeLine(Context context) {
        super(context);
        // init runs inside this constructor, before any field initializers of the subclass have
        // run, so an init override must not rely on them.
        init();
    }

    public BaseTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //抽象函数，由用户去实现
    public abstract void init();

    //时间线主题的抽象函数
    @Override
    public abstract void applyFeedNightMode();

    public void processOriginData(FeedConfModel feedConfModel) {
        // When checkData rejects the model, the text and type come from
        // FeedConfModel.getDefaultData instead. Both branches assign both fields, so no value from
        // an earlier call survives.
        if (!FeedConfModel.checkData(feedConfModel)) {
            FeedConfModel.RefreshTitleModel refreshTitleModel = FeedConfModel.getDefaultData().refreshTitleModel;
            mText = refreshTitleModel.text;
            mType = refreshTitleModel.type;
        } else {
            FeedConfModel.RefreshTitleModel refreshTitleModel = feedConfModel.refreshTitleModel;
            mText = refreshTitleModel.text;
            mType = refreshTitleModel.type;
        }
    }

    /**
     * 推荐时间的更新函数
     * mType=0
     * 直接使用config下发的文本
     * mType=1
     * 前缀 + 连接符 + config下发的文本
     * <p>
     * 其他情况或下发文本为空
     * <p>
     * 前缀 + 连接符 + 客户端默认文本
     *
     * @param lastVisitTime 上次访问时间，单位秒
     * @return 时间线显示的文本
     */
    public String processTime(long lastVisitTime) {
        Resources resource = getResources();
        // lastVisitTime is in seconds, so the millisecond clock is divided by 1000 to match. A
        // lastVisitTime in the future gives a negative delta, which lands in the under-600 branch.
        long currentTime = System.currentTimeMillis() / 1000;
        String resultTime;
        String lastVisitTimeNow = null;

        long deltaTime = currentTime - lastVisitTime;//与现在的时间差值

        // Type "0" returns the server text as is, with no time prefix. An empty text falls through
        // to the default path below, as does any type other than "0" or "1".
        if ("0".equals(mType)) {
            //如果后台下发的文本为空，按照客户端的方案来
            if (!TextUtils.isEmpty(mText)) {
                return mText;
            }
        } else if ("1".equals(mType)) {
            if (!TextUtils.isEmpty(mText)) {
                // There are four buckets: under 600 s, under IN_HOUR, under IN_DAY, and the rest.
                // For example, a delta of 1500 s gives 1500 / 60 = 25 for text2, and a delta of
                // 4000 s gives 4000 / 3600 = 1 for text3. Integer division rounds down.
                if (deltaTime < 600) {
                    resultTime = resource.getString(R.string.feed_time_line_text1);
                    lastVisitTimeNow = resultTime + mTextGap + mText;
                } else if (deltaTime < IN_HOUR) { // 10min~60min
                    long usedTime = deltaTime / 60;
                    resultTime = String.format(resource.getString(R.string.feed_time_line_text2), usedTime);
                    lastVisitTimeNow = resultTime + mTextGap + mText;
                } else if (deltaTime < IN_DAY) { // 1H~24H
                    long usedTime = deltaTime / 3600;
                    resultTime = String.format(resource.getString(R.string.feed_time_line_text3), usedTime);
                    lastVisitTimeNow = resultTime + mTextGap + mText;
                } else { // Above 24H
                    resultTime = resource.getString(R.string.feed_time_line_text4);
                    lastVisitTimeNow = resultTime + mTextGap + mText;
                }
                return lastVisitTimeNow;
            }
        }

        String defaultText;
        // The default body text depends on free-traffic mode and is read from the app context's
        // resources, while the prefix strings use this view's resources.
        if (FeedUtil.isFreeTrafficMode()) {
            defaultText = FeedRuntime.getAppContext().getResources().getString(R.string.feed_time_line_default_for_free_traffic);
        } else {
            defaultText = FeedRuntime.getAppContext().getResources().getString(R.string.feed_time_line_default);
        }

        // Uses the same four buckets and the same arithmetic as the type "1" branch, with the
        // default text in place of the server text.
        if (deltaTime < 600) {// 1~10min
            resultTime = resource.getString(R.string.feed_time_line_text1);
            lastVisitTimeNow = resultTime + mTextGap + defaultText;
        } else if (deltaTime < IN_HOUR) { // 10min~60min
            long usedTime = deltaTime / 60;
            resultTime = String.format(resource.getString(R.string.feed_time_line_text2), usedTime);
            lastVisitTimeNow = resultTime + mTextGap + defaultText;
        } else if (deltaTime < IN_DAY) { // 1H~24H
            long usedTime = deltaTime / 3600;
            resultTime = String.format(resource.getString(R.string.feed_time_line_text3), usedTime);
            lastVisitTimeNow = resultTime + mTextGap + defaultText;
        } else { // Above 24H
            resultTime = resource.getString(R.string.feed_time_line_text4);
            lastVisitTimeNow = resultTime + mTextGap + defaultText;
        }
        return lastVisitTimeNow;
    }

    /**
     * Abstract hook that this class itself never calls.
     */
    public abstract void updateTime(long lastVisitTime, FeedConfModel feedConfModel);

    private static final long IN_MINUTE = 60l;
    /**
     * Seconds in an hour and in a day, the upper bucket limits processTime compares the delta
     * against.
     */
    private static final long IN_HOUR = 60l * 60l;
    private static final long IN_DAY = 24l * 60l * 60l;
}
