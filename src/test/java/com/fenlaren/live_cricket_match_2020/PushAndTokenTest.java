/*
 * Tests push notifications and device token registration. setUp starts the backend and a
 * FireBase_MessagingService; start sets the ANDROID_ID that Act_MainManue registers under and then
 * opens that screen. Token tests read the server's recorded request pages and its devices map.
 * Push tests call onMessageReceived and inspect the dialog shown over the current screen.
 * Notification tests open the main screen with notification extras, then check the started intents
 * and the notifications table of DatabaseHelper.
 */
package com.fenlaren.live_cricket_match_2020;

import static com.fenlaren.live_cricket_match_2020.Backend.await;
import static com.fenlaren.live_cricket_match_2020.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.FireBase_Notifications.FireBase_MessagingService;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.FireBase_Notifications.dbpckg.DatabaseHelper;
import com.fenlaren.live_cricket_match_2020.activities.Act_MainManue;
import com.fenlaren.live_cricket_match_2020.activities.DetailChannel_Activity;
import com.fenlaren.live_cricket_match_2020.activities.FCMDetail_Activity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushAndTokenTest {

    private FireBase_MessagingService service;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        service = Robolectric.setupService(FireBase_MessagingService.class);
    }

    private static Act_MainManue start(String androidId) {
        // The server keys devices by this ANDROID_ID, so each test uses its own id to keep devices
        // apart on the server shared by the whole run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return Robolectric.buildActivity(Act_MainManue.class).setup().get();
    }

    // The token pages posted to while the main screen starts once more.
    private List<String> tokenPagesOnNextStart(String androidId) throws Exception {
        // The list is shared across the whole run, so only the entries added after index before
        // are looked at.
        List<String> requests = Backend.server.requests;
        int before = requests.size();
        start(androidId);
        // Waits until this start has queried the device's token with get_user_token.
        await(() -> requests.subList(before, requests.size()).contains("get_user_token"));
        // About 20 more rounds of looper time and sleep give any register or update post that
        // follows the query time to be sent.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<String> pages = new ArrayList<>(requests.subList(before, requests.size()));
        // Keeps only the two token pages, in the order they were sent.
        pages.retainAll(Arrays.asList("token-register.php", "token-update.php"));
        return pages;
    }

    @Test
    public void aNewTokenRegistersTheDeviceThenUpdatesItOnce() throws Exception {
        service.onNewToken("token-1");
        start("device-1");
        // Registration happens in the background after start, so it is awaited.
        await(() -> Backend.server.devices.containsKey("device-1"));
        Map<String, String> device = Backend.server.devices.get("device-1");
        assertEquals("token-1", device.get("user_android_token"));
        assertEquals("3 (1.2)", device.get("user_app_version"));
        // Registration stores exactly six fields, among them the token and the version text "3
        // (1.2)".
        assertEquals(6, device.size());

        service.onNewToken("token-2");
        // A changed token must cause exactly one update post and no new registration; the device
        // map fetched earlier then shows token-2.
        assertEquals(Arrays.asList("token-update.php"), tokenPagesOnNextStart("device-1"));
        assertEquals("token-2", device.get("user_android_token"));

        // With the token unchanged, a further start posts neither page.
        assertTrue(tokenPagesOnNextStart("device-1").isEmpty());
    }

    @Test
    public void withNoNetworkAnUnknownDeviceIsToldSo() throws Exception {
        service.onNewToken("token-3");
        // Offline with a device that was never registered: only a toast appears, and the server
        // never learns the device.
        Backend.offline();
        start("device-offline");
        await(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Backend.server.devices.containsKey("device-offline"));
    }

    private static AlertDialog push(FireBase_MessagingService service, String id) {
        // The message contains HTML tags and an image URL with a space; the dialog must show the
        // text with the tags removed.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("id", id)
                .addData("title", "Toss").addData("message", "India <b>bat</b> first").addData("image_url", "http://media.test/toss 1.png").build());
        // Idles so the dialog posted by the service is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Backend.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Toss", "India bat first")));
        return dialog;
    }

    @Test
    public void aPushWhileOpenShowsTheDialogInItsTwoForms() throws Exception {
        start("device-push");
        // Id "0" gives a single OK button with the negative button gone, while a channel id gives
        // Dismiss and Read More.
        AlertDialog dialog = push(service, "0");
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialog = push(service, "13");
        assertEquals("Dismiss", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Read More", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Read More opens FCMDetail_Activity with the pushed id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = started();
        assertEquals(FCMDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("id"));
    }

    @Test
    public void aPushAfterTurningTheScreenOrOverAChannelShowsTheDialogToo() throws Exception {
        // recreate() replaces the main screen with a new instance, and the push must still show
        // its dialog; the second push comes with a detail screen opened on top.
        Robolectric.buildActivity(Act_MainManue.class).setup().recreate();
        assertEquals("OK", push(service, "0").getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Robolectric.buildActivity(DetailChannel_Activity.class, Backend.detail("11", "Test Match Stream", "", "URL")).setup();
        assertEquals("OK", push(service, "0").getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void openedFromANotificationItFollowsTheIdOrTheLink() throws Exception {
        Intent withId = new Intent(RuntimeEnvironment.getApplication(), Act_MainManue.class).putExtra("id", "11");
        // An id extra makes the main screen forward straight to FCMDetail_Activity with that id.
        Robolectric.buildActivity(Act_MainManue.class, withId).setup();
        Intent detail = started();
        assertEquals(FCMDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("id"));

        Intent withLink = new Intent(RuntimeEnvironment.getApplication(), Act_MainManue.class)
                .putExtra("applink", "http://apps.test/next").putExtra("appname", "Next App");
        // With an applink the main screen opens the link with ACTION_VIEW, finishes itself and
        // stores the link with its app name.
        Act_MainManue activity = Robolectric.buildActivity(Act_MainManue.class, withLink).setup().get();
        assertTrue(activity.isFinishing());
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://apps.test/next", link.getDataString());
        // The stored row is found by its link, and its appname must match the extra.
        try (Cursor row = new DatabaseHelper(activity).getReadableDatabase()
                .rawQuery("SELECT appname FROM notifications WHERE applink = ?", new String[]{"http://apps.test/next"})) {
            assertTrue(row.moveToFirst());
            assertEquals("Next App", row.getString(0));
        }

        // A channel opened from a list is no notification: it stores no row, opened or resumed.
        long rows = DatabaseUtils.queryNumEntries(new DatabaseHelper(activity).getReadableDatabase(), "notifications");
        // Counting rows before and after lets the check hold whatever rows earlier steps left;
        // open, pause and resume must add none.
        Robolectric.buildActivity(DetailChannel_Activity.class, Backend.detail("11", "Test Match Stream", "", "URL")).setup().pause().resume();
        assertEquals(rows, DatabaseUtils.queryNumEntries(new DatabaseHelper(activity).getReadableDatabase(), "notifications"));
    }
}
