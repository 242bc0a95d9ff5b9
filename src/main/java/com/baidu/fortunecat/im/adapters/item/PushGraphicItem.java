/*
 * Holds a pushed single graphic-text row. The constructor inflates the layout, finds its views and
 * records the digest's original top padding, and the static create method reuses a convertView
 * already tagged with this class. init binds only SignleGraphicTextMsg messages: it sizes the
 * image from the visible window width and sets the title and digest. It then either loads the
 * cover or hides the image and removes the digest's top gap.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.util.Utils;
import com.baidu.fortunecat.im.util.image.ImageCompressUtil;

public class PushGraphicItem extends ChatAdapterPushItem {
    public View mConvertView;
    public TextView mDigestTxt = null;
    public View mSeperatorView;
    public TextView mReadFullTxtView;
    public Context mContext;
    public View mContentView;
    private int mDigestPaddingTop;

    public PushGraphicItem(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        mConvertView = mInflater.inflate(R.layout.bd_im_chating_push_graphic_txt, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_title);
        mDigestTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_content);
        // Saved so that a reused holder can restore the padding that init zeroes when a message
        // has no cover.
        mDigestPaddingTop = mDigestTxt.getPaddingTop();
        mImageView = (NetImgView) mConvertView.findViewById(R.id.bd_im_chating_push_image);
        mSeperatorView = mConvertView.findViewById(R.id.bd_im_seperator);
        mReadFullTxtView = (TextView) mConvertView.findViewById(R.id.bd_im_readfulltxt);
        mConvertView.setTag(this);
    }


    /**
     * info is not read here; binding happens later in init.
     */
    public static ChatAdapterPushItem createPushImageItem(Context context, LayoutInflater inflater, ChatMsg info,
                                                      View convertView) {
        PushGraphicItem item;
        if (convertView == null || !(convertView.getTag() instanceof PushGraphicItem)) {
            item = new PushGraphicItem(context, inflater);
        } else {
            item = (PushGraphicItem) convertView.getTag();
        }
        return item;
    }

    @Override
    public View getContentView () {
        return mContentView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public void init(final Context mContext, ChatMsg chat) {

        // Other message types leave every view as it was, which on a reused holder means the
        // previous message's content.
        if (chat instanceof SignleGraphicTextMsg) {
            SignleGraphicTextMsg info = (SignleGraphicTextMsg)chat;
            // 按屏幕宽度设置图片尺寸
            Rect frame = new Rect();
            mImageView.getWindowVisibleDisplayFrame(frame);
            // The width is the window's visible frame minus four times bd_im_push_lf. For example,
            // a 1080-pixel frame and a 30-pixel dimension give 1080 - 120 = 960, and the height is
            // that width divided by ImageCompressUtil.PUSH_IMAGE.
            int mm = (int) (frame.width() - 4 * mContext.getResources().getDimension(R.dimen.bd_im_push_lf));
            int mh = (int) (mm / ImageCompressUtil.PUSH_IMAGE);
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            lp.width = mm;
            lp.height = mh;
            mImageView.setLayoutParams(lp);

            mTitleTxt.setText(info.getTitle());
            mDigestTxt.setText(info.getDigest());
            Utils.getPushTime(mContext, info.getMsgTime());

            String url = info.getCover();
            // A cover URL shorter than six characters is treated the same as no cover.
            if (!TextUtils.isEmpty(url) && url.length() >= 6) {
                mImageView.setVisibility(View.VISIBLE);
                // Restores the saved top padding, since a holder reused from a coverless message
                // still has it at zero.
                mDigestTxt.setPadding(mDigestTxt.getPaddingLeft(), mDigestPaddingTop,
                        mDigestTxt.getPaddingRight(), mDigestTxt.getPaddingBottom());
                ImRuntime.getImContext().displayImage(mImageView, url);
            } else {
                mImageView.setVisibility(View.GONE);
                // 如果没有封面图，设置padding top为0
                int plef = mDigestTxt.getPaddingLeft();
                int pright = mDigestTxt.getPaddingRight();
                int pbottom = mDigestTxt.getPaddingBottom();
                mDigestTxt.setPadding(plef, 0, pright, pbottom);
            }
        }
        super.init(mContext, chat);
    }
}
