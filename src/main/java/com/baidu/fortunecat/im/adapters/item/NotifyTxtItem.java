/*
 * Holds a notice row and renders a SchemaMsg's HTML text into it, turning each link into a tap
 * target that opens the link's URI through Utils.loadCommandUri. The holder is stored as the root
 * view's tag, which is how createNoticeTxtItem recognises a reusable convertView. init first
 * applies the grey text colour. Then, for schema messages whose parsed text is not empty, it
 * replaces the link spans, enables link taps and installs a long-press handler. Other messages get
 * only the colour.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SchemaMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.adapters.ChatAdapter;
import com.baidu.fortunecat.im.ui.common.EventDispatchRelativeLayout;
import com.baidu.fortunecat.im.util.Utils;

public class NotifyTxtItem extends NotifyItem {
    public TextView mNoticeTxt;
    public View mConvertView;
    private Context mContext;

    /**
     * The layout is inflated with a null parent, which this lint suppression covers.
     */
    @SuppressLint("InflateParams")
    public NotifyTxtItem(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        mConvertView = mInflater.inflate(R.layout.bd_im_chating_notice_txt, null);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mNoticeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_notice);
        mConvertView.setTag(this);
    }

    public static NotifyTxtItem createNoticeTxtItem(Context context, LayoutInflater inflater, View convertView) {
        NotifyTxtItem item;
        // A convertView whose tag holds another holder type cannot be reused, so a fresh holder is
        // inflated.
        if (convertView == null || !(convertView.getTag() instanceof NotifyTxtItem)) {
            item = new NotifyTxtItem(context, inflater);
        } else {
            item = (NotifyTxtItem) convertView.getTag();
        }
        return item;
    }

    @Override
    public View getContentView() {
        return mNoticeTxt;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public TextView getTextView() {
        return this.mNoticeTxt;
    }

    @Override
    public void init(final Context context, final ChatMsg info) {
        try{
            if(mNoticeTxt != null) {
                // Uses the context captured in the constructor, not the one passed to init.
                mNoticeTxt.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_999999));
            }
            if(mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_999999));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (info instanceof SchemaMsg) {
            LogUtils.d("NotifyTxtItem", "Schema: " + ((SchemaMsg)info).getText());
            Spanned html = null;
            try {
                // A parse failure is logged and leaves html null, in which case the text view is
                // not updated.
                html = Html.fromHtml(((SchemaMsg)info).getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (html != null && !TextUtils.isEmpty(html.toString())) {
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(html);
                LogUtils.d("NotifyTxtItem", "strBuilder: " + strBuilder);
                // The spans are collected into one array before the loop, so removing and adding
                // spans inside the loop does not affect the iteration.
                URLSpan[] spans = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);
                // replace each link span with one that opens the schema through Utils
                for (final URLSpan span : spans) {
                    int start = strBuilder.getSpanStart(span);
                    int end = strBuilder.getSpanEnd(span);
                    strBuilder.removeSpan(span);
                    // The replacement covers the same start and end, so the visible link text is
                    // unchanged and only the tap action differs.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            LogUtils.d("NotifyTxtItem", "schema: " + span.getURL());
                            Utils.loadCommandUri(mContext, Uri.parse(span.getURL()));
                        }
                    };
                    strBuilder.setSpan(clickableSpan,start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (mNoticeTxt != null) {
                    // Without LinkMovementMethod the TextView would not deliver taps to the
                    // clickable spans.
                    mNoticeTxt.setMovementMethod(LinkMovementMethod.getInstance());
                    mNoticeTxt.setText(strBuilder);
                    mNoticeTxt.setFocusableInTouchMode(true);
                    mNoticeTxt.setFocusable(true);
                    mNoticeTxt.setClickable(true);
                    mNoticeTxt.setLongClickable(true);
                    // The listener is replaced on every bind, so a reused holder never keeps an
                    // older one.
                    mNoticeTxt.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Forwards the long press to the sub-view listener held by the content
                            // view when that view is an EventDispatchRelativeLayout.
                            View contentView = getContentView();
                            if (contentView instanceof EventDispatchRelativeLayout) {
                                ChatAdapter.SubviewLongClickListener l =
                                        ((EventDispatchRelativeLayout) contentView).getSubViewLongClickListener();
                                if (l != null) {
                                    l.onSubViewLongClick();
                                }
                            }
                            // Returning true consumes the long press even when nothing was
                            // forwarded.
                            return true;
                        }
                    });
                }
            }
        }
    }
}
