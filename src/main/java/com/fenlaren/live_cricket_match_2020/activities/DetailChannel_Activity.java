/*
 * Shows one channel's details from intent extras: name, category, thumbnail and an HTML
 * description in a WebView, plus a favorite toggle stored through Database_Favorite_Handler.
 * onCreate copies the extras into the *_Strng fields before setupToolbar, Layout_Normal and
 * Add_in_Favorite run, because all three read those fields. Tapping the thumbnail builds a player
 * intent, chosen by channel type or URL scheme, and gives it to FCBPassIntent. onResume and
 * onNewIntent handle notification extras: they store "appname"/"applink" through DatabaseHelper
 * and open any "applink" value with a viewing intent.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Admob_Ads_Class;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Facebook_Ads_Class;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.FireBase_Notifications.dbpckg.DatabaseHelper;
import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.databases.Database_Favorite_Handler;
import com.fenlaren.live_cricket_match_2020.models.Channel;
import com.fenlaren.live_cricket_match_2020.utils.Check_Network;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailChannel_Activity extends AppCompatActivity {

    /**
     * Filled from intent extras in onCreate, and any missing extra stays null. A ChannelType_Strng
     * of "YOUTUBE" switches thumbnail and playback to Video_ID_Strng; any other value uses
     * Images_Strng and URL_Strng.
     */
    String ID_Strng,Name_Strng,Images_Strng,URL_Strng,Description_Strng,Category_Strng,Video_ID_Strng,ChannelType_Strng;

    ImageView Img_Channel;
    TextView Name_Channel,Category_Channel;
    WebView Description_Channel;
    AppBarLayout BarLayout_App;
    CollapsingToolbarLayout collapsing_ToolbarLayout;
    View view;
    Database_Favorite_Handler databaseHandler;
    Snackbar snackbar;
    /**
     * Player intent that the thumbnail click handlers assign and FCBPassIntent reads. It stays
     * null until a tap with network available, so FCBPassIntent must only run after such an
     * assignment.
     */
    Intent intent;
    FloatingActionButton floatingActionButton;
    /**
     * Both are Admob_Ads_Class instances: objstartapp wraps the LinearLayout container and
     * objAdmob wraps the banner view.
     */
    Admob_Ads_Class objAdmob,objstartapp;
    BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail);


        // Root content view, kept as the anchor for the favorite Snackbars.
        this.view = findViewById(android.R.id.content);

        //StartApp banner container
        LinearLayout linearLayout = findViewById(R.id.StartAppBannerAd);
        objstartapp = new Admob_Ads_Class(getApplicationContext(),linearLayout);


        //AdMob banner Ad
        View bannerViewAdmob = findViewById(R.id.BannerAdview);
        objAdmob = new Admob_Ads_Class(getApplicationContext(),bannerViewAdmob);
        // Static call made after objAdmob has been built with the banner view.
        Admob_Ads_Class.ShowAdmob_Banner();


        //Facebook interstitial Ad
        Facebook_Ads_Class.FCBloadInterstitial();

        // Push receiver from Act_MainManue; it is only registered between onResume and onPause.
        broadcastReceiver = Act_MainManue.Push_Receiver(this);
        databaseHandler = new Database_Favorite_Handler(getApplicationContext());
        floatingActionButton = findViewById(R.id.img_fav);

        // This local hides the intent field, which stays null here; only the extras are read from
        // it.
        Intent intent = getIntent();
        if (intent != null){
            Category_Strng=intent.getStringExtra("key.CHANNEL_CATEGORY");
            ID_Strng=intent.getStringExtra("key.CHANNEL_ID");
            Name_Strng=intent.getStringExtra("key.CHANNEL_NAME");
            Images_Strng=intent.getStringExtra("key.CHANNEL_IMAGE");
            URL_Strng=intent.getStringExtra("key.CHANNEL_URL");
            Description_Strng=intent.getStringExtra("key.CHANNEL_DESCRIPTION");
            ChannelType_Strng=intent.getStringExtra("key.CHANNEL_TYPE");
            Video_ID_Strng=intent.getStringExtra("key.VIDEO_ID");

        }
        // The collapse listener set up here reads Category_Strng later, at scroll time, so the
        // extras are already in place by then.
        setupToolbar();

        Img_Channel = findViewById(R.id.channel_image);
        Name_Channel = findViewById(R.id.channel_name);
        Category_Channel = findViewById(R.id.channel_category);
        Description_Channel = findViewById(R.id.channel_description);

        // The views must be looked up first, since Layout_Normal sets text and listeners on them.
        // Add_in_Favorite needs databaseHandler and floatingActionButton from above.
        Layout_Normal();
        Add_in_Favorite();
        // The launch intent goes through the notification handling here, and onResume sends it
        // through again.
        onNewIntent(getIntent());
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Titles start empty so nothing shows while the bar is expanded; the listener below
            // shows the category only once the bar is fully collapsed.
            getSupportActionBar().setTitle("");
        }

        BarLayout_App = findViewById(R.id.appbar);
        BarLayout_App.setExpanded(true);

        collapsing_ToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsing_ToolbarLayout.setTitle("");

        BarLayout_App.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // scrollRange is measured on the first callback, with -1 meaning not yet measured.
            // isShow records whether the title is showing, so the empty title is set only once on
            // leaving the collapsed state.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffSet) {

                if (scrollRange == -1) {

                    scrollRange = appBarLayout.getTotalScrollRange();

                }

                // verticalOffSet runs from 0 when expanded down to -scrollRange when collapsed.
                // With a range of 300, an offset of -300 gives 0 and shows the category; a later
                // offset of -299 gives 1 and clears it.
                if (scrollRange + verticalOffSet == 0) {

                    collapsing_ToolbarLayout.setTitle(Category_Strng);
                    isShow = true;

                } else if (isShow) {

                    collapsing_ToolbarLayout.setTitle("");
                    isShow = false;

                }
            }

        });

    }

 /**
  * Fills the views for left-to-right display, wires the thumbnail tap to a player and loads the
  * description page.
  */
 public void Layout_Normal(){

        Name_Channel.setText(Name_Strng);
        Category_Channel.setText(Category_Strng);


     // YouTube channels take their thumbnail from Video_ID_Strng; others append Images_Strng to a
     // fixed upload path. The placeholder shows while the image loads.
     if (ChannelType_Strng!=null &&  ChannelType_Strng.equals("YOUTUBE")){
         Picasso.with(DetailChannel_Activity.this)
                 .load("https://img.youtube.com/vi/"+Video_ID_Strng+"/mqdefault.jpg")
                 .placeholder(R.drawable.ic_thumbnail).into(Img_Channel);
     }else {

         Picasso.with(DetailChannel_Activity.this)
                 .load("http://streams.example/the_stream/upload/" + Images_Strng)
                 .placeholder(R.drawable.ic_thumbnail).into(Img_Channel);
     }

     Img_Channel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             if (Check_Network.isNetworkAvailable(DetailChannel_Activity.this)) {

                 if (ChannelType_Strng != null && ChannelType_Strng.equals("YOUTUBE")) {
                     intent = new Intent(DetailChannel_Activity.this, YoutubePlayer_Activity.class);
                     intent.putExtra("id", Video_ID_Strng);

                 } else if (URL_Strng != null && URL_Strng.startsWith("rtmp://")) {
                     intent = new Intent(DetailChannel_Activity.this, RtmpPlayer_Activity.class);
                     intent.putExtra("url", URL_Strng);

                 } else {
                     intent = new Intent(DetailChannel_Activity.this, StreamPlayer_Activity.class);
                     intent.putExtra("url", URL_Strng);
                 }
                 FCBPassIntent();
             } else {
                 Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
             }
         }
     });
        // White, non-focusable WebView, so it does not take focus from the rest of the screen. The
        // font size comes from R.integer.font_size.
        Description_Channel.setBackgroundColor(Color.parseColor("#ffffff"));
        Description_Channel.setFocusableInTouchMode(false);
        Description_Channel.setFocusable(false);
        Description_Channel.getSettings().setDefaultTextEncodingName("UTF-8");
        Description_Channel.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        // Description_Strng goes into the body as-is, so its markup renders as HTML; a null
        // description shows as the text "null".
        String content = "<html><head><style type=\"text/css\">body{color: #525252;}</style></head><body>"
                + Description_Strng + "</body></html>";

        // Loads the page with a null base URL and UTF-8 encoding to match the charset in the MIME
        // type.
        Description_Channel.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "utf-8", null);

    }

 /**
  * Same as Layout_Normal, except the HTML root carries dir='rtl', so the description lays out
  * right to left. The player intents are built with chained putExtra, which returns the same
  * intent.
  */
 public void Layout_RTL(){

        Name_Channel.setText(Name_Strng);
        Category_Channel.setText(Category_Strng);
     if (ChannelType_Strng!=null && ChannelType_Strng.equals("YOUTUBE")){
         Picasso.with(DetailChannel_Activity.this)
                 .load("https://img.youtube.com/vi/"+Video_ID_Strng+"/mqdefault.jpg")
                 .placeholder(R.drawable.ic_thumbnail).into(Img_Channel);
     }else {
         Picasso.with(DetailChannel_Activity.this)
                 .load("http://streams.example/the_stream/upload/" + Images_Strng)
                 .placeholder(R.drawable.ic_thumbnail).into(Img_Channel);
     }
     Img_Channel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             if (Check_Network.isNetworkAvailable(DetailChannel_Activity.this)) {
                 if (ChannelType_Strng!=null && ChannelType_Strng.equals("YOUTUBE")){
                     intent = new Intent(DetailChannel_Activity.this, YoutubePlayer_Activity.class).putExtra("id", Video_ID_Strng);

                 }else if (URL_Strng!=null && URL_Strng.startsWith("rtmp://")){
                     intent = new Intent(DetailChannel_Activity.this, RtmpPlayer_Activity.class).putExtra("url", URL_Strng);

                 }else{
                     intent = new Intent(DetailChannel_Activity.this, StreamPlayer_Activity.class).putExtra("url", URL_Strng);
                 }
              FCBPassIntent();
             } else {
                 Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
             }
         }
     });
        Description_Channel.setBackgroundColor(Color.parseColor("#ffffff"));
        Description_Channel.setFocusableInTouchMode(false);
        Description_Channel.setFocusable(false);
        Description_Channel.getSettings().setDefaultTextEncodingName("UTF-8");
        Description_Channel.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        String content = "<html dir='rtl'><head><style type=\"text/css\">body{color: #525252;}</style></head><body>"
                + Description_Strng + "</body></html>";

        Description_Channel.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "utf-8", null);

    }

    public void Add_in_Favorite(){

        // Sets the starting icon from one database lookup by ID. An empty result shows the outline
        // icon; a first row whose channel ID matches shows the filled icon.
        List<Channel> list = databaseHandler.getFavRow(ID_Strng);
        if (list.size() == 0) {
            floatingActionButton.setImageResource(R.drawable.ic_favorite_outline_white);
        } else {
            if (list.get(0).getChannel_id().equals(ID_Strng)) {
                floatingActionButton.setImageResource(R.drawable.ic_favorite_white);
            }
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queried again on every tap, so each toggle acts on the stored state rather than
                // the icon. Adding stores every field in a new Channel, while removing builds a
                // Channel from the ID alone.
                List<Channel> list = databaseHandler.getFavRow(ID_Strng);
                if (list.size() == 0) {
                    databaseHandler.AddtoFavorite(new Channel(Category_Strng, ID_Strng, Name_Strng, Images_Strng, URL_Strng,Description_Strng,ChannelType_Strng,Video_ID_Strng));
                    snackbar = Snackbar.make(view, getResources().getString(R.string.favorite_added), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    floatingActionButton.setImageResource(R.drawable.ic_favorite_white);
                } else {
                    if (list.get(0).getChannel_id().equals(ID_Strng)) {
                        databaseHandler.RemoveFav(new Channel(ID_Strng));
                        snackbar = Snackbar.make(view, getResources().getString(R.string.favorite_removed), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        floatingActionButton.setImageResource(R.drawable.ic_favorite_outline_white);
                    }
                }
            }
        });
    }

   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.share:
                // Html.fromHtml turns both resource strings into plain text. The message is title
                // plus channel name, a blank line, the share content, another blank line, then the
                // store link built from this app's package name.
                String shareText = Html.fromHtml(getResources().getString(R.string.share_title)+ " " +Name_Strng).toString();
                String shareContent = Html.fromHtml(getResources().getString(R.string.share_content)).toString();

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                shareText = shareText + "\n\n" +shareContent+ "\n\n";
                shareText = shareText + "https://play.google.com/store/apps/details?id=" + getPackageName();
                i.putExtra(Intent.EXTRA_TEXT,shareText);
                i.setType("text/plain");
                startActivity(i);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // One receiver is registered for two actions; the single unregisterReceiver in onPause
        // removes it from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("pushNotification"));

        // The same launch intent is handled again on every resume.
        onNewIntent(getIntent());
    }

    @Override
    protected void onPause() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String appName;
        // Any "applink" extra finishes this activity and opens the link through ACTION_VIEW.
        // finish() does not end this method, so the notification is still stored below.
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {

                if (key.equals("applink")) {
                    finish();
                    Intent intentone = new Intent(Intent.ACTION_VIEW);
                    intentone.setData(Uri.parse(intent.getExtras().getString(key)));
                    startActivity(intentone);
                }
            }
           appName = intent.getExtras().getString("appname");
            String appLink = intent.getExtras().getString("applink");
            DatabaseHelper helper = new DatabaseHelper(this);
            // A row is stored when either value is present, so one of its fields may be null.
            if (appName != null || appLink != null) {
                helper.insertNotification(appName,appLink);
            }
        }
        super.onNewIntent(intent);
    }

    // Hands the prepared player intent over to the Facebook interstitial
    void FCBPassIntent(){

        // NEW_TASK is set before the handoff. This method never calls startActivity itself; the
        // player opens only through what Facebook_Ads_Class does with the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        new Facebook_Ads_Class(intent).ShowFacebook_Interstitial();
    }
}
