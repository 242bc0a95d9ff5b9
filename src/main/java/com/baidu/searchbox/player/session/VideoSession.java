/*
 * Holds one player's status and sends its events. The constructor creates the messenger and adds
 * the session to VideoSessionManager's shared list, and release undoes both, so a session stays in
 * that list until released. Three inner triggers turn calls into VideoEvents: ControlEventTrigger
 * for requests to the player (some also change status or seek the player), PlayerEventTrigger for
 * the player's reports, and StatEventTrigger for floating-window statistics. StatEventTrigger
 * skips the messenger and goes to the player's stat dispatcher; the rest go out through sendEvent.
 * Status set through statusChangeNotify is announced to the layers; status set by
 * StateMachine.receivePlayerEvent is not.
 */
package com.baidu.searchbox.player.session;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.UniversalPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.ControlEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.message.IMessenger;
import com.baidu.searchbox.player.message.RxMessenger;

/**
 * A player's session: its status, the messenger that carries its events to the layers, and the
 * triggers that send the control and player events.
 */
public class VideoSession {
    private final UniversalPlayer mPlayer;
    private final IMessenger mMessenger;
    /**
     * Starts at IDLE. The outer class reads and writes its private mStatus directly.
     */
    private final StateMachine mState = new StateMachine();
    private final ControlEventTrigger mControlEventTrigger = new ControlEventTrigger();
    private final PlayerEventTrigger mPlayerEventTrigger = new PlayerEventTrigger();
    private final StatEventTrigger mStatEventTrigger = new StatEventTrigger();

    public VideoSession(@NonNull UniversalPlayer player) {
        mPlayer = player;
        mMessenger = new RxMessenger(this);
        // From here until release, events the manager sends to all sessions also reach this one.
        VideoSessionManager.getInstance().add(this);
    }

    @NonNull
    public UniversalPlayer getTargetPlayer() {
        return mPlayer;
    }

    @NonNull
    public IMessenger getMessenger() {
        return mMessenger;
    }

    @NonNull
    public StateMachine getState() {
        return mState;
    }

    @NonNull
    public PlayerStatus getStatus() {
        return mState.mStatus;
    }

    /** Sets the status; the layers hear the change (extra 1 the new status, 2 the old one). */
    public void statusChangeNotify(@NonNull PlayerStatus status) {
        PlayerStatus old = mState.mStatus;
        // Setting the same status twice sends nothing, so the layers hear only real transitions.
        if (old == status) {
            return;
        }
        // The status is stored before the event goes out, so a layer that calls getStatus while
        // handling it already sees the new value.
        mState.mStatus = status;
        VideoEvent event = VideoEvent.obtain("status_event_changed", VideoEvent.TYPE_STATUS);
        event.putExtra(1, status);
        event.putExtra(2, old);
        sendEvent(event);
    }

    public void sendEvent(@NonNull VideoEvent event) {
        mMessenger.notifyEvent(event);
    }

    @NonNull
    public ControlEventTrigger getControlEventTrigger() {
        return mControlEventTrigger;
    }

    @NonNull
    public PlayerEventTrigger getPlayerEventTrigger() {
        return mPlayerEventTrigger;
    }

    @NonNull
    public StatEventTrigger getStatEventTrigger() {
        return mStatEventTrigger;
    }

    public void release() {
        // The session leaves the shared list before its messenger is released, so sendEventToAll
        // stops reaching it first.
        VideoSessionManager.getInstance().remove(this);
        mMessenger.release();
    }

    /** The status, which also follows the end and the errors that the player reports. */
    public static class StateMachine {
        /**
         * Changed here without any status event; only statusChangeNotify announces a change.
         */
        private PlayerStatus mStatus = PlayerStatus.IDLE;

        public void receivePlayerEvent(@NonNull VideoEvent event) {
            // Any other action leaves the status as it is.
            if ("player_event_on_complete".equals(event.getAction())) {
                mStatus = PlayerStatus.COMPLETE;
            } else if ("player_event_on_error".equals(event.getAction())) {
                mStatus = PlayerStatus.ERROR;
            }
        }
    }

    /** Sends the control events: what is asked of the player. */
    public class ControlEventTrigger {
        private void send(String action) {
            sendEvent(ControlEvent.obtainEvent(action));
        }

        public void start() {
            send("control_event_start");
        }

        public void pause() {
            pause(ControlEvent.obtainEvent("control_event_pause"));
        }

        /** A pause the user asked for (true) or one of the player's own. */
        public void pause(boolean isUserClick) {
            // Extra 2 carries the user-click flag. The int overload puts the pause type in extra 1
            // instead, and the no-argument overload sets neither.
            VideoEvent event = ControlEvent.obtainEvent("control_event_pause");
            event.putExtra(2, isUserClick);
            pause(event);
        }

        public void pause(int pauseType) {
            VideoEvent event = ControlEvent.obtainEvent("control_event_pause");
            event.putExtra(1, pauseType);
            pause(event);
        }

