// Stand-in for the IM RTC signalling SDK. In process there is no other party: rooms and tokens are made
// here, and every signal (join, invite, answer, cancel, kick, hang up, close) is accepted (code 0).
package com.baidu.android.imrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imrtc.msg.BIMRtcListener;
import com.baidu.android.imrtc.request.BIMRtcTokenListener;
import com.baidu.android.imrtc.send.BIMAnswerRtcInfo;
import com.baidu.android.imrtc.send.BIMCancelRtcInfo;
import com.baidu.android.imrtc.send.BIMCloseRoomRtcInfo;
import com.baidu.android.imrtc.send.BIMInviteRtcInfo;
import com.baidu.android.imrtc.send.BIMKickRequestRtcInfo;
import com.baidu.android.imrtc.utils.IStatusListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BIMRtcClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<BIMRtcListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final StringBuilder LOG = new StringBuilder();

    private static void ok(String what, final IStatusListener listener) {
        LOG.append(what).append(';');
        MAIN.post(() -> {
            if (listener != null) {
                listener.onResult(0, "success");
            }
        });
    }

    public static void registerRtcListener(Context context, BIMRtcListener listener) {
        LISTENERS.add(listener);
    }

    public static void unRegisterRtcListener(Context context, BIMRtcListener listener) {
        LISTENERS.remove(listener);
    }

    public static void setRtcDebugAndLogEnable(Context context, boolean debugEnable, boolean logEnable) {
    }

    /** The signals sent so far. */
    public static String report(Context context) {
        return LOG.toString();
    }

    public static void createRoom(Context context, String appId, final BIMRtcTokenListener listener) {
        final String roomId = String.valueOf(System.currentTimeMillis());
        LOG.append("createRoom ").append(roomId).append(';');
        MAIN.post(() -> listener.onResult(0, "success",
                new BIMRtcTokenListener.BIMRTCGetTokeResult(roomId, UUID.randomUUID().toString())));
    }

    public static void generateToken(Context context, String appId, final String roomId, long userId,
                                     final BIMRtcTokenListener listener) {
        MAIN.post(() -> listener.onResult(0, "success",
                new BIMRtcTokenListener.BIMRTCGetTokeResult(roomId, UUID.randomUUID().toString())));
    }

    public static void join(Context context, String roomId, IStatusListener listener) {
        ok("join " + roomId, listener);
    }

    public static void invite(Context context, BIMInviteRtcInfo info, IStatusListener listener) {
        ok("invite " + info.getRtcRoomId(), listener);
    }

    public static void answer(Context context, BIMAnswerRtcInfo info, IStatusListener listener) {
        ok("answer " + info.getRtcRoomId(), listener);
    }

    public static void cancelCall(Context context, BIMCancelRtcInfo info, IStatusListener listener) {
        ok("cancel " + info.getRtcRoomId(), listener);
    }

    public static void kickoff(Context context, BIMKickRequestRtcInfo info, IStatusListener listener) {
        ok("kick " + info.getRtcRoomId(), listener);
    }

    public static void hangout(Context context, String roomId, IStatusListener listener) {
        ok("hangout " + roomId, listener);
    }

    public static void hangout(Context context, BIMRtcInfo info, IStatusListener listener) {
        ok("hangout " + info.getRtcRoomId(), listener);
    }

    public static void closeRoom(Context context, BIMCloseRoomRtcInfo info, IStatusListener listener) {
        ok("close " + info.getRtcRoomId(), listener);
    }
}
