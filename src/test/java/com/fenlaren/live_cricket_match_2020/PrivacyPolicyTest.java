/*
 * Tests that PrivacyPolicy_Activity loads its policy from the backend into a WebView, once
 * directly and once after a failed first attempt followed by a retry. awaitPolicy waits until the
 * web view is shown, the progress bar and failure layout are gone and HTML has been loaded, then
 * checks the policy body.
 */
package com.fenlaren.live_cricket_match_2020;

import static com.fenlaren.live_cricket_match_2020.Backend.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.fenlaren.live_cricket_match_2020.activities.PrivacyPolicy_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    private PrivacyPolicy_Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private void awaitPolicy() throws Exception {
        WebView webView = activity.findViewById(R.id.webView);
        // All four conditions must hold at once; a recorded loadDataWithBaseURL call is the proof
        // that content arrived, which the visibility checks alone are not.
        await(() -> webView.isShown() && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && activity.findViewById(R.id.lyt_failed).getVisibility() == View.GONE
                && shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // The policy text must arrive wrapped in a body element, not as bare text.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<body><p>Test policy text</p></body>"));
    }

    @Test
    public void showsThePolicyFromTheBackend() throws Exception {
        activity = Robolectric.buildActivity(PrivacyPolicy_Activity.class).setup().get();
        awaitPolicy();
    }

    @Test
    public void afterAFailureRetryLoadsThePolicy() throws Exception {
        Backend.reachable(false);
        activity = Robolectric.buildActivity(PrivacyPolicy_Activity.class).setup().get();
        // A failure must show the failure layout with the progress bar hidden; the retry then has
        // to reach the same final state as a direct load.
        await(() -> activity.findViewById(R.id.lyt_failed).isShown() && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        Backend.reachable(true);
        activity.findViewById(R.id.failed_retry).performClick();
        awaitPolicy();
    }
}
