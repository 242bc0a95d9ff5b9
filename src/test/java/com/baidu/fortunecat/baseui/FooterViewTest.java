package com.baidu.fortunecat.baseui;

import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The load-more footer of the app's lists: its layouts inflate and its states show one child each. */
@RunWith(RobolectricTestRunner.class)
public class FooterViewTest {

    @Test
    public void loadingThenCompleteShowsTheCompleteText() {
        FooterView footer = new FooterView(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, footer.getVisibility());

        footer.loading();
        assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
        assertEquals(View.GONE, footer.getChildAt(1).getVisibility());

        footer.setFooterCompleteText("no more");
        footer.complete();
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, footer.getChildAt(1).getVisibility());
        TextView text = footer.getChildAt(1).findViewById(R.id.tv_footer_complete);
        assertEquals("no more", text.getText().toString());
    }
}
