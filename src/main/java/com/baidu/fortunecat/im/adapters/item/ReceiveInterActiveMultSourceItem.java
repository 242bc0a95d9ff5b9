/*
 * Binds a received interactive message that carries a two-line source to a chat list row.
 * createInterActiveItem either reuses the item stored in a convert view's tag or inflates a new
 * row, and in both cases reduces the message template to 40, 41, 42 or 11. init then converts the
 * ChatMsg into a MultSourceInterActiveDataModel held in mActiveMsg. It fills the row in a fixed
 * order: user region, source region, first-level content, then the shared click listener. The
 * listener and every setter read mActiveMsg, so init must run before the row is shown or tapped.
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
import com.baidu.fortunecat.im.mdel.MultSourceInterActiveDataModel;
import com.baidu.fortunecat.im.ui.common.ClickableMovementMethod;
import com.baidu.fortunecat.im.ui.common.ToastClickSpan;
import com.baidu.fortunecat.im.util.Utils;

public class ReceiveInterActiveMultSourceItem extends ChatAdapterPushItem {
    /**
     * Assigned by init() and null until then; every setter and the click listener dereference it.
     */
    public MultSourceInterActiveDataModel mActiveMsg;

    public View mConvertView;

    private Context mContext;

    public View mSourceLayout;
    public NetImgView mSourceCover;
    public ImageView mIsVideo;
    public TextView mSourceTitle;
    private View mCoverLayout;

    private TextView mSourceMultText;
    private LinearLayout mSourceMultTextLayout;

    public TextView mFirstContent;
    public LinearLayout mFirstContentView;

    public View mUserLayout;
    public NetImgView mHeadView;

    public TextView mNickName;

    public TextView mTimetxt;

    /**
     * Only the last digit is read, by setSourceRegion(): 2 shows the cover with the video badge, 1
     * shows the cover alone, and anything else hides both. So 42 gives cover and badge, 41 and the
     * fallback 11 give the cover only, and 40 gives neither.
     */
    private int mValidTemplate;

    /**
     * The template is normalised here. A row reused for a later message gets it recomputed in
     * createInterActiveItem().
     */
    public ReceiveInterActiveMultSourceItem(Context context, LayoutInflater inflater, int template) {
        mContext = context;
        mValidTemplate = getValidTemplate(template);
        // Inflated with a null parent; getContentView() and getConvertView() both return this
        // root.
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_interactive_template_mult_source, null);

        mSourceLayout = mConvertView.findViewById(R.id.bd_im_active_source_layout);
        mSourceCover = (NetImgView) mConvertView.findViewById(R.id.bd_im_active_cover);
        mIsVideo = (ImageView) mConvertView.findViewById(R.id.bd_im_active_video_cover);
        mSourceTitle = (TextView) mConvertView.findViewById(R.id.bd_im_active_source_title);
        mCoverLayout = mConvertView.findViewById(R.id.bd_im_active_cover_layout);

        mSourceMultText = (TextView) mConvertView.findViewById(R.id.bd_im_active_source_secondary_text);
        mSourceMultTextLayout = (LinearLayout) mConvertView.findViewById(R.id.bd_im_active_source_secondary_text_layout);


        mFirstContent = (TextView) mConvertView.findViewById(R.id.bd_im_active_content_first_level);
        mFirstContentView = (LinearLayout) mConvertView.findViewById(R.id.bd_im_active_content_first_level_layout);

        mUserLayout = mConvertView.findViewById(R.id.bd_im_active_user_layout);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_portrait);
        mNickName = (TextView) mConvertView.findViewById(R.id.bd_im_user_nicknames);
        mTimetxt = (TextView) mConvertView.findViewById(R.id.bd_im_show_time);
    }

    public static ReceiveInterActiveMultSourceItem
    createInterActiveItem(Context context, LayoutInflater inflater, ChatMsg msg, View convertView) {
        // Reuse path: the convert view's tag already holds an item of this class, so its views are
        // kept and only the template is recomputed. If msg is not an InterActiveMsg, the template
        // from the previous binding stays.
        if (null != convertView && convertView.getTag() instanceof ReceiveInterActiveMultSourceItem) {
            ReceiveInterActiveMultSourceItem item = (ReceiveInterActiveMultSourceItem) convertView.getTag();
            if (msg instanceof InterActiveMsg) {
                item.mValidTemplate = item.getValidTemplate(((InterActiveMsg) msg).getTemplate());
            }
            return item;
        }
        // New-row path: msg must be an InterActiveMsg here, because the cast throws
        // ClassCastException for any other ChatMsg.
        InterActiveMsg activeMsg = (InterActiveMsg) msg;
        return new ReceiveInterActiveMultSourceItem(context, inflater, activeMsg.getTemplate());
    }

    /**
     * One listener serves all four tappable regions and branches on the tapped view's id; each
     * branch only shows a short toast naming the page for that region.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.bd_im_active_user_layout) {
                // The user-area toast depends on whether the data model reports a merged message.
                if (mActiveMsg.isMerged()) {
                    Toast.makeText(mContext, R.string.bd_im_user_setting_merge_page, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.bd_im_user_setting_userpage, Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.bd_im_active_source_layout) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_source_page, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.bd_im_active_content_first_level_layout) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_details_page, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.bd_im_active_source_secondary_text_layout) {
                Toast.makeText(mContext, R.string.bd_im_interactivate_source_page, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void setContentListener() {
        mUserLayout.setOnClickListener(mClickListener);
        mSourceLayout.setOnClickListener(mClickListener);
        mFirstContentView.setOnClickListener(mClickListener);
        mSourceMultTextLayout.setOnClickListener(mClickListener);
    }

    private void setFirstLevelContent() {
        String firstLevelContent = mActiveMsg.getFirstLevelContent();
        // Only the wenda action gets the rich form. Example: user name "Ann" and content "hi" give
        // "Ann：hi", and the span over indices 0 to 3 makes the name tappable.
        if (mActiveMsg.getAction() == InterActiveDataModel.InterActiveAction.wenda) {
            final int user_first_level = Utils.getUserName().length();
            String content = Utils.getUserName() + "：" + firstLevelContent;
            SpannableString spannable;
            // With an image URL, the picture label is appended and made tappable. In the example
            // it starts at index 6, the length of "Ann：hi", and ends at 6 plus the label length. A
            // zero-width space follows, so the span does not end at the very end of the text.
            if (!TextUtils.isEmpty(mActiveMsg.getImageUrl())) {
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
            // The movement method routes taps to the spans. setMovementMethod also makes a
            // TextView focusable and clickable, so those settings are switched back off
            // afterwards.
            mFirstContent.setMovementMethod(ClickableMovementMethod.getInstance());
            mFirstContent.setFocusable(false);
            mFirstContent.setClickable(false);
            mFirstContent.setLongClickable(false);
        } else {
            // Any other action shows the content as plain text, with no name prefix or spans.
            mFirstContent.setText(firstLevelContent);
        }
    }

    private void setNickName() {
        StringBuilder nickname = new StringBuilder();
        // Only the first user is shown. With no users the nickname text is cleared.
        if (null != mActiveMsg.getUserInfos() && mActiveMsg.getUserInfos().size() > 0) {
            nickname.append(mActiveMsg.getUserInfos().get(0).getNickname());
        }
        mNickName.setText(nickname);
    }

    /**
     * Falls back to the bundled default drawable when there is no user, so a reused row never
     * keeps the previous message's portrait.
     */
    private void setPortrait() {
        if (null != mActiveMsg.getUserInfos() && mActiveMsg.getUserInfos().size() > 0) {
            ImRuntime.getImContext().displayImage(mHeadView, mActiveMsg.getUserInfos().get(0).getPortrait());
        } else {
            mHeadView.setImageDrawable(mContext.getDrawable(R.drawable.bd_im_account_user_login_img));
        }
    }

    private void setSourceRegion() {
        String sourceFirstLevel = mActiveMsg.getSourceFirstLevel();
        String sourceSecondLevel = mActiveMsg.getSourceSecondLevel();
        // The second source line is written when it is non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(sourceSecondLevel)) {
            mSourceMultText.setText(sourceSecondLevel);
        } else {
            mSourceMultText.setText("");
        }
        mSourceTitle.setText(sourceFirstLevel);

        // Cover choice by the template's last digit, as described at mValidTemplate. Each branch
        // sets both views, so a reused row drops the previous binding's state.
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
        // super.init runs first, then mActiveMsg is assigned before any setter reads it. The cast
        // requires the converter to return the multi-source model for this row's messages.
        super.init(context, msg);
        mActiveMsg = (MultSourceInterActiveDataModel) InterActiveDataModel.getInterActiveMsgFromChatMsg(msg);
        setUserRegion();
        setSourceRegion();
        setFirstLevelContent();
        // Listeners are reattached on every bind. They read mActiveMsg at tap time, so a reused
        // row acts on the message bound last.
        setContentListener();
    }

    // Templates 40/41/42 are kept as they are; anything else falls back to 11.
    private int getValidTemplate(int template) {
        if (template == 40
                || template == 41
                || template == 42) {
            return template;
        }
        return 11;
    }
}
