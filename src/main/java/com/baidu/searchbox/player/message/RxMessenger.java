/*
 * Event bus for one video session, built on an RxJava subject wrapped so that notifyEvent can be
 * called from any thread. Each event first passes an optional interceptor filter and is then
 * handled on the Android main thread. dispatchEvent updates the session state, informs the player
 * callback manager, and calls every layer registered for the event's type except the sender. An
 * event is recycled once it is delivered or intercepted. After release the subject is completed,
 * so later events are not delivered.
 */
package com.baidu.searchbox.player.message;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.interfaces.IVideoEventInterceptor;
import com.baidu.searchbox.player.layer.ILayer;
import com.baidu.searchbox.player.session.VideoSession;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 *  使用rxjava实现事件的分发机制
 */
public class RxMessenger implements IMessenger {
    public static final String TAG = "RxMessenger";
    private static final boolean DEBUG = BdVideoLog.sDebug;
    /**
     * Created once so that startObserve can subscribe again with the same handlers after an error.
     */
    private final OnErrorHandler mErrorHandler;
    private final OnNextHandler mNextHandler;
    private final SerializedSubject<VideoEvent, VideoEvent> mRxBusSubject;
    private Subscription mSubscription;
    private IVideoEventInterceptor mInterceptor;
    /**
     * Keyed by event type; copy-on-write lists let dispatch iterate while layers register or
     * unregister.
     */
    private ConcurrentHashMap<Integer, CopyOnWriteArrayList<ILayer>> mSubscribers =
            new ConcurrentHashMap<>();
    private VideoSession mVideoSession;

    public RxMessenger(@NonNull VideoSession videoSession) {
        mVideoSession = videoSession;
        PublishSubject<VideoEvent> subject =
                PublishSubject.create();
        // Serializing makes concurrent onNext calls from several threads reach subscribers one at
        // a time.
        mRxBusSubject = new SerializedSubject<>(subject);
        mNextHandler = new OnNextHandler();
        mErrorHandler = new OnErrorHandler();
        // The subscription exists as soon as the constructor returns, so events notified
        // immediately afterwards are delivered.
        startObserve();
    }

    private void dispatchEvent(VideoEvent event) {
        BdVideoLog.d(TAG, this + " dispatch event :" + event);
        // Session state and callbacks see every event that passes the filter, even types with no
        // registered layers.
        mVideoSession.getState().receivePlayerEvent(event);
        mVideoSession.getTargetPlayer().getPlayerCallbackManager().dispatchPlayerAction(event);
        CopyOnWriteArrayList<ILayer> subscribers = mSubscribers.get(event.getType());
        if (subscribers != null && !subscribers.isEmpty()) {
            for (ILayer subscriber : subscribers) {
                //不向自己进行分发
                if (event.getSender() == subscriber) {
                    continue;
                }
                // 事件类型：1 系统，2 控制，3 浮层，4 播放器，5 播放状态
                switch (event.getType()) {
                    case 4:
                        subscriber.onPlayerEventNotify(event);
                        break;
                    case 3:
                        subscriber.onLayerEventNotify(event);
                        break;
                    case 2:
                        subscriber.onControlEventNotify(event);
                        break;
                    case 5:
                        // Extra 1 holds the new status and extra 2 the old one; the call below
                        // takes them in the reverse order.
                        PlayerStatus newStatus = (PlayerStatus) event.getExtra(1);
                        PlayerStatus oldStatus = (PlayerStatus) event.getExtra(2);
                        subscriber.onPlayerStatusChanged(oldStatus, newStatus);
                        break;
                    case 1:
                        subscriber.onSystemEventNotify(event);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void startObserve() {
        // The old subscription is dropped first so a resubscribe after an error never leaves two
        // handlers active.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Buffers events while the main thread is busy, instead of failing with a backpressure
        // error.
        mSubscription = mRxBusSubject.onBackpressureBuffer()
                .filter(new Func1<VideoEvent, Boolean>() {
                    @Override
                    public Boolean call(VideoEvent event) {
                        // Events sent by the interceptor's own layer skip interception.
                        if (mInterceptor != null
                                && mInterceptor.getInterceptorLayer() != event.getSender()) {
                            boolean result = mInterceptor.onInterceptorEvent(event.getAction());
                            if (result) {
                                //当事件被拦截时，维护事件池
                                event.recycle();
                            }
                            // The filter keeps an event only when the interceptor did not claim
                            // it.
                            return !result;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mNextHandler, mErrorHandler);

    }

    @Override
    public void notifyEvent(@NonNull VideoEvent event) {
        BdVideoLog.d(this + " notifyEvent " + event);
        mRxBusSubject.onNext(event);
    }

    @Override
    public void register(int type, @NonNull ILayer video) {
        CopyOnWriteArrayList<ILayer> videos = mSubscribers.get(type);
        if (videos == null) {
            videos = new CopyOnWriteArrayList<>();
        }
        // A layer appears at most once per type, even if registered again.
        if (!videos.contains(video)) {
            videos.add(video);
        }
        mSubscribers.put(type, videos);
    }

    @Override
    public void release() {
        mSubscribers.clear();
        mSubscription.unsubscribe();
        // Completing the subject makes later notifyEvent calls deliver nothing.
        mRxBusSubject.onCompleted();
        mInterceptor = null;
    }

    @Override
    public void setInterceptor(IVideoEventInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    @Override
    public void unregister(ILayer video) {
        // Removes the layer from every type's list; emptied lists stay in the map.
        for (CopyOnWriteArrayList<ILayer> videos : mSubscribers.values()) {
            videos.remove(video);
        }
    }

    public class OnNextHandler implements Action1<VideoEvent> {

        private OnNextHandler() {}

        @Override
        public void call(VideoEvent event) {
            dispatchEvent(event);
            // The event goes back to its pool once every receiver has run, so receivers should not
            // keep it after their callback.
            event.recycle();
        }
    }

    public class OnErrorHandler implements Action1<Throwable> {

        private OnErrorHandler() {}

        @Override
        public void call(Throwable throwable) {
            // In debug builds the error crashes; otherwise observing restarts, because an Rx error
            // ends the current subscription.
            if (DEBUG) {
                throw new RuntimeException(throwable);
            } else {
                startObserve();
            }
        }
    }
}
