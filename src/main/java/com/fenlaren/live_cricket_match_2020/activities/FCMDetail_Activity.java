/*
 * Shows the detail screen for one channel, chosen by the "id" extra on the launching intent.
 * onCreate sets up the ads, the toolbar and the views, shows the local favorite state, and starts
 * a Retrofit request; a good response stores the post in Post_Channel and Data_Display fills the
 * name, category, thumbnail and HTML description, while a failed one swaps in a failure view with
 * a retry button. Post_Channel stays null until that response arrives, so the collapsing title,
 * share and favorite-add all check it first. A thumbnail tap picks a player activity from the
 * channel type and URL scheme, and onDestroy cancels any pending request.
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FCMDetail_Activity extends AppCompatActivity {

    Database_Favorite_Handler DataBase_Handler;
    FloatingActionButton Action_Floating_Button;
    View view;
    Snackbar snackbar;
    /**
     * The "id" extra from the launching intent; it is both the key sent to the detail API and the
     * key for the favorite rows.
     */
    String id;
    View Parent_View;
    CoordinatorLayout Layout_Coordinator;
    AppBarLayout Layout_AppBar;
    CollapsingToolbarLayout ToolbarLayout_Collapsing;
    View Progress_View;
    ImageView IMG_Channel;
    TextView ChannelName;
    TextView ChannelCategory;
    WebView ChannelDescription;
    /**
     * Null until a response with status "ok" arrives; a retry that succeeds replaces it.
     */
    Channel Post_Channel;

    Admob_Ads_Class objAdmob = null;
    Admob_Ads_Class objstartapp = null;

    /**
     * Built by a thumbnail tap and read by FCBPassIntent, which takes no parameter and reads this
     * field.
     */
    Intent intent;

    /**
     * Kept as a field so onDestroy can cancel the request; each retry overwrites it with a new
     * call.
     */
    private Call<ChannelDetail_Callback> CallBack_Call = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notif_detail);

        // START APP INIT

        LinearLayout StartAppBannerAd = findViewById(R.id.StartAppBannerAd);
        objstartapp = new Admob_Ads_Class(getApplicationContext(), StartAppBannerAd);

        // GOOGLE ADMOB INIT

        View BannerAdview = findViewById(R.id.BannerAdview);
        objAdmob = new Admob_Ads_Class(getApplicationContext(), BannerAdview);
        Admob_Ads_Class.ShowAdmob_Banner();

        // FACEBOOK INIT

        Facebook_Ads_Class.FCBloadInterstitial();

        Toolbar_SetUp();
        DataBase_Handler = new Database_Favorite_Handler(getApplicationContext());
        Action_Floating_Button = findViewById(R.id.img_fav);
        id = getIntent().getStringExtra("id");

        // These views must be found before requestAction, because FailedView_Show at once changes
        // the visibility of Layout_Coordinator and Progress_View.
        Parent_View = findViewById(R.id.lyt_parent);
        Layout_Coordinator = findViewById(R.id.lyt_content);
        Progress_View = findViewById(R.id.lyt_progress);
        IMG_Channel = findViewById(R.id.channel_image);
        ChannelName = findViewById(R.id.channel_name);
        ChannelCategory = findViewById(R.id.channel_category);
        ChannelDescription = findViewById(R.id.channel_description);
        requestAction();
        // The favorite state comes from the local database and is shown before the network result;
        // a tap to add before the post loads does nothing.
        Add_Favorite();

    }

    private void Toolbar_SetUp() {
        // Get Toolbar //
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
        Layout_AppBar = findViewById(R.id.appbar);
        Layout_AppBar.setExpanded(true);

        // Collapsing Toolbar //
        ToolbarLayout_Collapsing = findViewById(R.id.collapsing_toolbar);
        ToolbarLayout_Collapsing.setTitle("");
        Layout_AppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            // isShow records whether the category title is currently set, so leaving the collapsed
            // state clears the title once rather than on every scroll step.
            boolean isShow = false;
            int Scroll_Range = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // The total scroll range is read on the first offset callback and cached for later
                // ones.
                if (Scroll_Range == -1) Scroll_Range = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 when expanded to minus the range when collapsed. For
                // example, a range of 300 and an offset of -300 sum to 0, so the category name is
                // shown, once the post has loaded.
                if (Scroll_Range + verticalOffset == 0 && Post_Channel != null)
                {
                    ToolbarLayout_Collapsing.setTitle(Post_Channel.category_name);
                    isShow = true;
                } else if (isShow) {
                    ToolbarLayout_Collapsing.setTitle("");
                    isShow = false;
                }
            }
        });
    }

    private void requestAction() {
        // Shows the content and schedules the progress view to hide before the request starts, so
        // a retry resets the screen from the failure state.
        FailedView_Show(false, "");
        requestDetailsPostApi();
    }

    private void requestDetailsPostApi()
    {
        CallBack_Call = RestApp_Adapter.createAPI().getPostDetail(id);
        CallBack_Call.enqueue(new Callback<ChannelDetail_Callback>()
        {
            @Override
            public void onResponse(Call<ChannelDetail_Callback> call, Response<ChannelDetail_Callback> response)
            {
                ChannelDetail_Callback Response_Callback = response.body();
                // Retrofit gives a null body for a non-success HTTP response, so that case and any
                // status other than "ok" both go to the failure view.
                if (Response_Callback == null || !Response_Callback.status.equals("ok")) { onFailRequest(); return; }
                Post_Channel = Response_Callback.post;
                Data_Display();
            }
            @Override
            public void onFailure(Call<ChannelDetail_Callback> call, Throwable t) { if  (!call.isCanceled()) onFailRequest(); }
        });
    }

    private void onFailRequest()
    {
        // With a connection the failure is treated as a request error and shows failed_text; with
        // none it shows no_internet_text.
        if (Check_Network.isConnect(this)) { FailedView_Show(true, getString(R.string.failed_text)); }
        else { FailedView_Show(true, getString(R.string.no_internet_text)); }
    }

    public void Data_Display()
    {
        ChannelName.setText(Post_Channel.channel_name);
        ChannelCategory.setText(Post_Channel.category_name);
        // The type check is null-safe; a "YOUTUBE" channel gets its thumbnail from video_id, while
        // any other type, or a null type, appends channel_image to a fixed upload path.
        if ((Post_Channel.channel_type != null) && (Post_Channel.channel_type.equals("YOUTUBE"))) {
            Picasso.with(this).load("https://img.youtube.com/vi/" + Post_Channel.video_id + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(IMG_Channel);
        } else {
            Picasso.with(this).load("http://media-host.example/the_stream/upload/" + Post_Channel.channel_image).placeholder(R.drawable.ic_thumbnail).into(IMG_Channel);
        }

        // The listener reads Post_Channel when tapped, not when set, so it always uses the latest
        // loaded post.
        IMG_Channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Check_Network.isNetworkAvailable(FCMDetail_Activity.this)) {
                    if ((Post_Channel.channel_type != null) && (Post_Channel.channel_type.equals("YOUTUBE"))) {
                        intent = new Intent(FCMDetail_Activity.this, YoutubePlayer_Activity.class);
                        intent.putExtra("id", Post_Channel.video_id);
                    } else if (Post_Channel.channel_url == null || !Post_Channel.channel_url.startsWith("rtmp://")) {
                        intent = new Intent(FCMDetail_Activity.this, StreamPlayer_Activity.class);
                        intent.putExtra("url", Post_Channel.channel_url);
                    } else {
                        intent = new Intent(FCMDetail_Activity.this, RtmpPlayer_Activity.class);
                        intent.putExtra("url", Post_Channel.channel_url);
                    }
                    // This activity never calls startActivity for the player itself; the built
                    // intent goes only through FCBPassIntent.
                    FCBPassIntent();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ChannelDescription.setBackgroundColor(Color.parseColor("#ffffff"));
        // The description WebView is not focusable, so touching it does not take focus from the
        // rest of the screen.
        ChannelDescription.setFocusableInTouchMode(false);
        ChannelDescription.setFocusable(false);
        WebSettings webSettings = ChannelDescription.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // The default font size comes from an integer resource rather than from the WebView's own
        // default.
        webSettings.setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        // HTML //
        // The description is wrapped in a minimal page that sets the text color; no base URL is
        // given.
        String theme_color = "<html><head><style type=\"text/css\">body{color: #525252;}</style></head><body>";
        String htmlText = theme_color + Post_Channel.channel_description + "</body></html>";
        // The description HTML is inserted into the page exactly as received from the server; with
        // a null base URL, relative links in it have no origin to resolve against.
        ChannelDescription.loadDataWithBaseURL(null, htmlText, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Matches Data_Display step for step; the only difference is dir='rtl' on the html element, so
     * any change to one has to be copied to the other.
     */
    public void DataRTL_Display()
    {
        ChannelName.setText(Post_Channel.channel_name);
        ChannelCategory.setText(Post_Channel.category_name);
        if ((Post_Channel.channel_type != null) && (Post_Channel.channel_type.equals("YOUTUBE"))) {
            Picasso.with(this).load("https://img.youtube.com/vi/" + Post_Channel.video_id + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(IMG_Channel);
        } else {
            Picasso.with(this).load("http://media-host.example/the_stream/upload/" + Post_Channel.channel_image).placeholder(R.drawable.ic_thumbnail).into(IMG_Channel);
        }

        IMG_Channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Check_Network.isNetworkAvailable(FCMDetail_Activity.this)) {
                    if ((Post_Channel.channel_type != null) && (Post_Channel.channel_type.equals("YOUTUBE"))) {
                        intent = new Intent(FCMDetail_Activity.this, YoutubePlayer_Activity.class);
                        intent.putExtra("id", Post_Channel.video_id);
                    } else if (Post_Channel.channel_url == null || !Post_Channel.channel_url.startsWith("rtmp://")) {
                        intent = new Intent(FCMDetail_Activity.this, StreamPlayer_Activity.class);
                        intent.putExtra("url", Post_Channel.channel_url);
                    } else {
                        intent = new Intent(FCMDetail_Activity.this, RtmpPlayer_Activity.class);
                        intent.putExtra("url", Post_Channel.channel_url);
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
        WebSettings webSettings = ChannelDescription.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        // HTML //
        String theme_color = "<html dir='rtl'><head><style type=\"text/css\">body{color: #525252;}</style></head><body>";
        String htmlText = theme_color + Post_Channel.channel_description + "</body></html>";
        ChannelDescription.loadDataWithBaseURL(null, htmlText, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Sets the button icon from the database once, then asks the database again on each tap, so
     * the icon follows the stored row and not a cached flag.
     */
    public void Add_Favorite()
    {
        List<Channel> Favorite_List = DataBase_Handler.getFavRow(id);
        // With no row the outline icon is shown; if a row comes back whose channel id differs from
        // id, neither branch runs and the layout's default icon stays.
        if ((Favorite_List.size() == 0) ) {
            Action_Floating_Button.setImageResource(R.drawable.ic_favorite_outline_white);
        } else if(Favorite_List.get(0).getChannel_id().equals(id)) {
            Action_Floating_Button.setImageResource(R.drawable.ic_favorite_white);
        }
        Action_Floating_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Channel> Favorite_List = DataBase_Handler.getFavRow(id);
                if ((Favorite_List.size() == 0) ) {
                    // Adding stores a copy of the loaded post's fields, so it waits for the post;
                    // removing needs only the id.
                    if (Post_Channel == null) return;
                    // Stores all eight fields of the loaded post, in the order the Channel
                    // constructor takes them.
                    DataBase_Handler.AddtoFavorite(new Channel(Post_Channel.category_name, Post_Channel.channel_id, Post_Channel.channel_name, Post_Channel.channel_image, Post_Channel.channel_url,Post_Channel.channel_description,Post_Channel.channel_type, Post_Channel.video_id));
                    snackbar = Snackbar.make(view, getResources().getString(R.string.favorite_added), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    Action_Floating_Button.setImageResource(R.drawable.ic_favorite_white);
                } else if(Favorite_List.get(0).getChannel_id().equals(id)) {
                    // Removal builds a Channel from the id alone, so it works even if the post
                    // failed to load.
                    DataBase_Handler.RemoveFav(new Channel(id));
                    snackbar = Snackbar.make(view, getResources().getString(R.string.favorite_removed), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    Action_Floating_Button.setImageResource(R.drawable.ic_favorite_outline_white);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // This local id is the menu item id and hides the channel id field inside this method.
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share:
                // Sharing needs the channel name, so before the post loads the tap is consumed and
                // does nothing.
                if (Post_Channel == null) return true;
                String Str_Title = Html.fromHtml(getResources().getString(R.string.share_title)+" "+Post_Channel.channel_name).toString();
                String Str_Content = Html.fromHtml(getResources().getString(R.string.share_content)).toString();
                Intent Intent_Share = new Intent();
                Intent_Share.setAction(Intent.ACTION_SEND);
                // The shared text is the title with the channel name, a blank line, the content
                // string, another blank line, then the store listing link for this app's package.
                Intent_Share.putExtra(Intent.EXTRA_TEXT, Str_Title + "\n\n" + Str_Content + "\n\nhttps://play.google.com/store/apps/details?id=" +getPackageName());
                Intent_Share.setType("text/plain");
                startActivity(Intent_Share);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With status true the failure view replaces the content and the spinner hides at once; with
     * false the content shows and the spinner hides 1500 ms later.
     */
    private void FailedView_Show(boolean status, String message) {
        View lyt_failed = findViewById(R.id.lyt_failed_home);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (status) {
            Layout_Coordinator.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
            Progress_View.setVisibility(View.GONE);
        } else {
            Layout_Coordinator.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
            // A Handler built with no arguments posts to the looper of the calling thread, here
            // the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Progress_View.setVisibility(View.GONE);
                }
            }, 1500);
        }
        // The retry listener is set again on every call, each time replacing the one before.
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAction();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling leads to onFailure with isCanceled true, which that callback ignores.
        CallBack_Call.cancel();
        super.onDestroy();
    }
    void FCBPassIntent() {
        // FLAG_ACTIVITY_NEW_TASK is set on the player intent before it goes to a new
        // Facebook_Ads_Class along with the call to ShowFacebook_Interstitial.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Facebook_Ads_Class(intent).ShowFacebook_Interstitial();
    }
}
