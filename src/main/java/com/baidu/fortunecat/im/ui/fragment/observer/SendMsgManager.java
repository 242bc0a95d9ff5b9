/*
 * A process-wide singleton shared by the chat screens. It holds send listeners under keys chosen
 * by the caller, IM SDK listeners under keys it generates, the camera output Uri, and two gesture
 * callbacks. registerSendMsgListener also records its key as current, so getCurrentKey returns the
 * most recent registration. realseListener drops the singleton, so the next getInstance starts
 * empty and all stored state is lost.
 */
package com.baidu.fortunecat.im.ui.fragment.observer;

import android.net.Uri;

import com.baidu.android.imsdk.IMListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SendMsgManager {

    private ConcurrentHashMap<String,ISendMsgListener> mSendMsgListenerMaps = new ConcurrentHashMap<>(4);
    private ConcurrentHashMap<String, IMListener> mImListenerMaps = new ConcurrentHashMap<>();

    private String mCurrentKey = "";
    private Uri mUri;
    private static SendMsgManager mInstance;

    private IOnGestureListener mGestureListener;
    private IOnGestureListener mScrollListener;

    public static SendMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (SendMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new SendMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only clears the static field. Callers that still hold the old instance keep using it.
     */
    public static void realseListener(){
        mInstance = null;

    }

    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * The key is "k", then the current time in milliseconds, then an increasing counter. The
     * counter keeps two calls made in the same millisecond from getting the same key.
     */
    public synchronized String getKey(){
        return "k"+System.currentTimeMillis()+mOpenCounter.incrementAndGet();
    }

    public void registerSendMsgListener(String key , ISendMsgListener sendMsgListener){
        // The current key changes even when the listener is null, and unregistering does not clear
        // it.
        mCurrentKey = key;
        if(sendMsgListener != null){
            mSendMsgListenerMaps.put(key,sendMsgListener);
        }
    }

    public void unregisterSendMsgListener(String key){
        if(mSendMsgListenerMaps.containsKey(key)){
            mSendMsgListenerMaps.remove(key);
        }
    }

    /**
     * Stores the listener under a new generated key and returns that key for later lookup or
     * removal. A null listener stores nothing and returns "".
     */
    public String addIMListener(IMListener imListener){
        String key = "";
        if(imListener != null){
            key = getKey();
            mImListenerMaps.put(key,imListener);
        }
        return key;
    }

    public IMListener removeIMListener(String key){
        // The null check comes first because ConcurrentHashMap throws NullPointerException on a
        // null key.
        if(key == null)
            return null;

        if(mImListenerMaps.containsKey(key)){
            return mImListenerMaps.remove(key);
        }
        return null;
    }

    public IMListener getIMListener(String key){
        if(key == null)
            return null;

        if(mImListenerMaps.containsKey(key)){
            return mImListenerMaps.get(key);
        }
        return null;
    }

    public String getCurrentKey() {
        return mCurrentKey;
    }

    /**
     * Returns null for an unknown key. The key must not be null, since ConcurrentHashMap rejects
     * null keys.
     */
    public ISendMsgListener getListener(String key) {
        return mSendMsgListenerMaps.get(key);
    }

    public Uri getmUri() {
        return mUri;
    }

    /**
     * Set by ShowMoreFragment just before it starts the camera, and replaced on each capture.
     */
    public void setmUri(Uri mUri) {
        this.mUri = mUri;
    }

    public void setGestureListener(IOnGestureListener l){
        mGestureListener = l;
    }

    public void setScrollListener(IOnGestureListener l){
        mScrollListener = l;
    }

    public IOnGestureListener getGestureListener(){
        return mGestureListener;
    }

    public IOnGestureListener getScrollListener(){
        return mScrollListener;
    }
}
