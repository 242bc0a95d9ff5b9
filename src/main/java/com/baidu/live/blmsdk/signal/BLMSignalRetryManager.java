/*
 * Wraps each BIMRtcClient signalling call so that a failed result can be retried on a shared
 * Handler before the caller's listener hears of it. Each operation builds a wrapper listener,
 * stores it in a field and sends the request with that wrapper. On a failure the wrapper asks
 * retryIMRtc whether the code is retryable. If it is, a task is posted that repeats the same
 * request through the same wrapper, up to three retries per call. Success, a non-retryable code or
 * a used-up budget forwards the code and message to the caller. release() sets a flag read by
 * every wrapper and queued task, after which nothing is forwarded and no queued retry runs.
 */
package com.baidu.live.blmsdk.signal;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.imrtc.BIMRtcClient;
import com.baidu.android.imrtc.BIMRtcInfo;
import com.baidu.android.imrtc.msg.BIMRtcListener;
import com.baidu.android.imrtc.request.BIMRtcTokenListener;
import com.baidu.android.imrtc.send.BIMAnswerRtcInfo;
import com.baidu.android.imrtc.send.BIMCancelRtcInfo;
import com.baidu.android.imrtc.send.BIMCloseRoomRtcInfo;
import com.baidu.android.imrtc.send.BIMInviteRtcInfo;
import com.baidu.android.imrtc.send.BIMKickRequestRtcInfo;
import com.baidu.android.imrtc.utils.IStatusListener;
import com.baidu.live.blmsdk.assist.log.BLMLog;

import java.util.concurrent.atomic.AtomicInteger;

public class BLMSignalRetryManager {
    /**
     * Counts retries, not attempts. The first request plus at most three retries gives at most
     * four requests per call: the counter goes 0, 1, 2, 3, and the failure seen at 3 is forwarded.
     */
    private static final int MAX_RE_TRY_NUM = 3;
    /**
     * Set only by release() and never cleared, so an instance cannot be used again afterwards.
     * Every wrapper checks it before forwarding, and every posted retry checks it before running.
     */
    private boolean hasRelease = false;
    /**
     * Every retry task is posted here, so the retries run on whatever thread this handler's looper
     * belongs to.
     */
    private Handler mRetryHandler;
    /**
     * Each listener field holds only the wrapper from the latest call of its operation. The
     * wrapper is passed once to BIMRtcClient, and later retries reach it through a captured self
     * reference rather than through the field. release() sets every field to null.
     */
    private IStatusListener mAnswerListener;
    private IStatusListener mCancelCallListener;
    private IStatusListener mCloseRoomListener;
    private BIMRtcTokenListener mCreateRoomListener;
    private BIMRtcTokenListener mGetTokenListener;
    private IStatusListener mHangOutListener;
    private IStatusListener mInviteListener;
    private IStatusListener mJoinListener;
    private IStatusListener mKickOffListener;
    private IStatusListener mHangOutInfoListener;

    public BLMSignalRetryManager(Handler handler) {
        mRetryHandler = handler;
    }

