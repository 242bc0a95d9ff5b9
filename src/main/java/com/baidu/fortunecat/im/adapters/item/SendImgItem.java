/*
 * Builds and binds the list row for an outgoing image message. The factory reuses a recycled
 * view's tagged holder or inflates a new one. init draws the picture through imageLoader, then
 * shows or hides the upload cover and progress overlay from the resend flag, the send success and
 * the status, and sizes the cover to the drawn bitmap. imageLoader prefers a compressed copy in
 * the image cache directory. It creates and writes that copy from the local file when the message
 * has no remote URL, and otherwise loads the thumbnail or remote URL through the shared
 * ImageLoader. resizeBitmap fits local bitmaps to the configured maximum size.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.util.image.ImageCompressUtil;
import com.baidu.fortunecat.im.util.image.ImagePathManager;
import com.baidu.sumeru.universalimageloader.core.ImageLoader;

import java.io.File;

public class SendImgItem extends ChatAdapterSendItem {

    public View mConvertView;
    public View mContentView;
    /**
     * Shown and hidden together with mCoverView while status is 1.
     */
    public View mUploadingView;
    private ImageView mCoverView;
    private TextView mProgressTV;
    public ImageView mContentImg;

    @SuppressLint("InflateParams")
    public SendImgItem(Context context, LayoutInflater inflater) {
        mConvertView = inflater.inflate(R.layout.bd_im_chating_send_img_item, null);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_headview);
        mVipView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview_vip);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mUploadingView = mConvertView.findViewById(R.id.bd_im_chating_msg_uploadingLayout);
        mProgressTV = (TextView) mConvertView.findViewById(R.id.progressTV);
        mContentImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_img);
        mCoverView = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_cover);
        mSendFailView = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_send_status);
        mSendStatusLayout = mConvertView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        mSendBar = (ProgressBar) mConvertView.findViewById(R.id.bd_im_chating_msg_send_progress);
        mConvertView.setTag(this);
    }

    public static SendImgItem createSendImgItem(Context context, LayoutInflater inflater, ChatMsg msg, View convertView) {
        SendImgItem holder = null;
        if (convertView != null && convertView.getTag() instanceof SendImgItem) {
            holder = (SendImgItem) convertView.getTag();
        } else {
            holder = new SendImgItem(context, inflater);
        }
        return holder;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        ImageMsg imgMsg = (ImageMsg) msg;
        // size is null when the image goes through the remote loader or when no local bitmap could
        // be decoded.
        Pair<Integer, Integer> size = imageLoader(context, imgMsg);
        if (msg.isReSend()) {
            // 重新发送的直接不显示
            mUploadingView.setVisibility(View.GONE);
            mCoverView.setVisibility(View.GONE);
        } else {
            int progress = imgMsg.getProgress();
            // The text is updated only for 0 to 99. At 100 it keeps whatever it last showed.
            if (progress >= 0 && progress < 100) {
                mProgressTV.setText(String.valueOf(progress) + "%");
            }

            // Success is checked before the status codes, so a sent message hides the overlays
            // whatever its status is.
            if (msg.isMsgSendSuccess()) {
                // 发送成功
                mUploadingView.setVisibility(View.GONE);
                mCoverView.setVisibility(View.GONE);
            } else if (msg.getStatus() == 1) {
                // 封面大小与图片一致
                RelativeLayout.LayoutParams layoutParams;
                // Only local bitmaps report a size. A remotely loaded image gives null, and the
                // cover collapses to 0×0.
                if (size != null) {
                    layoutParams = new RelativeLayout.LayoutParams(size.first, size.second);
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(0, 0);
                }
                mCoverView.setLayoutParams(layoutParams);
                mCoverView.setVisibility(View.VISIBLE);
                mUploadingView.setVisibility(View.VISIBLE);
            } else if (msg.getStatus() == 2) {
                mUploadingView.setVisibility(View.GONE);
                mCoverView.setVisibility(View.GONE);
            }
        }
        // ContextCompat.getColor throws if the color resource cannot be resolved. The exception is
        // printed and binding continues, so super.init still runs.
        try {
            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.init(context, msg);
    }


    private Pair<Integer, Integer> imageLoader(Context context, ImageMsg msg) {
        String path = msg.getLocalUrl();
        Pair<Integer, Integer> size = null;
        // The cache file name is the last path segment without its final extension, followed by
        // "_" and a hash of the full path. For example, "/sdcard/x/a.b.jpg" gives "a.b_" plus the
        // hash. A path with no "/" is used whole as the segment.
        String[] nameArray = path.split("/");

        String tempName = null;
        if (nameArray.length > 0) {
            tempName = nameArray[nameArray.length - 1];
            if (tempName != null && tempName.contains(".")) {
                tempName = tempName.substring(0, tempName.lastIndexOf("."));
            }
            tempName = tempName + "_" + Integer.toHexString(path.hashCode());
        }

        // Each distinct local path maps to its own file in the cache directory, so the compression
        // below happens only once per path.
        String tempPath = ImagePathManager.getCacheDir().getAbsolutePath() + File.separator + tempName;
        File f = new File(tempPath);

        // An existing cache file is decoded as is. If decoding fails, bm is null, nothing is drawn
        // and size stays null.
        if (f.isFile()) {
            Bitmap bm = BitmapFactory.decodeFile(tempPath);
            if (bm != null) {
                bm = resizeBitmap(context, bm);
                mContentImg.setImageBitmap(bm);
                size = new Pair<Integer, Integer>(bm.getWidth(), bm.getHeight());
            }
        } else {
            if (TextUtils.isEmpty(msg.getRemoteUrl())) {
                try {
                    Bitmap bm = ImageCompressUtil.getBitmapFromPath(context, path, 250.0F);
                    // The compressed bitmap is written to the cache file before the null check, so
                    // later binds of the same path take the isFile branch above.
                    ImageCompressUtil.bitmap2File(bm, f);
                    if (bm != null) {
                        bm = resizeBitmap(context, bm);
                        mContentImg.setImageBitmap(bm);
                        size = new Pair<Integer, Integer>(bm.getWidth(), bm.getHeight());
                    }
                } catch (Exception exception) {
                    LogUtils.e("SendImgItem", exception.toString());
                }
            } else {
                // The remote loader sets the image itself, so no size is returned for this branch.
                showImg(context, msg, mContentImg);
            }
        }
        return size;
    }

    // scales the bitmap so that its longer side matches the max size
    private Bitmap resizeBitmap(Context context, Bitmap bm) {
        int width2;
        int height2;
        final float dispatch_height = context.getResources().getDimension(R.dimen.bd_im_image_min_wh);
        final float dispatch_width = context.getResources().getDimension(R.dimen.bd_im_image_min_wh);
        final float display_max_wh = context.getResources().getDimension(R.dimen.bd_im_image_max_wh);
        width2 = (int) display_max_wh;
        height2 = (int) context.getResources().getDimension(R.dimen.bd_im_image_max_wh);

        // Example with a maximum of 200: a 400×100 bitmap gives width2 200 and height2
        // (int)(200/400f*100) = 50. A 100×400 bitmap gives height2 200 and width2 50. Bitmaps
        // smaller than the maximum are scaled up the same way.
        if (bm.getWidth() >= bm.getHeight()) {
            height2 = (int) (width2 / (float) bm.getWidth() * bm.getHeight());
        } else {
            width2 = (int) (height2 / (float) bm.getHeight() * bm.getWidth());
        }

        // The last argument turns on filtering, which smooths the scaled pixels.
        bm = Bitmap.createScaledBitmap(bm, width2, height2, true);
        return bm;
    }

    private int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    private void showImg(final Context context, final ChatMsg msg, ImageView img) {
        ImageMsg imgMsg = ((ImageMsg) msg);
        String mMiniUrl = imgMsg.getThumbUrl();
        String mBigUrl = imgMsg.getRemoteUrl();
        // The thumbnail URL is used when present. An empty one falls back to the remote URL.
        String url = TextUtils.isEmpty(mMiniUrl) ? mBigUrl : mMiniUrl;
        ImageLoader.getInstance().displayImage(url, img, ImRuntime.getImContext().getImageOptions4Image());
    }
}
