/*
 * Feeds DataBindingAdapter two items and asks it for rows the way a list would. getDatabindingView
 * supplies a row carrying click and visibility bindings, and getView binds it to the item at the
 * requested position. Passing the first row back as convertView for position 1 checks that the row
 * is reused and rebound. The shared log records which item's listener fired.
 */
package com.baidu.hao123.framework.data.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.widget.base.MLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A list row is bound to its item (click and visibility), and a recycled row to its new item. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingAdapterTest {

    /**
     * open and shown are the two public fields the row's bindings name; each item's listener
     * appends its own name to the shared log.
     */
    public static class Item {
        public View.OnClickListener open;
        public int shown;

        Item(StringBuilder log, String name, int shown) {
            this.open = v -> log.append(name);
            this.shown = shown;
        }
    }

    @Test
    public void rowsFollowTheirItems() {
        Context context = RuntimeEnvironment.getApplication();
        DataBindingAdapter<Item> adapter = new DataBindingAdapter<Item>(context) {
            @Override
            public int getLayoutResId(int position, Item data, int viewType) {
                // No layout resource is given; the row is built in code in getDatabindingView.
                return 0;
            }

            @Override
            public IDataContext getDatabindingView(int position, Item data, int viewType) {
                MLinearLayout row = new MLinearLayout(context);
                row.setBindingValue(R.styleable.DataContext_binding_onclick, "open");
                row.setBindingValue(R.styleable.DataContext_binding_visibility, "shown");
                return row;
            }
        };
        StringBuilder log = new StringBuilder();
        adapter.setDataSource(new ArrayList<>(Arrays.asList(
                new Item(log, "a", View.VISIBLE), new Item(log, "b", View.GONE))));
        // A bare parent to pass to getView; nothing is attached to it.
        FrameLayout list = new FrameLayout(context);

        View row = adapter.getView(0, null, list);
        row.performClick();
        assertEquals(View.VISIBLE, row.getVisibility());

        // Passing the row back as convertView must return the same object, now bound to item b:
        // its click logs "b" after the earlier "a", and it turns GONE.
        assertSame(row, adapter.getView(1, row, list));
        row.performClick();
        assertEquals(View.GONE, row.getVisibility());
        assertEquals("ab", log.toString());
    }
}
