/*
 * Shows the details of one channel whose id comes in the launching intent's "id" extra. Views are
 * looked up first, then a Retrofit request fills `post`, and Data_Display renders its name,
 * category, thumbnail and HTML description. Until the response arrives, `post` stays null, so the
 * collapsing-title listener, the favorite button and the share menu all check it before use.
 * Tapping the thumbnail opens a player, and pressing back opens the main screen. Both paths set
 * the `intent` field and then call FCBPassIntent, which reads it. Favorites live in a local
 * database keyed by the same id, independent of the network call.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Admob_Ads_Class;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Facebook_Ads_Class;
import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.callbacks.ChannelDetail_Callback;
import com.fenlaren.live_cricket_match_2020.databases.Database_Favorite_Handler;
import com.fenlaren.live_cricket_match_2020.models.Channel;
import com.fenlaren.live_cricket_match_2020.rests.RestApp_Adapter;
import com.fenlaren.live_cricket_match_2020.utils.Check_Network;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneSignalDetail_Activity extends AppCompatActivity {

    /**
     * Channel id taken from the "id" extra; it is both the API request parameter and the key for
     * the favorites database.
     */
    String id;
    AppBarLayout Layout_AppBar;
    View Parent_View;
    CoordinatorLayout Layout_Coordinator;
    CollapsingToolbarLayout ToolbarLayout_Collapsing;
    FloatingActionButton Action_Floating_Button;
    View Progress_View;
    ImageView Img_Channel;
    TextView ChannelName, ChannelCategory;
    WebView ChannelDescription;
    /**
     * Null until a detail response with status "ok" arrives; Data_Display and the thumbnail
     * listener it installs run only after it is set.
     */
    Channel post;
    Database_Favorite_Handler DataBase_Handler;
    Admob_Ads_Class objAdmob,objstartapp;
    Snackbar snackbar;
    /**
     * Content root of the activity, used as the snackbar anchor; onCreate declares a local `view`
     * that shadows it, so this field keeps the content root.
     */
    View view;
    /**
     * Target screen for FCBPassIntent; each navigation path assigns it immediately before calling
     * that method.
     */
    Intent intent;
    /**
     * The latest detail request, kept so onDestroy can cancel it; each retry replaces it with a
     * new call.
     */
    private Call<ChannelDetail_Callback> CallBack_Call = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.statapp_id), true);

        setContentView(R.layout.act_notif_detail);
        view = findViewById(android.R.id.content);
        LinearLayout adView = findViewById(R.id.StartAppBannerAd);
        objstartapp = new Admob_Ads_Class(getApplicationContext(), adView);
        View view = findViewById(R.id.BannerAdview);
        objAdmob = new Admob_Ads_Class(getApplicationContext(), view);
        objAdmob.ShowAdmob_Banner();
        Facebook_Ads_Class.FCBloadInterstitial();
        SetUp_Toolbar();
        DataBase_Handler = new Database_Favorite_Handler(getApplicationContext());
        Action_Floating_Button = findViewById(R.id.img_fav);
        // The id must be read before Action_Request and Add_Favorite, which both use it.
        id = getIntent().getStringExtra("id");
        Parent_View = findViewById(R.id.lyt_parent);
        Layout_Coordinator = findViewById(R.id.lyt_content);
        Progress_View = findViewById(R.id.lyt_progress);
        Img_Channel = findViewById(R.id.channel_image);
        ChannelName = findViewById(R.id.channel_name);
        ChannelCategory = findViewById(R.id.channel_category);
        ChannelDescription = findViewById(R.id.channel_description);
        // Must follow the findViewById lookups, since showFailedView and the response callback
        // touch those views; Add_Favorite reads only the local database and does not wait for the
        // request.
        Action_Request();
        Add_Favorite();
    }

    private void SetUp_Toolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
        Layout_AppBar = findViewById(R.id.appbar);
        Layout_AppBar.setExpanded(true);
        ToolbarLayout_Collapsing = findViewById(R.id.collapsing_toolbar);
        ToolbarLayout_Collapsing.setTitle("");

        // hiding & showing the title when toolbar expanded & collapsed
        Layout_AppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the title is currently set, so the else branch clears it once on
            // leaving the collapsed state rather than on every offset change.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks "not measured yet"; the total scroll range is read on the first
                // callback and cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 (expanded) down to -totalScrollRange (collapsed). For
                // example, with a range of 300, an offset of -300 gives 0, which means fully
                // collapsed. The title waits for the post to load.
                if (scrollRange + verticalOffset == 0 && post != null) {
                    ToolbarLayout_Collapsing.setTitle(post.category_name);
                    isShow = true;
                } else if (isShow) {
                    ToolbarLayout_Collapsing.setTitle("");
                    isShow = false;
                }
            }
        });
    }

    private void Action_Request() {

        // Resets to the content view with an empty message before each request; this is also the
        // retry path.
        showFailedView(false, "");
        Details_PostApi_Request();

    }

    private void Details_PostApi_Request() {
        // A new call object is built each time, because a Retrofit call can be enqueued only once.
        CallBack_Call = RestApp_Adapter.createAPI().getPostDetail(id);
        CallBack_Call.enqueue(new Callback<ChannelDetail_Callback>() {
            @Override
            public void onResponse(Call<ChannelDetail_Callback> call, Response<ChannelDetail_Callback> response) {
                ChannelDetail_Callback resp = response.body();
                // Success needs both a parsed body and status "ok"; an HTTP error leaves the body
                // null, and any other status also shows the failure view.
                if (resp != null && resp.status.equals("ok")) {
                    post = resp.post;
                    Data_Display();

                } else {
                    onFailed_Request();
                }
            }

            @Override
            public void onFailure(Call<ChannelDetail_Callback> call, Throwable t) {
                // A call cancelled from onDestroy also reaches onFailure; the check keeps that
                // from showing the failure view.
                if (!call.isCanceled())
                    onFailed_Request();
            }
        });

    }

    private void onFailed_Request() {
        // Picks the message: if a connection exists, the server or request failed and the generic
        // failure text is shown; otherwise the no-internet text.
        if (Check_Network.isConnect(this)) {
            showFailedView(true, getString(R.string.failed_text));
        } else {
            showFailedView(true, getString(R.string.no_internet_text));
        }
    }

    public void Data_Display() {
        ChannelName.setText(post.channel_name);
        ChannelCategory.setText(post.category_name);


        // YOUTUBE channels get a thumbnail built from video_id; every other type, including a null
        // channel_type, loads channel_image as a file name under the server's upload path.
        if (post.channel_type != null && post.channel_type.equals("YOUTUBE")) {
            Picasso.with(this)
                    .load("https://img.youtube.com/vi/" + post.video_id + "/mqdefault.jpg")
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(Img_Channel);
        } else {
            Picasso.with(this)
                    .load("http://stream-server.example/the_stream/upload/" + post.channel_image)
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(Img_Channel);
        }

        // Installed here rather than in onCreate so the click handler can rely on `post` being
        // loaded.
        Img_Channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Check_Network.isNetworkAvailable(OneSignalDetail_Activity.this)) {

                    if (post.channel_type != null && post.channel_type.equals("YOUTUBE")) {
                        intent = new Intent(OneSignalDetail_Activity.this, YoutubePlayer_Activity.class);
                        intent.putExtra("id", post.video_id);
                    } else {
                        if (post.channel_url != null && post.channel_url.startsWith("rtmp://")) {
                            intent = new Intent(OneSignalDetail_Activity.this, RtmpPlayer_Activity.class);
                            intent.putExtra("url", post.channel_url);
                        } else {
                            intent = new Intent(OneSignalDetail_Activity.this, StreamPlayer_Activity.class);
                            intent.putExtra("url", post.channel_url);
                        }

                    }
                    FCBPassIntent();

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
                }


            }
        });
        // The description WebView gets a white background and is made non-focusable.
        ChannelDescription.setBackgroundColor(Color.parseColor("#ffffff"));
        ChannelDescription.setFocusableInTouchMode(false);
        ChannelDescription.setFocusable(false);
        WebSettings settings = ChannelDescription.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        // The description is inserted as raw HTML into a minimal page whose body text is grey
        // (#525252).
        String text = "<html><head>"
                + "<style type=\"text/css\">body{color: #525252;}"
                + "</style></head>"
                + "<body>"
                + post.channel_description
                + "</body></html>";
        // With a null base URL, the page is loaded as UTF-8 data, matching the default encoding
        // set above.
        ChannelDescription.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Same rendering and click routing as Data_Display; the only difference is the `<html
     * dir='rtl'>` root, which lays the description out right to left.
     */
    public void DataRTL_Display() {
        ChannelName.setText(post.channel_name);
        ChannelCategory.setText(post.category_name);


        if (post.channel_type != null && post.channel_type.equals("YOUTUBE")) {
            Picasso.with(this)
                    .load("https://img.youtube.com/vi/" + post.video_id + "/mqdefault.jpg")
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(Img_Channel);
        } else {
            Picasso.with(this)
                    .load("http://stream-server.example/the_stream/upload/" + post.channel_image)
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(Img_Channel);
        }

        Img_Channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Check_Network.isNetworkAvailable(OneSignalDetail_Activity.this)) {

                    if (post.channel_type != null && post.channel_type.equals("YOUTUBE")) {
                        intent = new Intent(OneSignalDetail_Activity.this, YoutubePlayer_Activity.class);
                        intent.putExtra("id", post.video_id);
                    } else {
                        if (post.channel_url != null && post.channel_url.startsWith("rtmp://")) {
                            intent = new Intent(OneSignalDetail_Activity.this, RtmpPlayer_Activity.class);
                            intent.putExtra("url", post.channel_url);
                        } else {
                            intent = new Intent(OneSignalDetail_Activity.this, StreamPlayer_Activity.class);
                            intent.putExtra("url", post.channel_url);
                        }

                    }
                    FCBPassIntent();

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
                }


            }
        });
        ChannelDescription.setBackgroundColor(Color.parseColor("#ffffff"));
        ChannelDescription.setFocusableInTouchMode(false);
        ChannelDescription.setFocusable(false);
        WebSettings settings = ChannelDescription.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        String text = "<html dir='rtl'><head>"
                + "<style type=\"text/css\">body{color: #525252;}"
                + "</style></head>"
                + "<body>"
                + post.channel_description
                + "</body></html>";
        ChannelDescription.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Sets the initial icon from the database, then installs the toggle. If a row comes back but
     * its channel id differs from `id`, the icon keeps the layout's default.
     */
    public void Add_Favorite() {

        List<Channel> channelList = DataBase_Handler.getFavRow(id);
        if (channelList.size() == 0) {
            Action_Floating_Button.setImageResource(R.drawable.ic_favorite_outline_white);
        } else {
            if (channelList.get(0).getChannel_id().equals(id)) {
                Action_Floating_Button.setImageResource(R.drawable.ic_favorite_white);
            }
        }

        Action_Floating_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Queries the database again on each click, so the stored row, not the current
                // icon, decides whether this click adds or removes.
                List<Channel> channelList = DataBase_Handler.getFavRow(id);
                if (channelList.size() == 0) {
                    // The stored row is copied from the loaded "post", so this branch waits for
                    // the detail response to have arrived.
                    if (post == null) return;
                    // The stored row copies every field of the loaded post, so the favorites list
                    // can show the channel without another request.
                    DataBase_Handler.AddtoFavorite(new Channel(post.category_name,post.channel_id, post.channel_name, post.channel_image, post.channel_url, post.channel_description, post.channel_type, post.video_id));
                    snackbar = Snackbar
                            .make(OneSignalDetail_Activity.this.view, getResources().getString(R.string.favorite_added), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    Action_Floating_Button.setImageResource(R.drawable.ic_favorite_white);
                } else {
                    if (channelList.get(0).getChannel_id().equals(id)) {
                        // Removal needs only the channel id, so a Channel built from `id` alone is
                        // enough.
                        DataBase_Handler.RemoveFav(new Channel(id));
                        snackbar = Snackbar
                                .make(OneSignalDetail_Activity.this.view, getResources().getString(R.string.favorite_removed), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Action_Floating_Button.setImageResource(R.drawable.ic_favorite_outline_white);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local `id` is the menu item id and shadows the channel id field.
        int id = item.getItemId();

        if (id == R.id.share) {
            // Sharing before the detail has loaded consumes the click and does nothing.
            if (post == null) return true;

            // Html.fromHtml(...).toString() strips any markup in the string resources, leaving
            // plain text for the share intent.
            String title = Html.fromHtml(getResources().getString(R.string.share_title) + " " + post.channel_name).toString();

            String content = Html.fromHtml(getResources().getString(R.string.share_content)).toString();

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The shared text is the title, the content line and this package's store listing
            // link, separated by blank lines.
            share.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + content + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            share.setType("text/plain");
            startActivity(share);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles between content and failure layouts. The message is set even when hiding, which
     * clears it with "". The retry listener is reinstalled on every call, replacing the previous
     * one.
     */
    private void showFailedView(boolean show, String message) {
        View view = findViewById(R.id.lyt_failed_home);
        ((TextView) findViewById(R.id.failed_message)).setText(message);

        if (show) {
            Layout_Coordinator.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            Progress_View.setVisibility(View.GONE);
        } else {
            Layout_Coordinator.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            // The progress overlay hides 1500 ms later, whether or not the request has answered by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Progress_View.setVisibility(View.GONE);
                }
            }, 1500);
        }

        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action_Request();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens Act_MainManue through FCBPassIntent and finishes this screen, instead
        // of the default back behaviour.
        intent = new Intent(getApplicationContext(), Act_MainManue.class);
        FCBPassIntent();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a late response from updating this destroyed screen; onFailure skips
        // cancelled calls.
        CallBack_Call.cancel();
        super.onDestroy();
    }

    /**
     * Requires `intent` to be assigned first; it adds FLAG_ACTIVITY_NEW_TASK and then passes the
     * intent to Facebook_Ads_Class.
     */
    void FCBPassIntent() {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Facebook_Ads_Class(intent).ShowFacebook_Interstitial();
    }
}
