/*
 * Robolectric tests drive the search screen and the three player screens against the backend that
 * Backend.start() brings up before each test. search() opens the main screen, taps its search menu
 * item and builds Search_Activity from the intent that started() returns after that tap, so each
 * search test begins the way a user would. The search tests check two things: typed words reach
 * the result list, and a tapped row opens that channel's detail. A blank query must be turned
 * down. player() builds a player screen from a single extra and returns the view that screen
 * shows.
 */
package com.fenlaren.live_cricket_match_2020;

import static com.fenlaren.live_cricket_match_2020.Backend.await;
import static com.fenlaren.live_cricket_match_2020.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlaren.live_cricket_match_2020.activities.Act_MainManue;
import com.fenlaren.live_cricket_match_2020.activities.DetailChannel_Activity;
import com.fenlaren.live_cricket_match_2020.activities.RtmpPlayer_Activity;
import com.fenlaren.live_cricket_match_2020.activities.Search_Activity;
import com.fenlaren.live_cricket_match_2020.activities.StreamPlayer_Activity;
import com.fenlaren.live_cricket_match_2020.activities.YoutubePlayer_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndPlayersTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static Search_Activity search() {
        Act_MainManue main = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.search);
        return Robolectric.buildActivity(Search_Activity.class, started()).setup().get();
    }

    @Test
    public void searchFindsChannelsByTheTypedWords() throws Exception {
        Search_Activity activity = search();
        EditText words = activity.findViewById(R.id.search_text);
        // The words are in mixed case and reversed order, so the single expected hit "Ground Feed"
        // shows that matching ignores both case and word order.
        words.setText("feed GROUND");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills only after the backend answers, so the test waits until exactly one row
        // is present rather than reading the list at once.
        await(() -> list.getChildCount() == 1);
        assertEquals("Ground Feed", ((TextView) list.getChildAt(0).findViewById(R.id.channel_name)).getText().toString());
        list.getChildAt(0).performClick();
        // The row tap should have started the detail screen, and that intent carries the channel
        // id as the string extra "key.CHANNEL_ID".
        Intent detail = started();
        assertEquals(DetailChannel_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("key.CHANNEL_ID"));
    }

    @Test
    public void anEmptyQueryIsRefused() throws Exception {
        Search_Activity activity = search();
        ((EditText) activity.findViewById(R.id.search_text)).setText("   ");
        // The request count is taken here so that only requests made after this point are checked,
        // leaving out any the main screen made while it was set up.
        int requests = Backend.server.requests.size();
        // Three spaces count as an empty query: the click must show the toast and send no
        // get_search_results request.
        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals("Type the channel name to search", ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.server.requests.subList(requests, Backend.server.requests.size()).contains("get_search_results"));
    }

    private static <T extends android.app.Activity> android.view.View player(Class<T> screen, String key, String value) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
        // The player's own view is the first child of the android.R.id.content frame, which holds
        // the screen's content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void eachPlayerPlaysWhatItIsGiven() {
        VideoView stream = (VideoView) player(StreamPlayer_Activity.class, "url", "http://media.test/live.m3u8");
        assertEquals("http://media.test/live.m3u8", shadowOf(stream).getVideoURIString());
        VideoView rtmp = (VideoView) player(RtmpPlayer_Activity.class, "url", "rtmp://media.test/ground");
        assertEquals("rtmp://media.test/ground", shadowOf(rtmp).getVideoURIString());
        WebView youtube = (WebView) player(YoutubePlayer_Activity.class, "id", "vid13");
        // The YouTube player gets only a video id and must load the embed URL built from it, while
        // the other two players play their url extra unchanged.
        assertEquals("https://www.youtube.com/embed/vid13", shadowOf(youtube).getLastLoadedUrl());
    }
}
