/*
 * Builds the list row for a first-level interaction message, showing who acted, the source item
 * and the interaction text. The template number, fixed at creation or refreshed on reuse, decides
 * whether the source shows a video cover, an image cover or none. init lets the base class bind
 * first and converts the ChatMsg to a FirstLevelInterActiveDataModel. It then fills the user,
 * source and content regions in turn and attaches one shared click listener. That listener shows a
 * toast naming the target page for each tapped region.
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
import com.baidu.fortunecat.im.mdel.FirstLevelInterActiveDataModel;
import com.baidu.fortunecat.im.mdel.InterActiveDataModel;
import com.baidu.fortunecat.im.ui.common.ClickableMovementMethod;
import com.baidu.fortunecat.im.ui.common.ToastClickSpan;
import com.baidu.fortunecat.im.util.Utils;

import java.util.HashMap;

/**
 * 一级互动消息
 *
 */
public class ReceiveInterActiveFirstLevelItem extends ChatAdapterPushItem {

    /**
     * 创建聊天列表条目
     *
     * @param context     context
     * @param inflater    inflater
     * @param message     message
     * @param convertView convertView
     * @return 聊天列表条目
     */
    public static ReceiveInterActiveFirstLevelItem createInterActiveItem(Context context, LayoutInflater inflater,
                                                                         ChatMsg message, View convertView) {
        // Returns the item stored in the row's tag when it is of this type. Such an item takes the
        // new message's template when the message is an InterActiveMsg.
        if (null != convertView) {
            Object object = convertView.getTag();
            if (object instanceof ReceiveInterActiveFirstLevelItem) {
                ReceiveInterActiveFirstLevelItem item = (ReceiveInterActiveFirstLevelItem) object;
                if (message instanceof InterActiveMsg) {
                    item.mValidTemplate = item.getValidTemplate(((InterActiveMsg) message).getTemplate());
                }
                return item;
            }
        }
        return new ReceiveInterActiveFirstLevelItem(context, inflater, ((InterActiveMsg) message).getTemplate());
    }

    public View mSourceLayout;

    public NetImgView mSourceCover;

    public ImageView mIsVideo;

    public TextView mSourceTitle;

    public TextView mFirstContent;

    public View mUserLayout;

    public LinearLayout mFirstContentView;

    public NetImgView mHeadView;

    public TextView mNickName;

    public TextView mUserCount;

    public TextView mTimetxt;

    /**
     * Set on each init and read by the click listener and by every region setter, so those work
     * only after init has converted the message.
     */
    public FirstLevelInterActiveDataModel mActiveMsg;

    public View mConvertView;

    private Context mContext;

    /**
     * Always 10, 11 or 12 after getValidTemplate; its last digit selects the source layout in
     * setSourceRegion.
     */
    private int mValidTemplate;

    private View mCoverLayout;

    public ReceiveInterActiveFirstLevelItem(Context context, LayoutInflater inflater, int template) {

        mContext = context;
        // The template is set at construction, refreshed when the item is reused, and not re-read in init.
        mValidTemplate = getValidTemplate(template);
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_interactive_template_first_level, null);

        mSourceLayout = mConvertView.findViewById(R.id.bd_im_active_source_layout);
        mSourceCover = (NetImgView) mConvertView.findViewById(R.id.bd_im_active_cover);
        mIsVideo = (ImageView) mConvertView.findViewById(R.id.bd_im_active_video_cover);
        mSourceTitle = (TextView) mConvertView.findViewById(R.id.bd_im_active_source_title);
        mCoverLayout = mConvertView.findViewById(R.id.bd_im_active_cover_layout);


