package com.baidu.fortunecat.ui.detail.imagetext;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.model.CardEntity;
import com.baidu.fortunecat.ui.detail.imagetext.adapter.RelatedRecommendAdapter;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Below an article and its comments: more posts to read (gapi/article/rec). */
@RunWith(RobolectricTestRunner.class)
public class ArticleRecommendTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void recommendsOtherPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", 1).putExtra("cardVersion", "1");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
        RecyclerView list = detail.findViewById(R.id.recommend_rv);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= 3; i++) { // the article and comment headers, the footer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        list.scrollToPosition(2);
        View other = StandInApp.waitForText(list, "今天收到的小叶紫檀手串");
        assertNotNull("a recommended post", other);
    }

    /** A first page loaded again replaces the posts, and the list hears of the rows that went and came. */
    @Test
    public void aReloadedFirstPageReplacesThePosts() {
        RelatedRecommendAdapter adapter = new RelatedRecommendAdapter();
        int[] rows = rowsHeardOf(adapter);
        adapter.setData(Arrays.asList(new CardEntity(), new CardEntity()));
        adapter.setData(Arrays.asList(new CardEntity(), new CardEntity()));
        assertEquals(2, rows[0]);
    }

    /** A next page adds its posts after the others, and the list hears of the new rows. */
    @Test
    public void aNextPageAddsItsPosts() {
        RelatedRecommendAdapter adapter = new RelatedRecommendAdapter();
        int[] rows = rowsHeardOf(adapter);
        adapter.setData(Arrays.asList(new CardEntity(), new CardEntity()));
        adapter.addData(Arrays.asList(new CardEntity()));
        assertEquals(3, rows[0]);
    }

    /** The row count as the adapter's insert and remove notices tell it to a list. */
    private static int[] rowsHeardOf(RecyclerView.Adapter<?> adapter) {
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }
        });
        return rows;
    }
}
