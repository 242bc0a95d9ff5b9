package com.baidu.hao123.framework;

import android.content.Context;
import android.view.View;

import com.baidu.hao123.framework.utils.JsonUtils;
import com.baidu.hao123.framework.widget.base.MTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The framework's data-bound views show what their binding expressions name in the data context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingViewTest {

    public static class Item {
        public String title;
        public int hidden = View.GONE;
        public Owner owner;
    }

    public static class Owner {
        private final String name;

        public Owner(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @Test
    public void textViewShowsBoundValues() {
        Context context = RuntimeEnvironment.getApplication();
        MTextView view = new MTextView(context);
        view.setBindingValue(R.styleable.DataContext_binding_text, "owner.name");
        view.setBindingValue(R.styleable.DataContext_binding_visibility, "hidden");
        Item item = JsonUtils.parseObject("{\"title\":\"t\"}", Item.class);
        item.owner = new Owner("Ann");
        view.setDataContext(item);
        assertEquals("Ann", view.getText().toString());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("t", item.title);
    }
}
