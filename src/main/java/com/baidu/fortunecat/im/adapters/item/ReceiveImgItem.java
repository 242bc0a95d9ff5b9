/*
 * Builds and refreshes the list row for a received image message. The constructor inflates the row
 * once, caches its child views and stores the item in the row's tag. createReceiveImgItem reads
 * that tag to reuse the item for a recycled row. init resets the row for each message, and the
 * show and hide methods toggle the cover and progress bar afterwards.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;

/**
 * 图片消息
 *
 */
public class ReceiveImgItem extends ChatAdapterReceiveItem {

    private static final String TAG = "ReceiveImgItem";

    /**
     * 创建聊天列表条目
     *
     * @param context     context
     * @param inflater    inflater
     * @param message     message
     * @param convertView convertView
     * @return 聊天列表条目
     */
    public static ReceiveImgItem createReceiveImgItem(Context context, LayoutInflater inflater,
                                                      ChatMsg message, View convertView) {
        // A recycled row is reused only when its tag holds an item of this exact type; any other
        // tag, or a null view, leads to a fresh inflation.
        if (null != convertView) {
            Object object = convertView.getTag();
            if (object instanceof ReceiveImgItem) {
                return (ReceiveImgItem) object;
            }
        }

        return new ReceiveImgItem(context, inflater);
    }

    /**
     * 图片进度
     */
    public ProgressBar mProgressBar;

    /**
     * 图片控件
     */
    public ImageView mContentImg;

    /**
     * 遮盖
     */
    public ImageView mContentCover;

    /**
     * 消息内容
     */
    public View mContentView;

    /**
     * 条目视图
     */
    public View mConvertView;

    private Context mContext;

    public ReceiveImgItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_img_item, null);
        mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.bd_im_chating_progress);
        mContentImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_img);
        mContentCover = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_cover);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);

        // The time, avatar, name, age and constellation views are fields inherited from the base
        // class; init checks the time view for null before using it.
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_headview);

        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        mAgeView = (TextView) mConvertView.findViewById(R.id.bd_im_user_agetime);
        mConsView = (TextView) mConvertView.findViewById(R.id.bd_im_user_constellation);


        // Tagging the row with this item is what lets createReceiveImgItem return it later instead
        // of inflating again.
        mConvertView.setTag(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 隐藏遮盖
     */
    public void hideCover() {
        mContentCover.setVisibility(View.GONE);
    }

    /**
     * 隐藏进度条
     */
    public void hideProcessBar() {
        // INVISIBLE keeps the bar's space in the layout, unlike the GONE that init uses.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void init(Context context, ChatMsg message) {
        ImageMsg imageMessage = (ImageMsg) message;
        // The bar shows only while progress is strictly between 0 and 100: 50 shows it, while 0
        // and 100 both hide it.
        if (imageMessage.getProgress() > 0
                && imageMessage.getProgress() < 100) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        // Cover and placeholder are reset on every bind so a recycled row does not keep the
        // previous message's cover or picture.
        mContentCover.setVisibility(View.GONE);
        mContentImg.setImageResource(R.drawable.bd_im_loading_default);

        // Color and drawable lookups are wrapped so that a failure is logged, and the views bound
        // above stay as set.
        try {
            if (null != mTimeTxt) {
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            }
            if (null != mContentView) {
                mContentView.setBackground(ContextCompat.getDrawable(context, R.drawable.bd_im_chat_left_image));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "init exception", e);
        }

    }

    /**
     * 显示遮盖
     */
    public void showCover() {
        mContentCover.setVisibility(View.VISIBLE);
    }

    /**
     * 显示进度条
     */
    public void showProcessBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
}
