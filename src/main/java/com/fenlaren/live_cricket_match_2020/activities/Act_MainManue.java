/*
 * Hosts the app's main screen: a navigation drawer that swaps fragments into one container, banner
 * and interstitial ads, a search shortcut in the menu, and a back-key dialog offering rating or
 * exit. On a fresh start it shows the recent-items tab and opens a detail screen when launched
 * with a notification id other than "0". It also checks the device's stored messaging token
 * against the backend, then registers or updates it. While resumed, a local broadcast receiver
 * turns "pushNotification" broadcasts into a dialog. Each resume re-reads the launch intent, so
 * "applink" extras open a link and "appname"/"applink" pairs are stored in the notification
 * database.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Admob_Ads_Class;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Facebook_Ads_Class;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.FireBase_Notifications.dbpckg.DatabaseHelper;
import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.callbacks.User_Callback;
import com.fenlaren.live_cricket_match_2020.fragments.About_Fragment;
import com.fenlaren.live_cricket_match_2020.fragments.Favorite_Fragment;
import com.fenlaren.live_cricket_match_2020.models.User;
import com.fenlaren.live_cricket_match_2020.rests.RestApp_Adapter;
import com.fenlaren.live_cricket_match_2020.tab.TabCategory_Fragment;
import com.fenlaren.live_cricket_match_2020.tab.TabRecent_Fragment;
import com.fenlaren.live_cricket_match_2020.utils.Check_Network;
import com.fenlaren.live_cricket_match_2020.utils.Http_Task;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the drawer's item listener, which onCreate registers on the navigation view.
 */
