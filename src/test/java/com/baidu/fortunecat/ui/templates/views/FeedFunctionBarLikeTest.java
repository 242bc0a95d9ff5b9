/*
 * Likes an article from its detail page and checks the count on that page and on a page built
 * afterwards. open builds a new ImageTextDetailActivity for c1 on each call. The second page
 * therefore loads the count again, so seeing the new value there shows that the like was stored
 * and not only drawn by the first page.
 */
package com.baidu.fortunecat.ui.templates.views;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.baidu.fortunecat.ui.home.StandInApp.waitFor;

/** Card actions: liking the article on its detail page (gapi/hudong/like) counts on the server: a new page shows the new count. */
@RunWith(RobolectricTestRunner.class)
public class FeedFunctionBarLikeTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aLikeIsCountedByTheServer() {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        FeedFunctionBar bar = open().findViewById(R.id.function_bar);
        TextView count = bar.findViewById(R.id.tv_like_count);
        waitFor(() -> "2".contentEquals(count.getText())); // c1 has two likes: one in its card, one by u3

        bar.findViewById(R.id.btn_like).performClick();
        // The tapped bar's own count goes from 2 to 3 once the like request returns.
        waitFor(() -> "3".contentEquals(count.getText()));

        // A second, freshly built page reads c1 again; it shows 3 only if the server counted the
        // like.
        TextView again = open().findViewById(R.id.function_bar).findViewById(R.id.tv_like_count);
        waitFor(() -> "3".contentEquals(again.getText()));
    }

    private static ImageTextDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", 1);
        return Robolectric.buildActivity(ImageTextDetailActivity.class, intent).setup().get();
    }
}
