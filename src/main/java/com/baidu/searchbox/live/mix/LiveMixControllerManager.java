/*
 * Holds one process-wide pair of show and audio controllers, which callers reach through
 * getInstance and the two public fields. Each field starts as an inline do-nothing controller. The
 * private constructor then asks LiveMixControllerContext for a provider and, when one is returned,
 * replaces the field with the controller that provider builds. Field initializers run before the
 * constructor body, so the replacements win. With the context methods as shown, both providers are
 * non-null, so both inline defaults are overwritten.
 */
package com.baidu.searchbox.live.mix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiveMixControllerManager {

    /**
     * Created eagerly during class initialization, so the constructor runs once, under the JVM's
     * class-init locking.
     */
    private static final LiveMixControllerManager ourInstance = new LiveMixControllerManager();

    /**
     * Public and non-final, so any caller may swap the controller, and every holder of the manager
     * then sees the new one. The default answers false to every boolean query.
     */
    public LiveShowController showController = new LiveShowController() {
        @Override
        public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
            return false;
        }

        @Override
        public void onAttach() {

        }

        @Override
        public boolean needShowRecommend() {
            return false;
        }

        @Override
        public boolean hasSlidOut() {
            return false;
        }

        @Override
        public void onDetach() {

        }

        @Override
        public void init(@NotNull Context context) {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {

        }

        @NotNull
        @Override
        public View getShowRootView() {
            return null;
        }
        // The data binding, selection and intent callbacks of the default show controller ignore
        // their arguments.
        @Override
        public void onLiveBindData(@NotNull String liveBindData) {

        }

        @Override
        public void onLiveSelected() {

        }

        @Override
        public void onNewIntent(@NotNull Intent intent) {

        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onConfigurationChanged(@NotNull Configuration newConfig) {

        }

        @NotNull
        @Override
        public String getRoomId() {
            return null;
        }

        @Override
        public void setInvokeListener(@NotNull InvokeAbility abilityListener) {

        }

        @Override
        public void updateFrom(@Nullable String from) {

        }
    };
   /**
    * Audio counterpart of showController, also public and replaceable; it additionally answers
    * getIsCanScrollable with false.
    */
   public LiveAudioController audioController = new LiveAudioController() {
        @Override
        public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
            return false;
        }

        @Override
        public void onAttach() {

        }

        @Override
        public boolean needShowRecommend() {
            return false;
        }

        @Override
        public boolean hasSlidOut() {
            return false;
        }

        @Override
        public void onDetach() {

        }

        @Override
        public void init(@NotNull Context context) {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {

        }

        @NotNull
        @Override
        public View getShowRootView() {
            return null;
        }

       @Override
       public boolean getIsCanScrollable(@NotNull MotionEvent event) {
           return false;
       }

       @Override
        public void onLiveBindData(@NotNull String liveBindData) {

        }

        @Override
        public void onLiveSelected() {

        }

        @Override
        public void onNewIntent(@NotNull Intent intent) {

        }

        // The lifecycle callbacks of the default audio controller are empty, so they may be called
        // in any order.
        @Override
        public void onCreate() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onConfigurationChanged(@NotNull Configuration newConfig) {

        }

        @NotNull
        @Override
        public String getRoomId() {
            return null;
        }

        @Override
        public void setInvokeListener(@NotNull InvokeAbility abilityListener) {

        }

        @Override
        public void updateFrom(@Nullable String from) {

        }
    };

    /**
     * Returns the eagerly built singleton; it is never null because ourInstance is assigned at
     * class initialization.
     */
    public static LiveMixControllerManager getInstance() {
        return ourInstance;
    }

    private LiveMixControllerManager() {
        // Each provider method is called twice here, once for the null check and once to build.
        // The shown implementation returns a new provider per call, so the checked object and the
        // building object differ.
        if (LiveMixControllerContext.getAudioControllerProvider() != null) {
            audioController = LiveMixControllerContext.getAudioControllerProvider().buildAudioController();
        }
        // The show controller is handled after the audio one; if its provider is null, the inline
        // default in showController stays.
        if(LiveMixControllerContext.getShowControllerProvider() != null){
            showController = LiveMixControllerContext.getShowControllerProvider().buildShowController();
        }
    }
}
