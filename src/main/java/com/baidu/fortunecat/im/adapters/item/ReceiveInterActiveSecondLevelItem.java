/*
 * Binds a received interactive message that has both first- and second-level content to a chat
 * list row. createInterActiveItem either reuses the item in a convert view's tag or inflates a new
 * row, reducing the template to 20, 21, 22 or 11. init converts the ChatMsg into a
 * SecondLevelInterActiveDataModel in mActiveMsg. It then fills the user region, source title and
 * cover, first-level content and second-level content, and finally attaches one shared click
 * listener. Merged messages change which nickname, portrait and user count are shown. The listener
 * and all setters read mActiveMsg, so init must run first.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.InterActiveMsg;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.mdel.InterActiveDataModel;
import com.baidu.fortunecat.im.mdel.SecondLevelInterActiveDataModel;
import com.baidu.fortunecat.im.ui.common.ClickableMovementMethod;
import com.baidu.fortunecat.im.ui.common.ToastClickSpan;
import com.baidu.fortunecat.im.util.Utils;

import java.util.List;

public class ReceiveInterActiveSecondLevelItem extends ChatAdapterPushItem {
    /**
     * Assigned by init() and null until then; every setter and the click listener dereference it.
     */
    public SecondLevelInterActiveDataModel mActiveMsg;

    public View mConvertView;

    private Context mContext;

    public View mSourceLayout;
    public NetImgView mSourceCover;
    public ImageView mIsVideo;
    public TextView mSourceTitle;
    private View mCoverLayout;

    public TextView mFirstContent;
    public LinearLayout mFirstContentView;
    private View mSecondaryView;
    private TextView mSecondaryTxt;

    public View mUserLayout;
    public NetImgView mHeadView;

    public TextView mNickName;
    /**
     * Visible only when the merged count exceeds three; setNickName() hides it otherwise.
     */
    public TextView mUserCount;
    public TextView mTimetxt;

    /**
     * Only the last digit is read, by setSourceRegion(): 22 shows cover and video badge, 21 and
     * the fallback 11 show the cover only, and 20 hides both.
     */
    private int mValidTemplate;

    /**
     * The template is normalised here. A row reused for a later message gets it recomputed in
     * createInterActiveItem().
     */
    public ReceiveInterActiveSecondLevelItem(Context context, LayoutInflater inflater, int template) {
        mContext = context;
        mValidTemplate = getValidTemplate(template);
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_interactive_template_second_level, null);

        mSourceLayout = mConvertView.findViewById(R.id.bd_im_active_source_layout);
        mSourceCover = (NetImgView) mConvertView.findViewById(R.id.bd_im_active_cover);
        mIsVideo = (ImageView) mConvertView.findViewById(R.id.bd_im_active_video_cover);
        mSourceTitle = (TextView) mConvertView.findViewById(R.id.bd_im_active_source_title);
        mCoverLayout = mConvertView.findViewById(R.id.bd_im_active_cover_layout);

        mFirstContent = (TextView) mConvertView.findViewById(R.id.bd_im_active_content_first_level);
        mFirstContentView = (LinearLayout) mConvertView.findViewById(R.id.bd_im_active_content_first_level_layout);

        mSecondaryView = mConvertView.findViewById(R.id.bd_im_chating_active_secondary);
        mSecondaryTxt = (TextView) mConvertView.findViewById(R.id.bd_im_active_content_secondary_level);

        mUserLayout = mConvertView.findViewById(R.id.bd_im_active_user_layout);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_portrait);
        mNickName = (TextView) mConvertView.findViewById(R.id.bd_im_user_nicknames);
        mUserCount = (TextView) mConvertView.findViewById(R.id.bd_im_user_count);
        mTimetxt = (TextView) mConvertView.findViewById(R.id.bd_im_show_time);
    }

    public static ReceiveInterActiveSecondLevelItem
    createInterActiveItem(Context context, LayoutInflater inflater, ChatMsg msg, View convertView) {
        // Reuse path: the tagged item keeps its views and only its template is recomputed. A msg
        // that is not an InterActiveMsg leaves the previous template in place.
        if (null != convertView && convertView.getTag() instanceof ReceiveInterActiveSecondLevelItem) {
            ReceiveInterActiveSecondLevelItem item = (ReceiveInterActiveSecondLevelItem) convertView.getTag();
            if (msg instanceof InterActiveMsg) {
                item.mValidTemplate = item.getValidTemplate(((InterActiveMsg) msg).getTemplate());
            }
            return item;
        }
        // New-row path: msg must be an InterActiveMsg, because the cast throws ClassCastException
        // for any other ChatMsg.
        InterActiveMsg activeMsg = (InterActiveMsg) msg;
        return new ReceiveInterActiveSecondLevelItem(context, inflater, activeMsg.getTemplate());
    }

    /**
     * One listener for the four tappable regions, branching on view id; the first-level and
     * secondary areas both toast the details-page string.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.bd_im_active_user_layout) {
                if (mActiveMsg.isMerged()) {
                    Toast.makeText(mContext, R.string.bd_im_user_setting_merge_page, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.bd_im_user_setting_userpage, Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.bd_im_active_source_layout) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_source_page, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.bd_im_active_content_first_level_layout) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_details_page, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.bd_im_chating_active_secondary) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_details_page, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void setContentListener() {
        mUserLayout.setOnClickListener(mClickListener);
        mSourceLayout.setOnClickListener(mClickListener);
        mFirstContentView.setOnClickListener(mClickListener);
        mSecondaryView.setOnClickListener(mClickListener);
    }

    private void setFirstLevelContent() {
        String firstLevelContent = mActiveMsg.getFirstLevelContent();
        // The three comment-related actions get the rich form. Example: user name "Ann" and
        // content "hi" give "Ann：hi", with a tappable span over indices 0 to 3.
        if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.comment_reply
                || mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.zan_comment
                || mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.zan_comment_reply) {
            final int user_first_level = Utils.getUserName().length();
            String content = Utils.getUserName() + "：" + firstLevelContent;
            SpannableString spannable;
            // The picture label, when present, starts at the content length (6 in the example) and
            // is followed by a zero-width space, so the span does not end the text.
            if (!TextUtils.isEmpty(mActiveMsg.getFirstImageUrl())) {
                String showContent = mContext.getString(R.string.bd_im_interactivate_show_picture);
                int begin = content.length();
                String levelWithContent = content + showContent + "\u200B";
                spannable = new SpannableString(levelWithContent);
                spannable.setSpan(new ToastClickSpan(mContext, showContent), begin, showContent.length() + begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable = new SpannableString(content);
            }
            // The name span's toast text is the user-page string followed by the message's to-uid.
            String user_tips = mContext.getString(R.string.bd_im_user_setting_userpage) + mActiveMsg.getToUid();
            spannable.setSpan(new ToastClickSpan(mContext, user_tips), 0, user_first_level, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFirstContent.setText(spannable);
            // setMovementMethod makes the TextView focusable and clickable, so these are turned
            // back off right after; the spans still receive taps through the movement method.
            mFirstContent.setMovementMethod(ClickableMovementMethod.getInstance());
            mFirstContent.setFocusable(false);
            mFirstContent.setClickable(false);
            mFirstContent.setLongClickable(false);
        } else {
            // All other actions show the first-level content as plain text.
            mFirstContent.setText(firstLevelContent);
        }

    }

    private void setNickName() {
        StringBuilder nickname = new StringBuilder();
        // Cleared first because some branches below set nothing, such as a merged message with
        // neither an aggregate name nor users, or an unmerged one with no users.
        mNickName.setText("");
        if (mActiveMsg.isMerged()) {
            // For merged messages, a non-empty aggregate nickname wins over the user list.
            if (!TextUtils.isEmpty(mActiveMsg.getAggregateNickname())) {
                mNickName.setText(mActiveMsg.getAggregateNickname());
            } else if (null != mActiveMsg.getUserInfos() && mActiveMsg.getUserInfos().size() > 0) {
                List<InterActiveDataModel.InterActiveUserInfo> users = mActiveMsg.getUserInfos();
                // Each nickname is followed by "、", and the final separator is cut off below.
                // Example: users A and B build "A、B、", and substring(0, length - 1) leaves "A、B".
                for (InterActiveDataModel.InterActiveUserInfo user : users) {
                    nickname.append(user.getNickname()).append("、");
                }
                mNickName.setText(nickname.substring(0, nickname.length() - 1));
            }
        } else {
            if (null != mActiveMsg.getUserInfos() && mActiveMsg.getUserInfos().size() > 0) {
                nickname.append(mActiveMsg.getUserInfos().get(0).getNickname());
                mNickName.setText(nickname);
            }
        }
        // The count comes from getMergedCount(), not from the user list size. Example: 5 is
        // formatted into the user-count string and shown, while 3 or fewer hides the view.
        if (mActiveMsg.getMergedCount() > 3) {
            mUserCount.setVisibility(View.VISIBLE);
            mUserCount.setText(String.format(mContext.getString(R.string.bd_im_interactivate_user_count), mActiveMsg.getMergedCount()));
        } else {
            mUserCount.setVisibility(View.GONE);
        }

    }

    private void setPortrait() {
        if (mActiveMsg.isMerged()) {
            // Only null falls back to the default drawable; an empty aggregate portrait is still
            // passed to displayImage.
            if (null != mActiveMsg.getAggregatePortrait()) {
                ImRuntime.getImContext().displayImage(mHeadView, mActiveMsg.getAggregatePortrait());
            } else {
                mHeadView.setImageDrawable(mContext.getDrawable(R.drawable.bd_im_account_user_login_img));
            }
        } else {
            // Unmerged messages show the first user's portrait, or the default drawable when there
            // are no users.
            if (null != mActiveMsg.getUserInfos() && mActiveMsg.getUserInfos().size() > 0) {
                ImRuntime.getImContext().displayImage(mHeadView, mActiveMsg.getUserInfos().get(0).getPortrait());
            } else {
                mHeadView.setImageDrawable(mContext.getDrawable(R.drawable.bd_im_account_user_login_img));
            }
        }
    }

    private void setSecondaryContent() {
        String secondLevelContent = mActiveMsg.getSecondLevelContent();
        // Only comment_reply gets the rich form. The content has a two-character prefix before the
        // name, so the name span runs from 2 to name length + 2. Example: name "Ann" and content
        // "ok" give a 9-character string with the span over indices 2 to 5.
        if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.comment_reply) {
            final int user_first_level = Utils.getUserName().length() + 2;
            String content = "回复" + Utils.getUserName() + "：" + secondLevelContent;
            SpannableString spannable;
            // This checks the first-level image URL, the same one setFirstLevelContent() uses. The
            // label is appended at the content length, 9 in the example, followed by a zero-width
            // space.
            if (!TextUtils.isEmpty(mActiveMsg.getFirstImageUrl())) {
                String showContent = mContext.getString(R.string.bd_im_interactivate_show_picture);
                int begin = content.length();
                String levelWithContent = content + showContent + "\u200B";
                spannable = new SpannableString(levelWithContent);
                spannable.setSpan(new ToastClickSpan(mContext, showContent), begin, showContent.length() + begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable = new SpannableString(content);
            }
            String user_tips = mContext.getString(R.string.bd_im_user_setting_userpage) + mActiveMsg.getToUid();
            spannable.setSpan(new ToastClickSpan(mContext, user_tips), 2, user_first_level, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSecondaryTxt.setText(spannable);
            mSecondaryTxt.setMovementMethod(ClickableMovementMethod.getInstance());
            mSecondaryTxt.setFocusable(false);
            mSecondaryTxt.setClickable(false);
            mSecondaryTxt.setLongClickable(false);
        } else {
            // Empty second-level content for the two like actions is replaced by their resource
            // strings. Any other action with empty content leaves the secondary text empty.
            if (TextUtils.isEmpty(secondLevelContent)) {
                if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.zan_comment) {
                    secondLevelContent = mContext.getResources().getString(R.string.bd_im_interactivate_zan_commit);
                } else if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.zan_comment_reply) {
                    secondLevelContent = mContext.getResources().getString(R.string.bd_im_interactivate_zan_commit_reply);
                }
            }
            mSecondaryTxt.setText(secondLevelContent);
        }
    }

    private void setSourceRegion() {
        // A null or empty title is shown as an empty string.
        String sourceFirstLevel = TextUtils.isEmpty(mActiveMsg.getTitle()) ? "" : mActiveMsg.getTitle();
        mSourceTitle.setText(sourceFirstLevel);

        // Cover choice by the template's last digit, as described at mValidTemplate. Both views
        // are set in every branch, so a reused row drops the earlier state.
        if (mValidTemplate % 10 == 2) {
            mCoverLayout.setVisibility(View.VISIBLE);
            ImRuntime.getImContext().displayImage(mSourceCover, mActiveMsg.getCover());
            mIsVideo.setVisibility(View.VISIBLE);
        } else if (mValidTemplate % 10 == 1) {
            mCoverLayout.setVisibility(View.VISIBLE);
            ImRuntime.getImContext().displayImage(mSourceCover, mActiveMsg.getCover());
            mIsVideo.setVisibility(View.GONE);
        } else {
            mCoverLayout.setVisibility(View.GONE);
            mIsVideo.setVisibility(View.GONE);
        }

    }

    private void setUserRegion() {
        setNickName();
        setPortrait();
        // The time line is formatted from the model's timestamp by Utils.getTime with this item's
        // context.
        mTimetxt.setText(Utils.getTime(mContext, mActiveMsg.getTime()));
    }


    @Override
    public View getContentView() {
        return mConvertView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        super.init(context, msg);
        // mActiveMsg is assigned before any setter reads it. The cast requires the converter to
        // return the second-level model for this row's messages.
        mActiveMsg = (SecondLevelInterActiveDataModel) InterActiveDataModel.getInterActiveMsgFromChatMsg(msg);
        setUserRegion();
        setSourceRegion();
        setFirstLevelContent();
        // Secondary content is filled after the first level. Listeners are reattached last and
        // read mActiveMsg at tap time.
        setSecondaryContent();
        setContentListener();
    }

    // Templates 20/21/22 are kept as they are; anything else falls back to 11.
    private int getValidTemplate(int template) {
        if (template == 20
                || template == 21
                || template == 22) {
            return template;
        }
        return 11;
    }
}
