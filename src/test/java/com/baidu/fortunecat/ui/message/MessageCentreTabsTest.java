/*
 * Feeds a public account's message into the IM SDK database through its receive path, then walks
 * up from the title of the fans, likes or comments row to its RecyclerView item, taps it and
 * builds the MessageActivity that the tap starts. Every test builds its content with content(),
 * changing only the nickname and the action. Each checks the opened list for the nickname; the
 * likes test also checks the like description, and the comments test the comment text.
 */
package com.baidu.fortunecat.ui.message;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortunecat.Constants;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre's fans, likes and comments rows: a message of the fans / likes / comments public account that
 * the IM service receives is kept by the app, and the row opens its list, which shows who followed, liked or commented.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTabsTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    /** A public account's message: its content is the JSON the account sends. */
    public static class AccountMsg extends ChatMsg {
        public AccountMsg() {
        }

        /**
         * Copies each top-level key of the JSON into the message's content one by one, so nested
         * values such as the user_info array go in as the JSONArray or JSONObject that opt
         * returns.
         */
        AccountMsg(long account, JSONObject content) {
            setContacter(account);
            setChatType(ChatMessageDBManager.CHAT_TYPE_PA_SESSION);
            // JSONObject.keys returns an Iterator, so the method reference serves as an Iterable
            // for the for-each loop, which asks it for one iterator.
            for (String key : (Iterable<String>) content::keys) {
                putContent(key, content.opt(key));
            }
        }
    }

    /**
     * interact_ext holds the card as a JSON string made by card.toString(), not as an object. Each
     * message carries one user with the given nickname, an empty portrait and relation_follow 0,
     * plus the level1 comment text.
     */
    private static JSONObject content(String nickname, String action) throws JSONException {
        JSONObject card = new JSONObject().put("gem_id", "9001").put("gem_type", 1).put("title", "青花瓷瓶").put("uid", "77")
                .put("user_type", 1);
        return new JSONObject().put("user_info", new JSONArray().put(new JSONObject().put("nickname", nickname)
                        .put("portrait", "").put("relation_follow", 0)))
                .put("action", action).put("source", new JSONObject().put("cover", ""))
                .put("text", new JSONObject().put("level1", "这只瓶子的釉色真好").put("level1_id", "501"))
                .put("interact_ext", card.toString());
    }

    /** Signed in, the message centre open, the account's message received; the row is pressed: the list it opens. */
    private View listAfter(long account, JSONObject content, int row) {
        MainActivity from = MeTab.open();
        StandInApp.signIn(from, "13812345678");
        MessageActivity centre = MeTab.tap(from, R.id.msg_notice_iv, MessageActivity.class); // the Me tab's bell
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the sessions load
        ChatMessageDBManager.getInstance(RuntimeEnvironment.getApplication())
                .receive(Collections.singletonList(new AccountMsg(account, content)));
        StandInApp.settle(); // stored by the app's receiver

        // findExactText must match the row title string whole; if it finds nothing, the
        // assertNotNull stops the test here.
        View entry = StandInApp.findExactText(centre.getWindow().getDecorView(), centre.getString(row));
        assertNotNull(entry);
        // Climbs from the title's text view until the parent is the RecyclerView, leaving entry on
        // the item view that takes the click; the loop has no other stopping point.
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent(); // the row
        }
        entry.performClick();
        // The row must start MessageActivity again, and the list shown is that second instance,
        // built from the same intent.
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        // Only the decor view is returned, so callers search the new list's whole window.
        return Robolectric.buildActivity(MessageActivity.class, opened).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theFansListShowsTheNewFan() throws JSONException {
        // The fans account with an empty action: the new fan's nickname must appear in the list.
        View list = listAfter(Constants.MESSAGE_FANS_PA, content("小鱼儿", ""), R.string.message_item_fans);
        assertNotNull(StandInApp.waitForText(list, "小鱼儿"));
    }

    @Test
    public void theFansListShowsAFanWhoseMessageHasNoInteraction() throws JSONException {
        JSONObject content = content("小鱼儿", "");
        // Without interact_ext, the fans list must still show the fan, so the list cannot depend
        // on the card string.
        content.remove("interact_ext");
        View list = listAfter(Constants.MESSAGE_FANS_PA, content, R.string.message_item_fans);
        assertNotNull(StandInApp.waitForText(list, "小鱼儿"));
    }

    @Test
    public void theLikesListShowsWhoLikedThePost() throws JSONException {
        // The action "zan" from the likes account; besides the nickname, the list must show the
        // like description string from resources.
        View list = listAfter(Constants.MESSAGE_LIKE_PA, content("阿福", "zan"), R.string.message_item_like);
        View liker = StandInApp.waitForText(list, "阿福");
        assertNotNull(liker);
        assertNotNull(StandInApp.findExactText(list, list.getContext().getString(R.string.message_like_desc)));
    }

    @Test
    public void theCommentsListShowsTheComment() throws JSONException {
        // The action "comment" from the comments account: both the commenter's nickname and the
        // level1 text must show.
        View list = listAfter(Constants.MESSAGE_COMMENT_PA, content("老周", "comment"), R.string.message_item_comment);
        assertNotNull(StandInApp.waitForText(list, "老周"));
        assertNotNull(StandInApp.findText(list, "这只瓶子的釉色真好"));
    }
}
