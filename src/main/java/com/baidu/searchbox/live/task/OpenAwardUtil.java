/*
 * Opens lottery panels and red packet details for live tasks. The two lottery methods each build a
 * transparent, untitled dialog that hosts a TaskDragLayout, show it, and return it so the caller
 * can dismiss it. One slides up from the bottom at the given height, and the other slides in from
 * the right at full height.
 */
package com.baidu.searchbox.live.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.interfaces.service.bd.RedPacketService;
import com.baidu.searchbox.live.task.ui.TaskDragLayout;

import org.json.JSONObject;

public class OpenAwardUtil {
    public static Dialog openLottery(Context context, String lotteryTag, int layerSize) {
        Dialog dialog = new Dialog(context);
        // Android requires requestFeature to be called before content is added, which is why the
        // window is set up ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setWindowAnimations(R.style.liverecord_layer_bottom_anim);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        TaskDragLayout view = new TaskDragLayout(context, lotteryTag, layerSize, dialog, 2);
        // layerSize serves both as the content height in pixels and as an argument to the layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layerSize);
        dialog.setContentView(view, layoutParams);
        dialog.show();
        return dialog;
    }

    public static Dialog openLotteryH(Context context, String lotteryTag, int layerSize) {
        Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setWindowAnimations(R.style.liverecord_layer_right_anim);
        dialog.getWindow().setGravity(Gravity.RIGHT);
        TaskDragLayout view = new TaskDragLayout(context, lotteryTag, layerSize, dialog, 1);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // This edits the window's attribute object directly.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.show();
        return dialog;
    }

    public static void openRedPacket(Context context, String packetId, String bduss, String type, JSONObject stateUiInfo) {
        // When no red packet service is registered the call does nothing; the final argument is
        // passed as null.
        RedPacketService redPacketService = ServiceManager.getService(RedPacketService.Companion.getSERVICE_REFERENCE());
        if (redPacketService != null) {
            redPacketService.showRedPacketDetail(context, packetId, bduss, type, stateUiInfo, null);
        }
    }
}
