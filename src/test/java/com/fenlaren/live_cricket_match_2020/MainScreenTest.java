/*
 * Robolectric tests of Act_MainManue: the drawer, the recent list loaded from the backend,
 * category tabs, favorites, the about page, the drawer's rate, more-apps and share items, and the
 * rate dialog shown on back. The helpers read channel names from the RecyclerView's attached rows,
 * pick drawer items by calling onNavigationItemSelected directly and then idling the looper, and
 * return a TextView's text only when it is shown. Lists load in the background, so every check on
 * them goes through await.
 */
package com.fenlaren.live_cricket_match_2020;

import static com.fenlaren.live_cricket_match_2020.Backend.await;
import static com.fenlaren.live_cricket_match_2020.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlaren.live_cricket_match_2020.activities.Act_MainManue;
import com.fenlaren.live_cricket_match_2020.activities.DetailChannel_Activity;
import com.fenlaren.live_cricket_match_2020.activities.PrivacyPolicy_Activity;
import com.fenlaren.live_cricket_match_2020.tab.TabRecent_Fragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String PACKAGE = "com.fenlaren.live_cricket_match_2020";

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static List<String> names(Act_MainManue activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // Reads only the rows attached as children, so the result reflects what is laid out on
        // screen, not the adapter's whole data.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.channel_name)).getText().toString());
        }
        return names;
    }

    private static void openRow(Act_MainManue activity, int row, String channelId) {
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        Intent detail = started();
        assertEquals(DetailChannel_Activity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the tapped channel's id under key.CHANNEL_ID.
        assertEquals(channelId, detail.getStringExtra("key.CHANNEL_ID"));
    }

    private static void choose(Act_MainManue activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // The handler must return true, meaning it consumed the item.
        assertTrue(activity.onNavigationItemSelected(navigation.getMenu().findItem(item)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Act_MainManue activity, int id) {
        View view = activity.findViewById(id);
        // Returns null when the view is hidden, so asserting null proves it is off screen.
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void startShowsTheDrawerAndTheRecentChannels() throws Exception {
        Act_MainManue activity = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabRecent_Fragment);

        // The exact order of the recent tab, which differs from the order the first category tab
        // shows later.
        List<String> recent = Arrays.asList("Highlights Tube", "Ground Feed", "Test Match Stream");
        await(() -> names(activity).equals(recent));
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        Intent detail = started();
        assertEquals(DetailChannel_Activity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is Ground Feed; its extras carry the backend's image name and description, and an
        // empty VIDEO_ID for a URL channel.
        assertEquals(Arrays.asList("Cricket", "12", "Ground Feed", "g.png", "rtmp://media.test/ground", "Pitch view", "URL", ""),
                Arrays.asList(detail.getStringExtra("key.CHANNEL_CATEGORY"), detail.getStringExtra("key.CHANNEL_ID"),
                        detail.getStringExtra("key.CHANNEL_NAME"), detail.getStringExtra("key.CHANNEL_IMAGE"),
                        detail.getStringExtra("key.CHANNEL_URL"), detail.getStringExtra("key.CHANNEL_DESCRIPTION"),
                        detail.getStringExtra("key.CHANNEL_TYPE"), detail.getStringExtra("key.VIDEO_ID")));
    }

    @Test
    public void aFailedListSaysWhyAndRetryLoadsIt() throws Exception {
        // Three stages on one activity: refused proxy, then no network, then reachable; each retry
        // replaces the earlier message.
        Backend.reachable(false);
        Act_MainManue activity = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        await(() -> "Failed to load data".equals(shown(activity, R.id.failed_message)));

        Backend.offline();
        activity.findViewById(R.id.failed_retry).performClick();
        await(() -> "No internet connection".equals(shown(activity, R.id.failed_message)));

        Backend.reachable(true);
        activity.findViewById(R.id.failed_retry).performClick();
        // Three names means the recent list loaded in full, and the failure text is then hidden.
        await(() -> names(activity).size() == 3);
        assertNull(shown(activity, R.id.failed_message));
    }

    @Test
    public void categoryTabsListTheirChannels() throws Exception {
        Act_MainManue activity = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        choose(activity, R.id.drawer_category);
        // The first category tab lists its two channels; tab 1 holds only Highlights Tube and tab
        // 2 is empty.
        await(() -> names(activity).equals(Arrays.asList("Test Match Stream", "Ground Feed")));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());

        tabs.getTabAt(1).select();
        await(() -> names(activity).equals(Collections.singletonList("Highlights Tube")));
        openRow(activity, 0, "13");

        tabs.getTabAt(2).select();
        // An empty category shows the no_item text instead of rows.
        await(() -> "No channel found".equals(shown(activity, R.id.no_item)));
    }

    @Test
    public void favoritesListWhatTheDetailButtonStored() throws Exception {
        ActivityController<Act_MainManue> main = Robolectric.buildActivity(Act_MainManue.class).setup();
        Act_MainManue activity = main.get();
        choose(activity, R.id.drawer_favorite);
        await(() -> "No favorite channels yet".equals(shown(activity, R.id.no_item)));

        // The favorite is added from a separate detail screen, which writes to the same favorites
        // database.
        Robolectric.buildActivity(DetailChannel_Activity.class, Backend.detail("12", "Ground Feed", "rtmp://media.test/ground", "URL"))
                .setup().get().findViewById(R.id.img_fav).performClick();
        // The favorites list is expected to reload when the main screen resumes, which this pause
        // and resume triggers.
        main.pause().resume();
        await(() -> names(activity).equals(Collections.singletonList("Ground Feed")));
        assertNull(shown(activity, R.id.no_item));
        openRow(activity, 0, "12");
    }

    @Test
    public void aboutShowsNameAndVersionAndOpensThePrivacyPolicy() throws Exception {
        Act_MainManue activity = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        choose(activity, R.id.drawer_about);
        List<String> texts = Backend.texts(activity.findViewById(R.id.fragment_container));
        // Passing the texts as the message shows everything found if the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Live Cricket Match 2020", "Version 1.2")));
        activity.findViewById(R.id.about_app_privacy_policy).performClick();
        assertEquals(PrivacyPolicy_Activity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void drawerRatesMoreAppsAndShares() throws Exception {
        Act_MainManue activity = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        choose(activity, R.id.drawer_rate);
        // Rating first tries the market: address for the package.
        assertEquals("market://details?id=" + PACKAGE, started().getDataString());
        choose(activity, R.id.drawer_more);
        assertEquals(activity.getString(R.string.play_more_apps), started().getDataString());
        choose(activity, R.id.drawer_share);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Live Cricket Match 2020\n\nLive cricket channels, free on your phone.\n\n"
                + "https://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        // With no store app, rating opens the store's web page.
        String web = "http://play.google.com/store/apps/details?id=" + PACKAGE;
        // With checkActivities on, starting an intent that nothing resolves throws; only the web
        // URL gets a resolver, so the market: attempt fails and rating falls back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.test";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(activity, R.id.drawer_rate);
        assertEquals(web, started().getDataString());
    }

    private static AlertDialog back(Act_MainManue activity) {
        activity.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksToRateAndEachButtonActs() throws Exception {
        Act_MainManue activity = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it and shows no dialog.
        assertNull(back(activity));
        drawer.closeDrawer(GravityCompat.START, false);

        // The negative button thanks the user with a toast and keeps the screen open.
        press(back(activity), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // The positive button opens the store page and finishes the screen.
        press(back(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + PACKAGE, started().getDataString());
        assertTrue(activity.isFinishing());

        // A fresh activity is needed, since the first one is already finishing.
        Act_MainManue second = Robolectric.buildActivity(Act_MainManue.class).setup().get();
        // The neutral button shows its own toast and finishes the screen.
        press(back(second), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Thanks for using This App", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }
}
