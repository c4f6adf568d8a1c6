/*
 * Robolectric tests of the channel detail screens. DetailChannel_Activity is opened with a list
 * row's extras, while FCMDetail_Activity and OneSignalDetail_Activity get only a pushed id and
 * fetch the channel from the backend. Each test starts the backend in setUp, drives the screens by
 * clicks and menu items, and checks shown texts, started intents, the favorite icon and rows in
 * Database_Favorite_Handler. The helpers idle the main looper before reading views, and started()
 * consumes each intent, so every play or share helper expects exactly one new intent.
 */
package com.fenlaren.live_cricket_match_2020;

import static com.fenlaren.live_cricket_match_2020.Backend.await;
import static com.fenlaren.live_cricket_match_2020.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.live_cricket_match_2020.activities.Act_MainManue;
import com.fenlaren.live_cricket_match_2020.activities.DetailChannel_Activity;
import com.fenlaren.live_cricket_match_2020.activities.FCMDetail_Activity;
import com.fenlaren.live_cricket_match_2020.activities.OneSignalDetail_Activity;
import com.fenlaren.live_cricket_match_2020.activities.RtmpPlayer_Activity;
import com.fenlaren.live_cricket_match_2020.activities.StreamPlayer_Activity;
import com.fenlaren.live_cricket_match_2020.activities.YoutubePlayer_Activity;
import com.fenlaren.live_cricket_match_2020.databases.Database_Favorite_Handler;
import com.fenlaren.live_cricket_match_2020.models.Channel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent pushed(String id) {
        // A pushed screen receives only the id extra; everything it shows has to come from the
        // backend.
        return new Intent().putExtra("id", id);
    }

    private static List<String> texts(Activity activity) {
        // Runs pending main-thread work first, so views changed by posted tasks are read in their
        // current state.
        shadowOf(Looper.getMainLooper()).idle();
        return Backend.texts(activity.getWindow().getDecorView());
    }

    // Taps the image and returns the player started through the interstitial.
    private static Intent play(Activity activity, Class<?> player) {
        activity.findViewById(R.id.channel_image).performClick();
        Intent intent = started();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        // Every player must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    private static int icon(Activity activity) {
        // Compares the resource id the drawable was created from, which tells the filled heart
        // from the outline heart.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
    }

    private static String shareText(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share must start an ACTION_SEND intent; its text extra is returned for prefix checks.
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void detailShowsTheChannelSharesItAndOpensTheFittingPlayer() throws Exception {
        // Both this channel and the stream below have type "URL"; the rtmp address must lead to
        // RtmpPlayer_Activity and the http address to StreamPlayer_Activity, so the player depends
        // on the address as well as the type.
        DetailChannel_Activity rtmp = open(DetailChannel_Activity.class, Backend.detail("12", "Ground Feed", "rtmp://media.test/ground", "URL"));
        assertTrue(texts(rtmp).containsAll(List.of("Ground Feed", "Cricket")));
        assertTrue(shareText(rtmp).startsWith("Watch Ground Feed\n\nLive cricket channels"));
        assertEquals("rtmp://media.test/ground", play(rtmp, RtmpPlayer_Activity.class).getStringExtra("url"));

        // A YOUTUBE channel is played by VIDEO_ID ("vid13" from Backend.detail), not by its empty
        // URL.
        DetailChannel_Activity youtube = open(DetailChannel_Activity.class, Backend.detail("13", "Highlights Tube", "", "YOUTUBE"));
        assertEquals("vid13", play(youtube, YoutubePlayer_Activity.class).getStringExtra("id"));

        DetailChannel_Activity stream = open(DetailChannel_Activity.class, Backend.detail("11", "Test Match Stream", "http://media.test/live.m3u8", "URL"));
        assertEquals("http://media.test/live.m3u8", play(stream, StreamPlayer_Activity.class).getStringExtra("url"));

        // Going offline after the screen has opened: the tap must start no player and show a toast
        // instead.
        Backend.offline();
        stream.findViewById(R.id.channel_image).performClick();
        assertNull(started());
        assertEquals("A network connection is required to play this channel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFavoriteButtonAddsThenRemovesAndTheStateStays() throws Exception {
        Intent channel = Backend.detail("12", "Ground Feed", "rtmp://media.test/ground", "URL");
        DetailChannel_Activity detail = open(DetailChannel_Activity.class, channel);
        // The icon starts as the outline because no favorite row for id 12 exists yet in this
        // test.
        assertEquals(R.drawable.ic_favorite_outline_white, icon(detail));
        detail.findViewById(R.id.img_fav).performClick();
        assertEquals(R.drawable.ic_favorite_white, icon(detail));
        assertTrue(texts(detail).contains("Added to favorites"));
        // The stored row is read back by channel id and keeps the channel's URL.
        Channel stored = new Database_Favorite_Handler(detail).getFavRow("12").get(0);
        assertEquals("rtmp://media.test/ground", stored.channel_url);

        // A second screen on the same channel reads the stored row and opens with the filled icon,
        // so the state outlives the first screen.
        detail = open(DetailChannel_Activity.class, channel);
        assertEquals(R.drawable.ic_favorite_white, icon(detail));
        detail.findViewById(R.id.img_fav).performClick();
        assertEquals(R.drawable.ic_favorite_outline_white, icon(detail));
        assertTrue(texts(detail).contains("Removed from favorites"));
        assertTrue(new Database_Favorite_Handler(detail).getFavRow("12").isEmpty());
    }

    @Test
    public void aPushedChannelIsFetchedShownStoredAndPlayed() throws Exception {
        FCMDetail_Activity detail = open(FCMDetail_Activity.class, pushed("11"));
        // Polls, since the channel arrives from a background request.
        await(() -> texts(detail).contains("Test Match Stream"));
        assertEquals(View.GONE, detail.findViewById(R.id.lyt_failed_home).getVisibility());
        detail.findViewById(R.id.img_fav).performClick();
        assertEquals(R.drawable.ic_favorite_white, icon(detail));
        // The stored description ("Day one") can only come from the backend, because the intent
        // carried nothing but the id.
        assertEquals("Day one", new Database_Favorite_Handler(detail).getFavRow("11").get(0).channel_description);
        assertTrue(shareText(detail).startsWith("Watch Test Match Stream"));
        assertEquals("http://media.test/live.m3u8", play(detail, StreamPlayer_Activity.class).getStringExtra("url"));
    }

    /**
     * Returns the failure text only while the failure layout is actually shown, otherwise null.
     */
    private static String failure(Activity activity) {
        return activity.findViewById(R.id.lyt_failed_home).isShown()
                ? ((TextView) activity.findViewById(R.id.failed_message)).getText().toString() : null;
    }

    @Test
    public void aPushedChannelThatFailsSaysWhyAndRetryFetchesIt() throws Exception {
        // With the proxy refusing connections the fetch fails, and the screen must say "Failed to
        // load data".
        Backend.reachable(false);
        FCMDetail_Activity detail = open(FCMDetail_Activity.class, pushed("11"));
        await(() -> "Failed to load data".equals(failure(detail)));
        Backend.reachable(true);
        detail.findViewById(R.id.failed_retry).performClick();
        await(() -> texts(detail).contains("Test Match Stream"));
        assertNull(failure(detail));

        // With no active network the screen must show a different message from the
        // refused-connection case, here for id 999.
        Backend.offline();
        FCMDetail_Activity unknown = open(FCMDetail_Activity.class, pushed("999"));
        await(() -> "No internet connection".equals(failure(unknown)));
    }

    @Test
    public void beforeThePushedChannelLoadsTheTitleFavoriteAndShareWaitForIt() throws Exception {
        // Requests now hang, so both pushed screens stay in their not-yet-loaded state for the
        // whole loop.
        Backend.hanging();
        for (Class<? extends Activity> screen : List.of(FCMDetail_Activity.class, OneSignalDetail_Activity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, pushed("11")).setup();
            Activity detail = controller.get();
            ((AppBarLayout) detail.findViewById(R.id.appbar)).setExpanded(false, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", String.valueOf(((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle()));
            // Before the data arrives, tapping favorite stores no row and share starts no intent.
            detail.findViewById(R.id.img_fav).performClick();
            assertTrue(new Database_Favorite_Handler(detail).getFavRow("11").isEmpty());
            shadowOf(detail).clickMenuItem(R.id.share);
            assertNull(started());
            controller.destroy();
        }
    }

    @Test
    public void aOneSignalChannelIsShownPlayedAndBackGoesToTheMainScreen() throws Exception {
        OneSignalDetail_Activity detail = open(OneSignalDetail_Activity.class, pushed("13"));
        await(() -> texts(detail).contains("Highlights Tube"));
        assertEquals("vid13", play(detail, YoutubePlayer_Activity.class).getStringExtra("id"));
        // Back must start Act_MainManue and finish this screen, not only finish it.
        detail.onBackPressed();
        assertEquals(Act_MainManue.class.getName(), started().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