        mFirstContent = (TextView) mConvertView.findViewById(R.id.bd_im_active_content_first_level);
        mFirstContentView = (LinearLayout) mConvertView.findViewById(R.id.bd_im_active_content_first_level_layout);
        mUserLayout = mConvertView.findViewById(R.id.bd_im_active_user_layout);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_portrait);
        mNickName = (TextView) mConvertView.findViewById(R.id.bd_im_user_nicknames);
        mUserCount = (TextView) mConvertView.findViewById(R.id.bd_im_user_count);
        mTimetxt = (TextView) mConvertView.findViewById(R.id.bd_im_show_time);
    }

    /**
     * One listener serves three regions and branches on the tapped view's id; for the user region
     * it reads mActiveMsg to choose between the merged and single-user toast.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bd_im_active_user_layout) {
                if (mActiveMsg.isMerged()) {
                    // 聚合消息
                    Toast.makeText(mContext, R.string.bd_im_user_setting_merge_page, Toast.LENGTH_SHORT).show();
                } else {
                    // 单人消息
                    Toast.makeText(mContext, R.string.bd_im_user_setting_userpage, Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.bd_im_active_source_layout) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_source_page, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.bd_im_active_content_first_level_layout) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_details_page, Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public View getContentView() {
        return mConvertView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public void init(Context context, ChatMsg message) {
        // The base class binds first; the model is then converted once and shared by the setters
        // below.
        super.init(context, message);
        mActiveMsg = (FirstLevelInterActiveDataModel) InterActiveDataModel.getInterActiveMsgFromChatMsg(message);
        setUserRegion();
        setSourceRegion();
        setFirstLevelContent();
        setContentListener();
    }

    private void setContentListener() {
        mUserLayout.setOnClickListener(mClickListener);
        mSourceLayout.setOnClickListener(mClickListener);
        mFirstContentView.setOnClickListener(mClickListener);
    }

    private void setFirstLevelContent() {
        // For at and comment_at actions, empty text falls back to a default string; otherwise each
        // key of the format-target map becomes a clickable span. Other actions get a per-action
        // default when empty, plus an optional show-picture link.
        String content = mActiveMsg.getFirstLevelContent();
        if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.at
                || mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.comment_at) {
            if (TextUtils.isEmpty(content)) {
                content = mContext.getResources().getString(R.string.bd_im_interactivate_at_default);
                mFirstContent.setText(content);
            } else {
                HashMap<String, String> mTarget = mActiveMsg.getFirstFormatTarget();
                if (mTarget != null) {
                    SpannableString ss;
                    if (!TextUtils.isEmpty(mActiveMsg.getImageUrl())) {
                        String showPicture = mContext.getString(R.string.bd_im_interactivate_show_picture);
                        // Worked example: content "Hi @A" (length 5) with a 4-character picture
                        // label gives a span over 5..9, followed by a zero-width space at index 9.
                        int startIndex = content.length();
                        content = content + showPicture + "\u200B";
                        ss = new SpannableString(content);
                        ToastClickSpan clickableSpan = new ToastClickSpan(mContext, showPicture);
                        ss.setSpan(clickableSpan, startIndex, startIndex + showPicture.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ss = new SpannableString(content);
                    }

                    // Each target is searched in the full text, including the appended picture
                    // label. indexOf marks only its first occurrence, and targets absent from the
                    // text are skipped. For example, key "@A" in "Hi @A" spans 3..5, and its toast
                    // text is the user-page string followed by the key's value.
                    for (String target : mTarget.keySet()) {
                        String val = mTarget.get(target);
                        int position = content.indexOf(target);
                        if (position == -1) {
                            continue;
                        }
                        int endIndex = position + target.length();
                        String text = mContext.getString(R.string.bd_im_user_setting_userpage);
                        ToastClickSpan clickableSpan = new ToastClickSpan(mContext, text + val);
                        ss.setSpan(clickableSpan, position, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Another zero-width space is appended, so the shown text ends in plain text
                    // rather than in a span.
                    mFirstContent.setText(TextUtils.concat(ss, "\u200B"));
                    mFirstContent.setMovementMethod(ClickableMovementMethod.getInstance());
                    // setMovementMethod turns on focus and click handling for a TextView, so these
                    // calls switch them back off for the text view itself.
                    mFirstContent.setFocusable(false);
                    mFirstContent.setClickable(false);
                    mFirstContent.setLongClickable(false);

                } else {
                    // With no target map the text is shown plain, without the picture link even
                    // when an image URL exists.
                    mFirstContent.setText(content);
                }
            }
        } else {

            // Only zan, vote and community_reply have a default text; other actions keep their
            // content as it is.
            if (TextUtils.isEmpty(content)) {
                if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.zan) {
                    content = mContext.getResources().getString(R.string.bd_im_interactivate_zan);
                } else if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.vote) {
                    content = mContext.getResources().getString(R.string.bd_im_interactivate_vote_default);
                } else if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.community_reply) {
                    content = mContext.getResources().getString(R.string.bd_im_interactivate_community_reply_default);
                }
            }

            if ((!TextUtils.isEmpty(mActiveMsg.getImageUrl()))) {
                String showPicture = mContext.getString(R.string.bd_im_interactivate_show_picture);
                int startIndex = content.length();
                content = content + showPicture + "\u200B";
                SpannableString ss = new SpannableString(content);
                ToastClickSpan clickableSpan = new ToastClickSpan(mContext, showPicture);
                ss.setSpan(clickableSpan, startIndex, startIndex + showPicture.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mFirstContent.setText(ss);
                mFirstContent.setMovementMethod(ClickableMovementMethod.getInstance());
                mFirstContent.setFocusable(false);
                mFirstContent.setClickable(false);
                mFirstContent.setLongClickable(false);

            } else {
                mFirstContent.setText(content);
            }
        }
    }

    /**
     * Merged messages prefer the aggregate nickname, or else join every user's nickname with "、";
     * single messages show the first user's nickname.
     */
    private void setNickName() {
        StringBuilder builder = new StringBuilder();
        // Cleared first so a recycled row shows no old name when no branch below sets one.
        mNickName.setText("");
        if (mActiveMsg.isMerged()) {
            // 聚合消息
            if (!TextUtils.isEmpty(mActiveMsg.getAggregateNickname())) {
                mNickName.setText(mActiveMsg.getAggregateNickname());
            } else if (mActiveMsg.getUserInfos() != null
                    && mActiveMsg.getUserInfos().size() > 0) {
                for (InterActiveDataModel.InterActiveUserInfo userInfo : mActiveMsg.getUserInfos()) {
                    builder.append(userInfo.getNickname());
                    builder.append("、");
                }
                // Dropping the last character removes the trailing separator: users "A" and "B"
                // build "A、B、" and show "A、B".
                mNickName.setText(builder.substring(0, builder.length() - 1));
            }
        } else {
            if (mActiveMsg.getUserInfos() != null && mActiveMsg.getUserInfos().size() > 0) {
                builder.append(mActiveMsg.getUserInfos().get(0).getNickname());
                mNickName.setText(builder);
            }
        }
        // The count label appears only for more than three merged users: 4 shows it with 4
        // formatted into the count string, while 3 hides it.
        if (mActiveMsg.getMergedCount() > 3) {
            mUserCount.setVisibility(View.VISIBLE);
            mUserCount.setText(String.format(
                    mContext.getString(R.string.bd_im_interactivate_user_count), mActiveMsg.getMergedCount()));
        } else {
            mUserCount.setVisibility(View.GONE);
        }
    }

    private void setPortrait() {
        // Merged messages use the aggregate portrait and single messages the first user's
        // portrait; with no portrait or no users, the default account image is shown.
        if (mActiveMsg.isMerged()) {
            if (mActiveMsg.getAggregatePortrait() != null) {
                ImRuntime.getImContext().displayImage(mHeadView, mActiveMsg.getAggregatePortrait());
            } else {
                mHeadView.setImageDrawable(mContext.getDrawable(R.drawable.bd_im_account_user_login_img));
            }
        } else {
            if (mActiveMsg.getUserInfos() != null && mActiveMsg.getUserInfos().size() > 0) {
                ImRuntime.getImContext().displayImage(mHeadView, mActiveMsg.getUserInfos().get(0).getPortrait());
            } else {
                mHeadView.setImageDrawable(mContext.getDrawable(R.drawable.bd_im_account_user_login_img));
            }
        }


    }

    private void setSourceRegion() {
        String title = mActiveMsg.getTitle();
        String content = TextUtils.isEmpty(title) ? "" : title;
        mSourceTitle.setText(content);

        // Valid templates end in 0, 1 or 2: 12 shows the cover with the video mark, 11 shows the
        // cover alone, and 10 hides the cover area.
        if (mValidTemplate % 10 == 2) {
            // 视频(类似范例一)
            mCoverLayout.setVisibility(View.VISIBLE);
            ImRuntime.getImContext().displayImage(mSourceCover, mActiveMsg.getCover());
            mIsVideo.setVisibility(View.VISIBLE);
        } else if (mValidTemplate % 10 == 1) {
            // 图文(类似范例二)
            mCoverLayout.setVisibility(View.VISIBLE);
            ImRuntime.getImContext().displayImage(mSourceCover, mActiveMsg.getCover());
            mIsVideo.setVisibility(View.GONE);
        } else {
            // 类似范例三（最后一位是0）
            mCoverLayout.setVisibility(View.GONE);
            mIsVideo.setVisibility(View.GONE);
        }
    }

    private void setUserRegion() {
        setNickName();
        setPortrait();
        String time = Utils.getTime(mContext, mActiveMsg.getTime());
        mTimetxt.setText(time);
    }

    private int getValidTemplate(int template) {
        // Templates other than 10, 11 and 12 map to 11, so an unknown value such as 13 or 0 shows
        // an image cover without the video mark.
        if (template == 10
                || template == 11
                || template == 12) {
            return template;
        }
        return 11;
    }
}