    // Schedules a retry for retryable error codes; returns false when the code is not retried.
    private boolean retryIMRtc(int code, Runnable runnable) {
        // Starts true so that each retryable case only has to post its task; only the default
        // branch turns it to false.
        boolean res = true;
        // The parameter is reassigned just below, so the caller's task is kept here for the guard
        // wrapper to call.
        final Runnable task = runnable;
        // A retry that is still queued when release() runs is skipped.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!hasRelease) {
                    task.run();
                }
            }
        };
        // Codes -1, 1004, 1005, 5010, 5014 to 5018 and 5022 are posted at once; 5011, 5012 and
        // 5013 wait one second. For example, code 5012 is posted with a 1000 ms delay and the
        // method returns true.
        switch (code) {
            case -1: {
                mRetryHandler.post(runnable);
                break;
            }
            case 5022: {
                mRetryHandler.post(runnable);
                break;
            }
            case 1004: {
                mRetryHandler.post(runnable);
                break;
            }
            case 1005: {
                mRetryHandler.post(runnable);
                break;
            }
            case 5010: {
                mRetryHandler.post(runnable);
                break;
            }
            case 5011: {
                // postDelayed takes milliseconds, so these three codes are retried after one
                // second rather than on the next loop turn.
                mRetryHandler.postDelayed(runnable, 1000);
                break;
            }
            case 5012: {
                mRetryHandler.postDelayed(runnable, 1000);
                break;
            }
            case 5013: {
                mRetryHandler.postDelayed(runnable, 1000);
                break;
            }
            case 5014: {
                mRetryHandler.post(runnable);
                break;
            }
            case 5015: {
                mRetryHandler.post(runnable);
                break;
            }
            case 5016: {
                mRetryHandler.post(runnable);
                break;
            }
            case 5017: {
                mRetryHandler.post(runnable);
                break;
            }
            case 5018: {
                mRetryHandler.post(runnable);
                break;
            }
            // Any other code, including 0, schedules nothing and returns false, so the caller must
            // forward the result itself.
            default: {
                res = false;
                break;
            }
        }
        // True means a task is now queued: the caller must count it and must not forward this
        // result, because the retry's own result will arrive later.
        return res;
    }

    /**
     * Shared decision for the IStatusListener operations. Code 0 is forwarded. A failure with
     * fewer than three retries used tries to schedule the runnable. A failure with the budget used
     * up is forwarded. A null outListener means forwarded results are simply dropped. Example:
     * codes 1004, 1004, 5011, 1004 give retries at counts 0, 1 and 2, then the fourth failure is
     * forwarded at count 3.
     */
    private void handleIStatusListener(final int code, final String msg, AtomicInteger currentNum,
            IStatusListener outListener, Runnable runnable) {
        // Success is forwarded even when it comes after earlier retries; the counter is left as it
        // is.
        if (code == 0) {
            if (outListener != null) {
                outListener.onResult(code, msg);
            }

        } else if (currentNum.get() < MAX_RE_TRY_NUM) {
            // Passes the code through unchanged, so which failures are retried and with what delay
            // is decided only by retryIMRtc.
            if (retryIMRtc(code, runnable)) {
                // Incremented only when a task was really posted, so a non-retryable code does not
                // use up budget; that result is forwarded in the branch below instead.
                currentNum.incrementAndGet();
            } else {
                if (outListener != null) {
                    outListener.onResult(code, msg);
                }
            }
        } else if (outListener != null) {
            outListener.onResult(code, msg);
        }
    }

    /**
     * These static pass-throughs use no instance state, so they are not affected by release() or
     * the hasRelease flag.
     */
    public static void registerRtcListener(Context context, BIMRtcListener listener) {
        BIMRtcClient.registerRtcListener(context, listener);
    }

    public static void setRtcDebugAndLogEnable(Context context, boolean debugEnable, boolean logEnable) {
        BIMRtcClient.setRtcDebugAndLogEnable(context, debugEnable, logEnable);
    }

    public static void unRegisterRtcListener(Context context, BIMRtcListener listener) {
        BIMRtcClient.unRegisterRtcListener(context, listener);
    }

    public static String report(Context context) {
        return BIMRtcClient.report(context);
    }

    /**
     * Sets the flag before clearing the fields. Requests already sent to BIMRtcClient and tasks
     * already queued on mRetryHandler are not cancelled here. Their results and runs are muted by
     * the hasRelease checks instead.
     */
    public void release() {
        BLMLog.putProcessLogMsg("signal re try manager release", "");
        hasRelease = true;
        if (mCreateRoomListener != null) {
            mCreateRoomListener = null;
        }
        if (mGetTokenListener != null) {
            mGetTokenListener = null;
        }
        if (mJoinListener != null) {
            mJoinListener = null;
        }
        if (mCancelCallListener != null) {
            mCancelCallListener = null;
        }
        if (mInviteListener != null) {
            mInviteListener = null;
        }
        if (mAnswerListener != null) {
            mAnswerListener = null;
        }
        if (mKickOffListener != null) {
            mKickOffListener = null;
        }
        if (mHangOutListener != null) {
            mHangOutListener = null;
        }
        if (mHangOutInfoListener != null) {
            mHangOutInfoListener = null;
        }
        if (mCloseRoomListener != null) {
            mCloseRoomListener = null;
        }
    }

    /**
     * A one-element array serves as the counter because the anonymous listener can only capture
     * final locals and has to change the count. Retry is handled inline here rather than through
     * handleIStatusListener because this listener's result also carries a BIMRTCGetTokeResult.
     */
    public void createRoom(final Context context, final String appId, final BIMRtcTokenListener listener) {
        final int currentNum[] = {0};
        mCreateRoomListener = new BIMRtcTokenListener() {
            @Override
            public void onResult(int code, String msg, BIMRTCGetTokeResult result) {
                // Checked first, so after release neither a success nor a failure reaches the
                // caller and no new retry is scheduled.
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal createRoom hasRelease , not callback", "");
                    return;
                }
                if (code == 0) {
                    if (listener != null) {
                        listener.onResult(code, msg, result);
                    }
                } else if (currentNum[0] < MAX_RE_TRY_NUM) {
                    // Saved because this inside the Runnable would mean the Runnable, not the
                    // wrapper listener.
                    final BIMRtcTokenListener self = this;
                    if (retryIMRtc(code, new Runnable() {
                        @Override
                        public void run() {
                            // This passes the wrapper that posted the retry. A later createRoom
                            // call that replaces mCreateRoomListener does not redirect it.
                            BIMRtcClient.createRoom(context, appId, self);
                        }
                    })) {
                        // Counted only once retryIMRtc has queued a task; a non-retryable code is
                        // forwarded in the else branch instead.
                        currentNum[0]++;
                    } else {
                        if (listener != null) {
                            listener.onResult(code, msg, result);
                        }
                    }
                } else if (listener != null) {
                    listener.onResult(code, msg, result);
                }
            }
        };
        BLMLog.putProcessLogMsg("signal createRoom execute", "");
        // The first request uses the wrapper just stored in the field; later retries reach the
        // same wrapper through self.
        BIMRtcClient.createRoom(context, appId, mCreateRoomListener);
    }

    /**
     * Follows the same pattern as createRoom, with its own counter and field. A new call starts a
     * fresh three-retry budget without touching any retry still pending from an earlier call.
     */
    public void generateToken(final Context context, final String appId, final String roomId, final long userId,
            final BIMRtcTokenListener listener) {
        final int currentNum[] = {0};
        mGetTokenListener = new BIMRtcTokenListener() {
            @Override
            public void onResult(int code, String msg, BIMRTCGetTokeResult result) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal createRoom hasRelease , not callback", "");
                    return;
                }
                if (code == 0) {
                    if (listener != null) {
                        listener.onResult(code, msg, result);
                    }
                } else if (currentNum[0] < MAX_RE_TRY_NUM) {
                    final BIMRtcTokenListener self = this;
                    if (retryIMRtc(code, new Runnable() {
                        @Override
                        public void run() {
                            // The captured final arguments are reused, so every retry asks again
                            // with the same appId, roomId and userId.
                            BIMRtcClient.generateToken(context, appId, roomId, userId, self);
                        }
                    })) {
                        currentNum[0]++;
                    } else {
                        if (listener != null) {
                            listener.onResult(code, msg, result);
                        }
                    }
                } else if (listener != null) {
                    listener.onResult(code, msg, result);
                }
            }
        };
        BLMLog.putProcessLogMsg("signal generateToken execute", "");
        // The result of this first request is the one that starts the retry count for this call.
        BIMRtcClient.generateToken(context, appId, roomId, userId, mGetTokenListener);
    }

    public void join(final Context context, final String roomId, final IStatusListener listener) {
        // One counter per join call. A new join starts a fresh budget and replaces mJoinListener,
        // while any pending retry keeps its own wrapper.
        final AtomicInteger currentNum = new AtomicInteger(0);
        mJoinListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal join hasRelease , not callback", "");
                    return;
                }
                // A new Runnable is built for each result. It re-issues the join through this
                // wrapper so the next result comes back into this same wrapper.
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.join(context, roomId, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal join execute", "");
        // Each later result re-enters the same wrapper, so currentNum keeps counting across
        // retries of this one join.
        BIMRtcClient.join(context, roomId, mJoinListener);
    }

    /**
     * Same wrapper pattern as join. The same BIMCancelRtcInfo reference is passed to every retry;
     * no copy is made here.
     */
    public void cancelCall(final Context context, final BIMCancelRtcInfo bimCancelRtcInfo,
            final IStatusListener listener) {
        final AtomicInteger currentNum = new AtomicInteger(0);
        mCancelCallListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal cancelCall hasRelease , not callback", "");
                    return;
                }
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.cancelCall(context, bimCancelRtcInfo, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal cancelCall execute", "");
        // Results after release() are dropped by the wrapper, so the caller may never be called
        // back for a cancel that is still retrying.
        BIMRtcClient.cancelCall(context, bimCancelRtcInfo, mCancelCallListener);
    }

    /**
     * Same wrapper pattern as join. Each invite call gets its own counter, and a retry re-sends
     * the same inviteRtcInfo through its own wrapper.
     */
    public void invite(final Context context, final BIMInviteRtcInfo inviteRtcInfo, final IStatusListener listener) {
        final AtomicInteger currentNum = new AtomicInteger(0);
        mInviteListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal invite hasRelease , not callback", "");
                    return;
                }
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.invite(context, inviteRtcInfo, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal invite execute", "");
        BIMRtcClient.invite(context, inviteRtcInfo, mInviteListener);
    }

    /**
     * Same wrapper pattern as join. The budget is per call, so two answers in a row each get up to
     * three retries.
     */
    public void answer(final Context context, final BIMAnswerRtcInfo answerRtcInfo, final IStatusListener listener) {
        final AtomicInteger currentNum = new AtomicInteger(0);
        mAnswerListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal answer hasRelease , not callback", "");
                    return;
                }
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.answer(context, answerRtcInfo, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal answer execute", "");
        BIMRtcClient.answer(context, answerRtcInfo, mAnswerListener);
    }

    /**
     * Same wrapper pattern as join. A retry resends the same kickRequestRtcInfo reference.
     */
    public void kickoff(final Context context, final BIMKickRequestRtcInfo kickRequestRtcInfo,
            final IStatusListener listener) {
        final AtomicInteger currentNum = new AtomicInteger(0);
        mKickOffListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal kickoff hasRelease , not callback", "");
                    return;
                }
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.kickoff(context, kickRequestRtcInfo, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal kickoff execute", "");
        BIMRtcClient.kickoff(context, kickRequestRtcInfo, mKickOffListener);
    }

    /**
     * This overload and the BIMRtcInfo overload below keep separate fields and counters, so their
     * retries do not share a budget.
     */
    public void hangout(final Context context, final String roomId, final IStatusListener listener) {
        final AtomicInteger currentNum = new AtomicInteger(0);
        mHangOutListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal hangout hasRelease , not callback", "");
                    return;
                }
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.hangout(context, roomId, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal hangout execute", "");
        // The first hangout request; failures with retryable codes are re-sent by roomId through
        // the same wrapper.
        BIMRtcClient.hangout(context, roomId, mHangOutListener);
    }

    /**
     * Same wrapper pattern as the roomId overload, but retries re-send the given bimRtcInfo and
     * the wrapper is stored in mHangOutInfoListener.
     */
    public void hangout(final Context context, final BIMRtcInfo bimRtcInfo,
            final IStatusListener listener) {
        final AtomicInteger currentNum = new AtomicInteger(0);
        mHangOutInfoListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal hangout hasRelease , not callback", "");
                    return;
                }
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.hangout(context, bimRtcInfo, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal hangout execute", "");
        // Both hangout overloads write the same log message, so the log alone does not show which
        // one ran.
        BIMRtcClient.hangout(context, bimRtcInfo, mHangOutInfoListener);
    }

    /**
     * Same wrapper pattern as join. A retry re-sends the same bimCloseRoomRtcInfo, and the caller
     * hears a single final result.
     */
    public void closeRoom(final Context context, final BIMCloseRoomRtcInfo bimCloseRoomRtcInfo,
            final IStatusListener listener) {
        final AtomicInteger currentNum = new AtomicInteger(0);
        mCloseRoomListener = new IStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (hasRelease) {
                    BLMLog.putProcessLogMsg("signal closeRoom hasRelease , not callback", "");
                    return;
                }
                final IStatusListener self = this;
                handleIStatusListener(code, msg, currentNum, listener, new Runnable() {
                    @Override
                    public void run() {
                        BIMRtcClient.closeRoom(context, bimCloseRoomRtcInfo, self);
                    }
                });
            }
        };
        BLMLog.putProcessLogMsg("signal closeRoom execute", "");
        // As with every operation, calling closeRoom again replaces mCloseRoomListener, but a
        // retry queued for the earlier call still runs through its own wrapper.
        BIMRtcClient.closeRoom(context, bimCloseRoomRtcInfo, mCloseRoomListener);
    }
}
