package com.baidu.hao123.framework.widget.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.view.View;

import com.baidu.hao123.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A bound value of the wrong kind, or an expression that names nothing, resets the property: no click
 * listener, no background, visible.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingResetTest {

    public static class Item {
        public Object open = "not a listener";
        public String shown = "GONE";
    }

    @Test
    public void wrongKindsReset() {
        MImageView view = new MImageView(RuntimeEnvironment.getApplication());
        view.setOnClickListener(v -> { });
        view.setBackgroundColor(Color.RED);
        view.setVisibility(View.GONE);
        view.setBindingValue(R.styleable.DataContext_binding_onclick, "open");
        view.setBindingValue(R.styleable.DataContext_binding_visibility, "shown");
        view.setBindingValue(R.styleable.DataContext_binding_background, "owner.color");

        view.setDataContext(new Item());

        assertFalse(view.hasOnClickListeners());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNull(view.getBackground());
    }
}
