/*
 * Supplies default show and audio controller providers for the mix module. Each provider method
 * returns a fresh anonymous provider, and each provider's build method returns a fresh controller.
 * In those controllers the lifecycle, intent, permission and binding callbacks do nothing, and
 * every boolean query returns false. The audio controller has the same members as the show
 * controller plus a scroll check. LiveMixControllerManager calls both provider methods in its
 * constructor and keeps the controllers they build.
 */
package com.baidu.searchbox.live.mix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Autowired
public class LiveMixControllerContext {

    /**
     * Creates a new provider object on each call, so two calls never return the same instance; a
     * caller that checks the result and then calls again gets a different provider.
     */
    @Inject(force = false)
    public static ILiveShowControllerProvider getShowControllerProvider(){
        // Each buildShowController call likewise creates a separate controller, so built
        // controllers share no state; they hold no fields anyway.
        return new ILiveShowControllerProvider() {
            @NotNull
            @Override
            public LiveShowController buildShowController() {
                return new LiveShowController() {
                    @Override
                    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
                        // Reports false for every key code and event, ignoring both arguments.
                        return false;
                    }

                    @Override
                    public void onAttach() {

                    }

                    // Both this and hasSlidOut answer false regardless of state, since the
                    // controller keeps none.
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

                    // init accepts a Context but neither stores nor uses it, so nothing later
                    // depends on it having been called.
                    @Override
                    public void init(@NotNull Context context) {

                    }

                    // Activity results and permission results are dropped; request codes and grant
                    // arrays are not read.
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
                    // Bound data and selection notifications are ignored; the string is never
                    // parsed or kept.
                    @Override
                    public void onLiveBindData(@NotNull String liveBindData) {

                    }

                    @Override
                    public void onLiveSelected() {

                    }

                    @Override
                    public void onNewIntent(@NotNull Intent intent) {

                    }

                    // The lifecycle callbacks from onCreate through onStart are all empty, so
                    // calling them in any order has no effect.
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

                    // The listener passed in is not kept, so nothing is ever invoked through it.
                    @Override
                    public void setInvokeListener(@NotNull InvokeAbility abilityListener) {

                    }

                    // from may be null per its annotation; the value is ignored either way.
                    @Override
                    public void updateFrom(@Nullable String from) {

                    }
                };
            }
        };
    }

    /**
     * Mirrors getShowControllerProvider for audio: a new provider per call, each building a new
     * do-nothing LiveAudioController.
     */
    @Inject(force = false)
    public static ILiveAudioControllerProvider getAudioControllerProvider() {
        return new ILiveAudioControllerProvider() {
            @NotNull
            @Override
            public LiveAudioController buildAudioController() {
                return new LiveAudioController() {
                    @Override
                    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
                        // Same key handling as the show controller: false for any input.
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

                    // Audio-only member: reports false for every motion event, whatever its action
                    // or coordinates.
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

                    // As with the show controller, the lifecycle callbacks ignore call order and
                    // do nothing.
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

                    // Last member; like its show counterpart, it discards the possibly null source
                    // string.
                    @Override
                    public void updateFrom(@Nullable String from) {

                    }
                };
            }
        };
    }
}
