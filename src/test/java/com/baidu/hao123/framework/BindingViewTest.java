/*
 * Checks the framework's data-bound widgets in two steps. Binding expressions are first attached
 * to style ids with setBindingValue. Then a plain object is handed to setDataContext, and that
 * call is when the expressions are resolved against the object's members. The small model classes
 * supply each case: a nested path through a getter, ints used as visibility, values of the wrong
 * kind, and numeric ranges. Every expected value comes straight from those classes' field
 * defaults.
 */
package com.baidu.hao123.framework;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.baidu.hao123.framework.utils.JsonUtils;
import com.baidu.hao123.framework.widget.base.MImageView;
import com.baidu.hao123.framework.widget.base.MProgressBar;
import com.baidu.hao123.framework.widget.base.MRatingBar;
import com.baidu.hao123.framework.widget.base.MSeekBar;
import com.baidu.hao123.framework.widget.base.MTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The framework's data-bound views show what their binding expressions name in the data context; a bound value of
 * the wrong kind, or an expression that names nothing, resets the property.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingViewTest {

    /**
     * hidden defaults to GONE, so the visibility binding has a non-default value to apply without
     * any setup.
     */
    public static class Item {
        public String title;
        public int hidden = View.GONE;
        public Owner owner;
    }

    /**
     * name is private and reachable only through getName, yet the test expects the path
     * "owner.name" to yield it.
     */
    public static class Owner {
        private final String name;

        public Owner(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * ProgressBar's default maximum is 100, so done = 150 can only survive if the bound max of 200
     * is in place when the value is applied.
     */
    public static class Level {
        public int max = 200;
        public int done = 150;
        public int stars = 10;
        public float rating = 3f;
    }

    /**
     * open holds a String where a click listener is bound, and shown holds a String where an int
     * visibility is bound; both must reset the property rather than fail.
     */
    public static class WrongKinds {
        public Object open = "not a listener";
        public String shown = "GONE";
    }

    @Test
    public void textViewShowsBoundValues() {
        Context context = RuntimeEnvironment.getApplication();
        MTextView view = new MTextView(context);
        view.setBindingValue(R.styleable.DataContext_binding_text, "owner.name");
        view.setBindingValue(R.styleable.DataContext_binding_visibility, "hidden");
        // hidden keeps its field default, GONE, after parsing, and owner is filled in by hand
        // because the JSON leaves it out.
        Item item = JsonUtils.parseObject("{\"title\":\"t\"}", Item.class);
        item.owner = new Owner("Ann");
        view.setDataContext(item);
        assertEquals("Ann", view.getText().toString());
        assertEquals(View.GONE, view.getVisibility());
        // title has no binding on this view, so this line only checks the JSON parse.
        assertEquals("t", item.title);
    }

    /** No click listener, no background, visible. */
    @Test
    public void wrongKindsReset() {
        MImageView view = new MImageView(RuntimeEnvironment.getApplication());
        // Each property starts in a non-default state (a listener, a red background, GONE) so that
        // its reset can be seen.
        view.setOnClickListener(v -> { });
        view.setBackgroundColor(Color.RED);
        view.setVisibility(View.GONE);
        view.setBindingValue(R.styleable.DataContext_binding_onclick, "open");
        view.setBindingValue(R.styleable.DataContext_binding_visibility, "shown");
        // WrongKinds has no owner field at all, so this path names nothing and the background must
        // end up cleared.
        view.setBindingValue(R.styleable.DataContext_binding_background, "owner.color");

        view.setDataContext(new WrongKinds());

        assertFalse(view.hasOnClickListeners());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNull(view.getBackground());
    }

    /** A bound value is kept within the bound range, not the one the view had before. */
    @Test
    public void boundValueFollowsBoundRange() {
        Context context = RuntimeEnvironment.getApplication();
        // The horizontal style gives a determinate bar; an indeterminate one reports 0 progress
        // whatever is set.
        MProgressBar progress = new MProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        MSeekBar seek = new MSeekBar(context);
        MRatingBar rating = new MRatingBar(context);
        // The value is registered before its max, and the result must still follow the bound max.
        progress.setBindingValue(R.styleable.DataContext_binding_value, "done");
        progress.setBindingValue(R.styleable.DataContext_binding_maxval, "max");
        seek.setBindingValue(R.styleable.DataContext_binding_value, "done");
        seek.setBindingValue(R.styleable.DataContext_binding_maxval, "max");
        rating.setBindingValue(R.styleable.DataContext_binding_value, "rating");
        rating.setBindingValue(R.styleable.DataContext_binding_maxval, "stars");

        progress.setDataContext(new Level());
        seek.setDataContext(new Level());
        rating.setDataContext(new Level());

        assertEquals(150, progress.getProgress());
        assertEquals(150, seek.getProgress());
        assertEquals(10, rating.getNumStars());
        assertEquals(3f, rating.getRating(), 0f);
    }
}
