/*
 * Plays a GifImageView through a full run on Robolectric's paused main looper. A hand-built
 * AnimatedDrawable2 with two frames reaches the view through the Loaded controller. The listener
 * writes each callback into one string. Advancing the clock one second lets the view's loop limit
 * of 3 run out. The test checks only that string and whether the drawable is still running.
 */
package com.baidu.fresco.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** An animated image set to play 3 times reports each loop and stops itself after the third. */
@RunWith(RobolectricTestRunner.class)
public class GifImageViewTest {

    @Test
    public void playsTheGivenNumberOfLoops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SimpleDraweeView's static supplier is set before the view is built. A supplier returning
        // null is enough because the image arrives through the Loaded controller, not through a
        // request.
        SimpleDraweeView.initialize(() -> null);
        // two frames of 50 ms, looping without end (the pipeline would decode them from the GIF)
        AnimatedDrawable2 gif = new AnimatedDrawable2(new AnimationBackendDelegate<AnimationBackend>(null) {
            @Override
            public int getFrameCount() {
                return 2;
            }

            @Override
            public int getFrameDurationMs(int frameNumber) {
                return 50;
            }
        });
        // The last argument, 3, is the loop count the view enforces; the expected string has
        // exactly that many "loop " entries before "end".
        GifImageView view = new GifImageView(activity, new GenericDraweeHierarchyBuilder(activity.getResources()).build(), 3);
        // The controller is set before start so the view has an animatable to drive, which it
        // reaches through getAnimatable.
        view.setController(new Loaded(gif));
        activity.setContentView(view);
        StringBuilder events = new StringBuilder();
        view.setOnGifAnimationListener(new GifImageView.OnGifAnimationListener() {
            @Override
            public void onStart() {
                events.append("start ");
            }

            @Override
            public void onStop() {
                events.append("loop ");
            }

            @Override
            public void onThoroughStop() {
                events.append("end");
            }
        });

        view.start();
        // The paused looper runs no frames until its clock moves. 1000 ms covers ten loops, so a
        // view that failed to stop after the third would log more than three loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals("start loop loop loop end", events.toString());
        assertFalse(gif.isRunning());
    }

    /** A controller whose image has loaded: the pipeline hands the view its animatable this way. */
    private static final class Loaded implements DraweeController {
        private final Animatable animatable;
        /**
         * Kept only so the get and set pair round-trips; nothing is drawn from it.
         */
        private DraweeHierarchy hierarchy;

        Loaded(Animatable animatable) {
            this.animatable = animatable;
        }

        @Override
        public DraweeHierarchy getHierarchy() {
            return hierarchy;
        }

        @Override
        public void setHierarchy(DraweeHierarchy hierarchy) {
            this.hierarchy = hierarchy;
        }

        @Override
        public void onAttach() {
        }

        @Override
        public void onDetach() {
        }

        @Override
        public void onViewportVisibilityHint(boolean isVisibleToUser) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public Animatable getAnimatable() {
            return animatable;
        }

        @Override
        public void setContentDescription(String contentDescription) {
        }

        @Override
        public String getContentDescription() {
            return null;
        }

        @Override
        public boolean isSameImageRequest(DraweeController other) {
            // Identity comparison: only this very controller counts as the same request.
            return other == this;
        }
    }
}