public class Act_MainManue extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = Act_MainManue.class.getSimpleName();
    /**
     * Bundle key under which Index_Selected is saved and later read back as a drawer menu
     * position.
     */
    private static final String SELECTED_TAG = "selected_index";
    private static final int COLLAPSING_TOOLBAR = 0;
    /**
     * Every fragment placed in fragment_container uses this one tag, whichever drawer item chose
     * it.
     */
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";
    /**
     * Static, so every instance of this activity shares it; a fresh start resets it to 0, and it
     * is written into the saved state.
     */
    private static int Index_Selected;
    /**
     * Built once in onCreate, registered in onResume and unregistered in onPause, so push dialogs
     * appear only while this screen is in the foreground.
     */
    BroadcastReceiver BroadCast_Receiver;
    private DrawerLayout Layout_Drawer;
    ActionBarDrawerToggle DrawerToggle_ActionBar;
    NavigationView View_Navigation;
    /**
     * Token lookup call; onFailure checks isCanceled, so a cancelled call never falls through to
     * registration.
     */
    private Call<User_Callback> CallBack_Call = null;
    Intent intent;
    /**
     * Default preferences; the messaging token is read from the "fcm_token" key.
     */
    SharedPreferences Share_Preferences;
    /**
     * Device ANDROID_ID, sent as the unique id in every token request and compared with the id the
     * backend returns.
     */
    String Android_Id;
    User user;
    Admob_Ads_Class objAdmob;
    Facebook_Ads_Class objfcb;
    Facebook_Ads_Class objfcbstartapp;
    Admob_Ads_Class objstartapp;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The StartApp SDK is initialised before the layout is set and before StartAppAd.showAd
        // runs below.
        StartAppSDK.init(this,getString(R.string.statapp_id),true);

        setContentView(R.layout.act_main);

        Admob_Ads_Class.AdMob_BannerAds();

        objfcb=new Facebook_Ads_Class(getApplicationContext());

        // Interstitial setup and preload are wrapped so that any exception is only printed and the
        // rest of onCreate still builds the screen; FCBshowInterstitial in the drawer handler
        // relies on this preload.
        try {
            Facebook_Ads_Class.FCB_InterstitialAds();
        Facebook_Ads_Class.FCBloadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //banner ad
        View view = findViewById(R.id.BannerAdview);
         // The banner container comes from act_main, so setContentView has to run before this
         // lookup and hand-off.
         objAdmob=new Admob_Ads_Class(getApplicationContext(),view);
        Admob_Ads_Class.ShowAdmob_Banner();

        StartAppAd.showAd(this);
        StartAppAd.showAd(this);

        Share_Preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Android_Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.d("Log", "Working in Normal Mode, RTL Mode is Disabled");

        //Navigation Drawer View
        View_Navigation = findViewById(R.id.navigation_view);
        // Drawer item taps are routed to onNavigationItemSelected below.
        View_Navigation.setNavigationItemSelectedListener(this);

        Layout_Drawer = findViewById(R.id.drawer_layout);

         // The receiver is bound to this activity, so its dialogs are built and shown on this
         // screen.
         BroadCast_Receiver = Push_Receiver(this);

        // On recreation the fragment manager restores the container's fragment, so only the drawer
        // check mark is restored, from the saved position. Returning here also skips the launch-id
        // handling and the token check, which therefore run only on a fresh start.
        if (savedInstanceState != null) {
            View_Navigation.getMenu().getItem(savedInstanceState.getInt(SELECTED_TAG)).setChecked(true);
            return;
        } else {
            Index_Selected = COLLAPSING_TOOLBAR;
            TabRecent_Fragment fragment = new TabRecent_Fragment();
            // Uses add rather than replace because the container is still empty on a fresh start.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
        }

        // A launch intent carrying "id" comes from a notification tap: "0" is only logged, and any
        // other value opens FCMDetail_Activity for that id, with this screen left beneath it.
        String id = getIntent().getStringExtra("id");

        if (id != null) {
            if (id.equals("0")) {
                Log.d("FCM_INFO", id);
            } else {
                Intent intent = new Intent(this, FCMDetail_Activity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                Log.d("FCM_INFO", id);
            }
        }

        // Runs asynchronously; its callbacks may register or update the token after onCreate has
        // returned.
        UserTokenApi_Request();
    }

    // Shows a pushed message in custom_dialog over the screen that registers the receiver.
    public static BroadcastReceiver Push_Receiver(final AppCompatActivity activity) {
        // Static and parameterised by the activity so any AppCompatActivity can reuse it; the
        // receiver keeps that activity to inflate, build and show its dialog.
        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {


                // Only "pushNotification" builds a dialog; the "registrationComplete" broadcasts
                // it is also registered for pass through without effect.
                if (intent.getAction().equals("pushNotification")) {

                    final String id = intent.getStringExtra("id");
                    final String title = intent.getStringExtra("title");
                    final String message = intent.getStringExtra("message");
                    final String image_url = intent.getStringExtra("image_url");

                    // Inflated without a parent because the dialog builder attaches the view
                    // itself through setView.
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View notification_dialog = inflater.inflate(R.layout.custom_dialog, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(notification_dialog);

                    TextView text_title = (TextView) notification_dialog.findViewById(R.id.title);
                    TextView text_message = (TextView) notification_dialog.findViewById(R.id.message);
                    ImageView image = (ImageView) notification_dialog.findViewById(R.id.big_image);

                    // With no id no dialog is shown at all, even when a title and message arrived.
                    if (id != null) {

                        // For id "0" the dialog gets a single OK button that only closes it.
                        if (id.equals("0")) {

                            text_title.setText(title);
                            text_message.setText(Html.fromHtml(message));
                            // Spaces in the image URL become %20 so the path loads as a URL, e.g.
                            // "a b.jpg" becomes "a%20b.jpg"; the thumbnail drawable shows until
                            // the image arrives.
                            Picasso.with(activity).load(image_url.replace(" ", "%20")).placeholder(R.drawable.ic_thumbnail).into(image);

                            builder.setPositiveButton(activity.getResources().getString(R.string.option_ok), null);

                        } else {

                            text_title.setText(title);
                            text_message.setText(Html.fromHtml(message));
                            Picasso.with(activity).load(image_url.replace(" ", "%20")).placeholder(R.drawable.ic_thumbnail).into(image);

                            // Any other id adds a Read more button that opens FCMDetail_Activity
                            // for that id through the application context, plus a Dismiss button.
                            builder.setPositiveButton(activity.getResources().getString(R.string.option_read_more),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(activity.getApplicationContext(), FCMDetail_Activity.class);
                                            intent.putExtra("id", id);
                                            activity.startActivity(intent);
                                        }
                                    });

                            builder.setNegativeButton(activity.getResources().getString(R.string.option_dismis), null);
                        }

                        // Not cancelable, so neither back nor an outside tap closes it; one of its
                        // buttons must be pressed.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a menu position, which onCreate uses as an index into the drawer menu on
        // recreation.
        outState.putInt(SELECTED_TAG, Index_Selected);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the search item is handled here; every other id goes to the superclass.
        if (id == R.id.search) {
            startActivity(new Intent(getApplicationContext(), Search_Activity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Content items swap the fragment only when they aren't already checked, so tapping the
        // current item just closes the drawer without rebuilding the screen. Link items start
        // another app and leave the drawer and fragment as they are.
        switch (menuItem.getItemId()) {
            case R.id.drawer_recent: {
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    TabRecent_Fragment fragment = new TabRecent_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
                }
                Layout_Drawer.closeDrawer(GravityCompat.START);
                return true;
            }
            case R.id.drawer_favorite: {
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    Favorite_Fragment fragment = new Favorite_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
                }
                Layout_Drawer.closeDrawer(GravityCompat.START);
                // Favorite, category and about show the preloaded interstitial after the drawer
                // closes; recent does not.
                Facebook_Ads_Class.FCBshowInterstitial();
                return true;
            }
            case R.id.drawer_category: {
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    TabCategory_Fragment fragment_s = new TabCategory_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment_s, COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
                }
                Layout_Drawer.closeDrawer(GravityCompat.START);
                Facebook_Ads_Class.FCBshowInterstitial();
                return true;
            }
            case R.id.drawer_about: {
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    About_Fragment fragment_s = new About_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment_s, COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
                }
                Layout_Drawer.closeDrawer(GravityCompat.START);
                Facebook_Ads_Class.FCBshowInterstitial();
                return true;
            }
            case R.id.drawer_rate: {   // Rate the Application
                final String appPackageName = getPackageName();
                try {
                    // Opens the store app through the market scheme; when no activity handles that
                    // scheme, the same package is opened on the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            }
            case R.id.drawer_more: {   // View More Applications
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                return true;
            }
            case R.id.drawer_share: {   // Share the Application
                // The app name and share text may contain HTML, so both are reduced to plain text
                // before being joined with the store link, separated by blank lines.
                String shareBody = Html.fromHtml(getResources().getString(R.string.app_name)).toString();
                String shareSub = Html.fromHtml(getResources().getString(R.string.share_content)).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\n" + shareSub + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                return true;
            }
            default:
                // Returning false leaves the tapped item unselected.
                return false;
        }
    }

    /**
     * Must be called after onCreate has looked up Layout_Drawer. The toggle listens to drawer
     * slides, and syncState sets its icon to match the drawer's current open or closed state.
     */
    public void setupNavigationDrawer(Toolbar toolbar) {
        DrawerToggle_ActionBar = new ActionBarDrawerToggle(this, Layout_Drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            // These overrides only call super and add no behaviour of their own.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };

        Layout_Drawer.addDrawerListener(DrawerToggle_ActionBar);
        DrawerToggle_ActionBar.syncState();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it show the exit
        // dialog, and never while the activity is already finishing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!isFinishing())
        {
            Exit_Dialog();
        }
    }
    public void Exit_Dialog()
    {
        // There are three outcomes: Rate Now opens the store page and finishes, No,Thanks shows a
        // toast and keeps the app open, and Exit App finishes. Because of setCancelable(false),
        // back cannot dismiss the dialog.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Rate This App")
                .setMessage("Hi take a minute to rate this app and help support to improve more new features")
                .setCancelable(false)
                .setPositiveButton("Rate Now",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getPackageName();
                        try {
                            // Uses the same market-scheme-then-web fallback as the drawer's rate
                            // item.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                     finish();
                     onBackPressed();
                    }
                })
                .setNegativeButton("No,Thanks",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(Act_MainManue.this,"Thanks",Toast.LENGTH_SHORT).show();

                    }
                }).setNeutralButton("Exit App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(Act_MainManue.this,"Thanks for using This App",Toast.LENGTH_SHORT).show();
                finish();

            }
        });
        builder.create().show();
    }

    private void UserTokenApi_Request() {
        // The ANDROID_ID is wrapped in literal double quotes, e.g. abc123 is passed as "abc123"
        // with the quote characters included.
        CallBack_Call = RestApp_Adapter.createAPI().getUserToken("\"" + Android_Id + "\"");
        CallBack_Call.enqueue(new Callback<User_Callback>() {
            @Override
            public void onResponse(Call<User_Callback> call, Response<User_Callback> response) {

                User_Callback backend_response = response.body();

                // A null body or any status other than "ok" is handled the same way as a network
                // failure.
                if (backend_response != null && backend_response.status.equals("ok")) {
                    user = backend_response.response;
                    String token = user.user_android_token;
                    String device_id = user.user_unique_id;

                    // Nothing is sent when both the stored token and the device id match the
                    // server's record. Any difference, such as a changed token, triggers an update
                    // rather than a new registration.
                    if (token.equals(Share_Preferences.getString("fcm_token", null)) && device_id.equals(Android_Id)) {
                        Log.d("TOKEN", "FCM Token already exists");
                    } else {
                        Update_RegistrationId_To_Backend();
                    }
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<User_Callback> call, Throwable t) {
                // Cancelled calls are ignored; any other failure goes to onFailRequest.
                if (!call.isCanceled()) {
                    onFailRequest();
                }
            }
        });
    }

    private void onFailRequest() {
        // With a connection, the full registration is sent; offline, only a toast appears and
        // nothing is retried later.
        if (Check_Network.isConnect(this)) {
            Send_RegistrationId_To_Backend();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void Send_RegistrationId_To_Backend() {
        Log.d("FCM_TOKEN", "Send data to server...");

        // Both senders skip silently when no token has been stored under "fcm_token" yet.
        String token = Share_Preferences.getString("fcm_token", null);
        // Combines the code name with the release string, e.g. release "8.1.0" gives "Oreo 8.1.0".
        String os_version = Act_MainManue.currentVersion() + " " + Build.VERSION.RELEASE;
        String device_model = Build.MODEL;
        String device_manufacturer = Build.MANUFACTURER;

        if (token != null) {

            // The initial capacity is 1; the list grows as the six pairs are added.
            List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            params.add(new BasicNameValuePair("user_android_token", token));
            params.add(new BasicNameValuePair("user_unique_id", Android_Id));
            params.add(new BasicNameValuePair("user_app_version", "3 (1.2)"));
            params.add(new BasicNameValuePair("user_os_version", os_version));
            params.add(new BasicNameValuePair("user_device_model", device_model));
            params.add(new BasicNameValuePair("user_device_manufacturer", device_manufacturer));

            // The request is handed to Http_Task; the log line below runs right after execute and
            // doesn't mean the server accepted the token.
            new Http_Task(null, this, "http://stream-backend.example/the_stream/token-register.php", params, false).execute();

            Log.d("FCM_TOKEN_VALUE", "Token sent for " + Android_Id);
        }
    }

    private void Update_RegistrationId_To_Backend() {
        Log.d("FCM_TOKEN", "Update data to server...");

        String token = Share_Preferences.getString("fcm_token", null);

        if (token != null) {

            // An update sends only the token and the device id, without the app, OS and device
            // details used at registration.
            List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            params.add(new BasicNameValuePair("user_android_token", token));
            params.add(new BasicNameValuePair("user_unique_id", Android_Id));

            new Http_Task(null, this, "http://stream-backend.example/the_stream/token-update.php", params, false).execute();

            Log.d("FCM_TOKEN_VALUE", "Token sent for " + Android_Id);
        }
    }

    public static String currentVersion() {
        // The regex keeps the first "digits.digits" group, e.g. "7.1.2" becomes 7.1, giving
        // "Nougat", and "4.4.4" becomes 4.4, outside the Jelly Bean range, giving "Kit Kat". A
        // release without a dot, such as "10", is parsed whole and, like anything from 9 up, stays
        // "Unsupported". A non-numeric release makes parseDouble throw.
        double release = Double.parseDouble(Build.VERSION.RELEASE.replaceAll("(\\d+[.]\\d+)(.*)", "$1"));
        String codeName = "Unsupported";//9 and above
        if (release >= 4.1 && release < 4.4) codeName = "Jelly Bean";
        else if (release < 5) codeName = "Kit Kat";
        else if (release < 6) codeName = "Lollipop";
        else if (release < 7) codeName = "Marshmallow";
        else if (release < 8) codeName = "Nougat";
        else if (release < 9) codeName = "Oreo";
        return codeName;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered for two actions; the single unregisterReceiver call in
        // onPause removes it from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(BroadCast_Receiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(BroadCast_Receiver, new IntentFilter("pushNotification"));
        // Feeds the launch intent through onNewIntent on every resume, so its applink and appname
        // extras are acted on even when the activity was started normally.
        onNewIntent(getIntent());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(BroadCast_Receiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each "applink" extra finishes this activity and opens its value as a browsable link. The
        // loop keeps going, and the storing step below still runs for the same intent.
        if (null != intent.getExtras()) {
            for (String key : intent.getExtras().keySet()) {
                if (key.equals("applink")) {
                    finish();
                    Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
                    appLinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    appLinkIntent.setData(Uri.parse(intent.getExtras().getString(key)));
                    startActivity(appLinkIntent);
                }
            }

            DatabaseHelper db = new DatabaseHelper(Act_MainManue.this);
            if (intent.hasExtra("appname") || intent.hasExtra("applink")) {
                // Either value may be null when only one of the two extras arrived; both are
                // passed as they are.
                db.insertNotification(intent.getExtras().getString("appname"), intent.getExtras().getString("applink"));
                // Stored once: onResume hands the same intent in again.
                intent.removeExtra("appname");
                intent.removeExtra("applink");
            }
        }
        super.onNewIntent(intent);
    }
}
