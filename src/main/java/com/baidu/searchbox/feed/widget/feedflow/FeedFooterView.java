/*
 * Footer at the end of the feed list that switches between a loading row, a message row and a
 * comment-end container according to an integer state. setState records the state and toggles the
 * three containers. If any custom child was added through addFooterChild, the custom container
 * replaces all three, and each IFooterChild child receives the state. update reapplies theme
 * colors and forwards update to the same children, while setDisplayStyle changes only the padding.
 * Pressing dims the whole footer unless the click effect is turned off.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.template.FeedLinearLayout;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.ui.pullrefresh.LoadingAnimView;

public class FeedFooterView extends FeedLinearLayout {


    //默认的“加载更多”状态
    public final static int DEFAULT_STATE = -1;
    //正在加载更多状态
    public final static int LOADING_MORE_STATE = 1;
    //没有更多数据状态
    public final static int NO_MORE_DATA_STATE = 2;
    //加载更多数据失败状态
    public final static int LOAD_ERROR_STATE = 3;
    //已经到底部 aka 到头了
    public final static int ALREADY_IN_THE_END = 4;
    //评论没有更多数据状态
    private final static int COMMENT_NO_MORE_DATA_STATE = 5;
    private FrameLayout mCustomContainer;
    private ViewGroup mLoadingMoreContainer;
    private ViewGroup mNoMoreDataContainer;
    private FrameLayout mCommentNoMoreDataContainer;
    private LoadingAnimView mProgressbar;
    private TextView mHintTextView;
    private TextView mTextView;
    private ImageView mRightCircle;
    /**
     * Starts as LOADING_MORE_STATE, but no constructor calls setState. Until setState runs,
     * container visibility comes from the inflated layout alone.
     */
    private int mCurrentState = LOADING_MORE_STATE;
    /**
     * The default style string equals DisplayStyle.MODE_NORMAL, so passing a normal style first
     * returns early and changes nothing.
     */
    private DisplayStyle mDisplayStyle = new DisplayStyle("style_normal");
    private boolean mUseClickEffect = true;
    public FeedFooterView(Context context) {
        this(context, null);
    }

    public FeedFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflates into this view itself, so the lookups below find their views among this
        // footer's own children.
        LayoutInflater.from(context).inflate(R.layout.feed_pull_to_load_footer_new, this);
        mLoadingMoreContainer = (ViewGroup) findViewById(R.id.pull_to_load_footer_content);
        mNoMoreDataContainer = (ViewGroup) findViewById(R.id.pull_to_no_more_data_container);
        mCommentNoMoreDataContainer = (FrameLayout) findViewById(R.id.comment_no_more_data_container);
        mCustomContainer = (FrameLayout) findViewById(R.id.custom_container);
        // The custom container starts hidden; only setState shows it, and only once it has
        // children.
        mCustomContainer.setVisibility(GONE);
        mProgressbar = (LoadingAnimView) findViewById(R.id.pull_to_load_footer_progressbar);
        mHintTextView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        mTextView = (TextView) findViewById(R.id.time_line_text_new);
        mRightCircle = (ImageView) findViewById(R.id.feed_refresh_circle);
        mRightCircle.setVisibility(VISIBLE);
        // The no-more-data text is set up front, using the free-traffic string when that mode is
        // on. setState sets it again for the message states.
        if (FeedUtil.isFreeTrafficMode()) {
            mTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_refresh_feed_no_more_data_for_free_traffic);
        } else {
            mTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_refresh_feed_no_more_data);
        }
    }

    //page中时间线有右侧刷新角标，这里需要替换一下图标
    private void initTheme() {
        // Called only from update, so none of these colors or the icon apply until update runs.
        // All values come from the app context's resources, and the compound drawables on the
        // message text are cleared.
        setBackgroundColor(FeedRuntime.getAppContext().getResources().getColor(R.color.feed_loading_more_color_classic));
        if (mNoMoreDataContainer != null) {
            mNoMoreDataContainer.setBackgroundColor(FeedRuntime.getAppContext().getResources().getColor(R.color.feed_loading_more_color_classic_new));
        }
        if (mTextView != null) {
            mTextView.setTextColor(FeedRuntime.getAppContext().getResources().getColor(R.color.feed_no_date_text_normal_new));
            mTextView.setCompoundDrawables(null, null, null, null);
        }
        if (mRightCircle != null) {
            mRightCircle.setImageDrawable(FeedRuntime.getAppContext().getResources().getDrawable(R.drawable.feed_refresh_icon_new));
        }
        if (mLoadingMoreContainer != null) {
            mLoadingMoreContainer.setBackgroundColor(FeedRuntime.getAppContext().getResources().getColor(R.color.feed_load_footer_bg));
        }
        if (mHintTextView != null) {
            mHintTextView.setTextColor(FeedRuntime.getAppContext().getResources().getColor(R.color.feed_load_footer_text_color));
        }

    }

    public void addFooterChild(@NonNull View child) {
        // The child stays hidden until the next setState, which shows the custom container in
        // place of the built-in rows once it holds any child.
        mCustomContainer.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Views added here are visible only in COMMENT_NO_MORE_DATA_STATE, the one state that shows
     * this container, and only while no custom child exists.
     */
    public void addViewToCommentNoMoreContainer(View view, FrameLayout.LayoutParams layoutParams) {
        if (mCommentNoMoreDataContainer == null) {
            return;
        }
        mCommentNoMoreDataContainer.addView(view, layoutParams);
    }

    public int getState() {
        return mCurrentState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Alpha drops to 0.2 on press and returns to 1.0 on release or cancel; moves leave it
        // unchanged. The event always reaches super, so click handling is the same with the effect
        // on or off.
        if (mUseClickEffect) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.2f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1.0f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDisplayStyle(DisplayStyle displayStyle) {
        if (displayStyle == null) {
            return;
        }
        // A style equal to the current one returns early, so repeated calls do not reset padding.
        // The comparison uses the style string, not the object.
        if (TextUtils.equals(displayStyle.style, mDisplayStyle.style)) {
            return;
        }

        mDisplayStyle = displayStyle;

        // Only MODE_BOTTOM_SPACE adds bottom padding from the dimension resource. Both branches
        // set left, top and right padding to zero, and every other style clears the bottom too.
        if (TextUtils.equals(mDisplayStyle.style, DisplayStyle.MODE_BOTTOM_SPACE)) {
            setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.feed_load_more_container_bottom_space));
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    public void setState(int state) {
        // The state is stored before the switch, so getState returns it even for values the switch
        // does not handle. Such values change no visibility in the switch.
        mCurrentState = state;
        switch (state) {
            // Shows the same loading row and hint text as LOADING_MORE_STATE but does not start
            // the animation.
            case DEFAULT_STATE:
                mLoadingMoreContainer.setVisibility(VISIBLE);
                mNoMoreDataContainer.setVisibility(GONE);
                mCommentNoMoreDataContainer.setVisibility(GONE);
                if (mHintTextView != null) {
                    if (FeedUtil.isFreeTrafficMode()) {
                        mHintTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_load_footer_message_for_free_traffic);
                    } else {
                        mHintTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_load_footer_message);
                    }
                }
                break;
            case LOADING_MORE_STATE:
                mLoadingMoreContainer.setVisibility(VISIBLE);
                mNoMoreDataContainer.setVisibility(GONE);
                mCommentNoMoreDataContainer.setVisibility(GONE);
                if (mHintTextView != null) {
                    if (FeedUtil.isFreeTrafficMode()) {
                        mHintTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_load_footer_message_for_free_traffic);
                    } else {
                        mHintTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_load_footer_message);
                    }
                }
                // No branch here stops this animation; stopAnimation does.
                mProgressbar.startAnim();
                break;
            // NO_MORE_DATA_STATE, LOAD_ERROR_STATE and ALREADY_IN_THE_END share the message row
            // and differ only in its text. ALREADY_IN_THE_END has no free-traffic variant.
            case NO_MORE_DATA_STATE:
                mLoadingMoreContainer.setVisibility(GONE);
                mNoMoreDataContainer.setVisibility(VISIBLE);
                mCommentNoMoreDataContainer.setVisibility(GONE);
                if (mTextView != null) {
                    if (FeedUtil.isFreeTrafficMode()) {
                        mTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_refresh_feed_no_more_data_for_free_traffic);
                    } else {
                        mTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_refresh_feed_no_more_data);
                    }
                }
                break;
            case LOAD_ERROR_STATE:
                mLoadingMoreContainer.setVisibility(GONE);
                mNoMoreDataContainer.setVisibility(VISIBLE);
                mCommentNoMoreDataContainer.setVisibility(GONE);
                if (mTextView != null) {
                    if (FeedUtil.isFreeTrafficMode()) {
                        mTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_refresh_feed_occur_error_for_free_traffic);
                    } else {
                        mTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_refresh_feed_occur_error);
                    }
                }
                break;
            case ALREADY_IN_THE_END:
                mLoadingMoreContainer.setVisibility(GONE);
                mNoMoreDataContainer.setVisibility(VISIBLE);
                mCommentNoMoreDataContainer.setVisibility(GONE);
                if (mTextView != null) {
                    mTextView.setText(com.baidu.searchbox.feed.core.R.string.feed_pull_to_refresh_feed_in_the_end);
                }
                break;
            // Shows only the comment container and sets no text. What appears is whatever was
            // added through addViewToCommentNoMoreContainer.
            case COMMENT_NO_MORE_DATA_STATE:
                mLoadingMoreContainer.setVisibility(GONE);
                mNoMoreDataContainer.setVisibility(GONE);
                mCommentNoMoreDataContainer.setVisibility(VISIBLE);
                break;
        }
        // Custom children override the switch: all built-in containers are hidden again and each
        // IFooterChild gets the stored state. Children that do not implement IFooterChild are
        // shown but receive nothing.
        if (mCustomContainer != null && mCustomContainer.getChildCount() > 0) {
            mLoadingMoreContainer.setVisibility(GONE);
            mNoMoreDataContainer.setVisibility(GONE);
            mCommentNoMoreDataContainer.setVisibility(GONE);
            mCustomContainer.setVisibility(VISIBLE);
            for (int i = 0; i < mCustomContainer.getChildCount(); i++) {
                View v = mCustomContainer.getChildAt(i);
                if (v instanceof IFooterChild) {
                    ((IFooterChild) v).setState(mCurrentState);
                }
            }
        }
    }

    public void stopAnimation() {
        if (mProgressbar != null) {
            mProgressbar.stopAnim();
        }
    }

    public void update() {
        // Applies the theme first, then calls update on each IFooterChild child. Unlike setState,
        // this changes no visibility.
        initTheme();
        if (mCustomContainer != null && mCustomContainer.getChildCount() > 0) {
            for (int i = 0; i < mCustomContainer.getChildCount(); i++) {
                View v = mCustomContainer.getChildAt(i);
                if (v instanceof IFooterChild) {
                    ((IFooterChild) v).update();
                }
            }
        }
    }

    /**
     * Read on every touch event, so a change applies from the next event on.
     */
    public void useClickEffect(boolean useClickEffect) {
        mUseClickEffect = useClickEffect;
    }

    /**
     * Contract for views passed to addFooterChild that need the footer's state changes and theme
     * refreshes.
     */
    public interface IFooterChild {
        void update();

        void setState(int state);
    }

    /**
     * Wraps a style string that setDisplayStyle compares. Of the two constants, only
     * MODE_BOTTOM_SPACE leads to different padding.
     */
    public static class DisplayStyle {

        public DisplayStyle(String style) {
            this.style = style;
        }

        public static final String MODE_NORMAL = "style_normal";
        public static final String MODE_BOTTOM_SPACE = "style_with_bottom_space";

        public String style;
    }
}
