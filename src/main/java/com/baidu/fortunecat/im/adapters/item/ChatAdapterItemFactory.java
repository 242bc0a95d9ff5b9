/*
 * Picks and binds the list-row holder for one chat message. Notices, pushed content, received
 * messages and sent messages each have their own method, and each switches on the message type
 * code. The method gets a holder from that holder class's create method, which reuses the
 * convertView when its tag already holds the same class, and then calls init with the message.
 * Unknown received and sent types, and type 10000, are shown as plain text: a substitute TextMsg
 * is built and bound in place of the original. Receive and send holders also get their VIP badge
 * view looked up after init.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.InterActiveMsg;
import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.chatmessage.messages.UnSupportedMsg;
import com.baidu.fortunecat.im.R;

public class ChatAdapterItemFactory {
    /**
     * Single shared instance, created lazily by getInstance and never cleared.
     */
    private static volatile ChatAdapterItemFactory mInstance;

    /**
     * Synchronized so that concurrent first calls build only one factory; the context argument is
     * not used.
     */
    public static synchronized ChatAdapterItemFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ChatAdapterItemFactory();
        }
        return mInstance;
    }

    /**
     * Always returns a text notice holder; the type argument is not consulted.
     */
    public NotifyItem getNoticeItem(Context context, LayoutInflater mInflater, View convertView, int type) {
        return NotifyTxtItem.createNoticeTxtItem(context, mInflater, convertView);
    }

    public ChatAdapterPushItem getPushItem(Context context, LayoutInflater mInflater, int type, ChatMsg info, View convertView) {
        // Stays null for any type not listed below, in which case no init runs and null is
        // returned to the caller.
        ChatAdapterPushItem item = null;
        switch (info.getMsgType()) {
            case 8: {
                SignleGraphicTextMsg graphicTxtMsg = (SignleGraphicTextMsg) info;
                item = PushGraphicItem.createPushImageItem(context, mInflater, info, convertView);
                break;
            }
            case 9: {
                item = PushGraphicMultiItem.createPushMultiImageItem(context, mInflater, (MultiGraphicTextMsg) info, convertView);
                break;
            }
            case 12: {
                item = PushTemplateItem.createPushTemplateItem(context, mInflater, (TempletMsg) info, convertView);
                break;
            }
            case 24: {
                InterActiveMsg interMsg = (InterActiveMsg) info;
                // The template's tens digit chooses the layout: template 23 gives 23 / 10 = 2,
                // which selects the second-level item. Templates outside 10 to 49 leave item null.
                if (interMsg.getTemplate() / 10 == 1) {
                    item = ReceiveInterActiveFirstLevelItem.createInterActiveItem(context, mInflater, interMsg, convertView);
                } else if (interMsg.getTemplate() / 10 == 2) {
                    item = ReceiveInterActiveSecondLevelItem.createInterActiveItem(context, mInflater, interMsg, convertView);
                } else if (interMsg.getTemplate() / 10 == 3) {
                    item = ReceiveInterActiveWithoutSourceItem.createInterActiveItem(context, mInflater, interMsg, convertView);
                } else if (interMsg.getTemplate() / 10 == 4) {
                    item = ReceiveInterActiveMultSourceItem.createInterActiveItem(context, mInflater, interMsg, convertView);
                }
                break;
            }
        }

        if (item != null) {
            item.init(context, info);
        }
        return item;
    }

    public ChatAdapterReceiveItem getReceiveItem(Context context, LayoutInflater mInflater, ChatMsg info,
                                                 View convertView) {
        ChatAdapterReceiveItem item;
        // Every branch assigns item, so this method returns null only if a create method returns
        // null.
        switch (info.getMsgType()) {
            case 1:
                item = ReceiveImgItem.createReceiveImgItem(context, mInflater, info, convertView);
                break;
            case 25:
                item = ReceiveProductItem.createReceiveProductItem(context, mInflater, info, convertView);
                break;
            case 26:
                item = ReceiveCouponItem.createReceiveCouponItem(context, mInflater, info, convertView);
                break;
            case 2:
                item = ReceiveAudioItem.createReceiveAudioItem(context, mInflater, info, convertView);
                break;
            case 8: {
                item = ReceiveSingleGraphicTextItem.createReceiveSingleGraphicTextItem(context, mInflater, info, convertView);
                break;
            }
            case 10000: {
                // 套用文本消息的展示
                UnSupportedMsg unSupportedMsg = (UnSupportedMsg) info;
                // Copies the text, time and id into a new TextMsg; reassigning info below makes
                // init bind this copy instead of the unsupported message.
                TextMsg msg = new TextMsg();
                msg.setText(unSupportedMsg.getText());
                msg.setMsgTime(unSupportedMsg.getMsgTime());
                msg.setMsgId(unSupportedMsg.getMsgId());
                item = ReceiveTxtItem.createReceiveTxtItem(context, mInflater, msg, convertView);
                info = msg;
                break;
            }
            case 0:
            case 18:
                item = ReceiveTxtItem.createReceiveTxtItem(context, mInflater, info, convertView);
                break;
            default:
                // Any other type, including ones handled only in getPushItem, is shown as the
                // generic unknown-message string with the original's time, id and status.
                TextMsg textMsg = new TextMsg();
                textMsg.setText(context.getString(R.string.bd_im_text_unknow));
                textMsg.setMsgTime(info.getMsgTime());
                textMsg.setMsgId(info.getMsgId());
                textMsg.setStatus(info.getStatus());
                item = ReceiveTxtItem.createReceiveTxtItem(context, mInflater, textMsg, convertView);
                info = textMsg;
                break;
        }

        if (item != null) {
            item.init(context, info);
            // Looked up from the holder's root view on every bind, whether the holder was just
            // created or reused.
            item.mVipView = (ImageView) item.getConvertView().findViewById(R.id.bd_im_headview_vip);
        }
        return item;
    }

    public ChatAdapterSendItem getSendItem(Context context, LayoutInflater mInflater, ChatMsg info, View convertView) {
        ChatAdapterSendItem item;
        // Sent messages support fewer types than received ones: only image, audio and text keep
        // their own layouts.
        switch (info.getMsgType()) {
            case 1:
                item = SendImgItem.createSendImgItem(context, mInflater, info, convertView);
                break;
            case 2:
                item = SendAudioItem.createSendAudioItem(context, mInflater, info, convertView);
                break;
            case 10000: {
                // 套用文本消息的展示
                UnSupportedMsg unSupportedMsg = (UnSupportedMsg) info;
                TextMsg msg = new TextMsg();
                msg.setText(unSupportedMsg.getText());
                msg.setMsgTime(unSupportedMsg.getMsgTime());
                msg.setMsgId(unSupportedMsg.getMsgId());
                // Status is copied on this path, and setSendStatus reads it to show the sending or
                // failed marker.
                msg.setStatus(unSupportedMsg.getStatus());
                item = SendTxtItem.createSendTxtItem(context, mInflater, msg, convertView);
                info = msg;
                break;
            }
            case 0:
                item = SendTxtItem.createSendTxtItem(context, mInflater, info, convertView);
                break;
            default:
                TextMsg msg = new TextMsg();
                msg.setText(context.getString(R.string.bd_im_text_unknow));
                msg.setMsgTime(info.getMsgTime());
                msg.setMsgId(info.getMsgId());
                msg.setStatus(info.getStatus());
                item = SendTxtItem.createSendTxtItem(context, mInflater, msg, convertView);
                info = msg;
                break;
        }

        if (item != null) {
            // On a send holder, init also refreshes the sending and failed indicators from the
            // message's status.
            item.init(context, info);
            item.mVipView = (ImageView) item.getConvertView().findViewById(R.id.bd_im_headview_vip);
        }
        return item;
    }
}