        /** Sends the pause; a playing (or preparing) session is paused by it. */
        private void pause(VideoEvent event) {
            // The pause event goes out before the status event, so layers hear the request first.
            // From any status other than PLAYING or PREPARING, the status stays unchanged.
            sendEvent(event);
            if (getStatus() == PlayerStatus.PLAYING || getStatus() == PlayerStatus.PREPARING) {
                statusChangeNotify(PlayerStatus.PAUSE);
            }
        }

        public void resume() {
            send("control_event_resume");
        }

        public void stop() {
            send("control_event_stop");
        }

        public void seekToMs(int positionMs) {
            VideoEvent event = ControlEvent.obtainEvent("control_event_seek");
            // Extra 5 is in whole seconds, truncated: 61500 ms gives 61. The player itself still
            // seeks to the exact milliseconds, after the event is sent.
            event.putExtra(5, positionMs / 1000);
            sendEvent(event);
            mPlayer.seekToMs(positionMs);
        }

        public void showNetTip() {
            send("control_event_show_tip");
        }

        public void updateDownStatus() {
            send("control_event_update_download");
        }

        public void setDataSource() {
            // Sent as a player-type event, unlike the control events of the other methods here.
            sendEvent(VideoEvent.obtain("player_event_set_data", VideoEvent.TYPE_PLAYER));
        }

        public void resumeContinuePlay() {
            continuePlay(true);
        }

        public void stopContinuePlay() {
            continuePlay(false);
        }

        private void continuePlay(boolean support) {
            VideoEvent event = ControlEvent.obtainEvent("control_event_continue_play");
            // Extra 6 is true from resumeContinuePlay and false from stopContinuePlay.
            event.putExtra(6, support);
            sendEvent(event);
        }

        public void syncProgress(int position, int duration, int bufferPercent) {
            // Extras 1 to 3 hold position, duration and buffer percent, in whatever units the
            // caller passes.
            VideoEvent event = ControlEvent.obtainEvent("control_event_sync_progress");
            event.putExtra(1, position);
            event.putExtra(2, duration);
            event.putExtra(3, bufferPercent);
            sendEvent(event);
        }
    }

    /** Sends the player events: what the player and its kernel report. */
    public class PlayerEventTrigger {
        private VideoEvent obtain(String action) {
            return VideoEvent.obtain(action, VideoEvent.TYPE_PLAYER);
        }

        public void onPlayerAttach() {
            sendEvent(obtain("player_event_attach"));
        }

        public void onPlayerDetach() {
            sendEvent(obtain("player_event_detach"));
        }

        public void onPrepared() {
            sendEvent(obtain("player_event_on_prepared"));
        }

        public void onCompletion() {
            sendEvent(obtain("player_event_on_complete"));
        }

        public void onError(int what, int extra, Object obj) {
            VideoEvent event = obtain("player_event_on_error");
            event.putExtra(1, what);
            event.putExtra(2, extra);
            event.putExtra(3, obj);
            sendEvent(event);
        }

        public void onInfo(int what, int extra, Object obj) {
            VideoEvent event = obtain("player_event_on_info");
            event.putExtra(1, what);
            event.putExtra(2, extra);
            event.putExtra(3, obj);
            sendEvent(event);
        }

        public void onSeekComplete() {
            sendEvent(obtain("player_event_seek_complete"));
        }

        public void onBufferingUpdate(int percent) {
            VideoEvent event = obtain("player_event_buffer_update");
            event.putExtra(1, percent);
            sendEvent(event);
        }

        public void onVideoSizeChanged(int width, int height) {
            VideoEvent event = obtain("player_event_video_size_changed");
            event.putExtra(1, width);
            event.putExtra(2, height);
            sendEvent(event);
        }

        public void goBackOrForeground(boolean isForeground) {
            VideoEvent event = obtain("player_event_go_back_or_foreground");
            event.putExtra(4, isForeground);
            sendEvent(event);
        }
    }

    /** Sends the statistics of the player's floating window (scale "1"-"3", where it stands). */
    public class StatEventTrigger {
        private void send(String type, boolean isEnlarge, String scale, Point position) {
            // The value is the scale, then "@x,y" when a position is given, then ",enlarge" when
            // enlarging. For example, scale "2", position (10, 20) and enlarge give
            // "2@10,20,enlarge"; with no position, "2,enlarge".
            String value = scale + (position == null ? "" : "@" + position.x + "," + position.y);
            if (isEnlarge) {
                value += ",enlarge";
            }
            // Goes straight to the player's stat dispatcher, so layers registered on the messenger
            // never see these.
            mPlayer.getStatDispatcher().onEvent(type, value);
        }

        public void onFloatingShow(String scale, Point position) {
            send("floating_show", false, scale, position);
        }

        public void onFloatingClick(String scale, Point position) {
            send("floating_click", false, scale, position);
        }

        public void onFloatingDismiss(String scale, Point position) {
            send("floating_dismiss", false, scale, position);
        }

        public void onFloatingScale(boolean isEnlarge, String scale, Point position) {
            send("floating_scale", isEnlarge, scale, position);
        }
    }
}
