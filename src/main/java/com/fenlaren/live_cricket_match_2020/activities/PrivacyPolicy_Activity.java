/*
 * Fetches the privacy policy text from the server and shows it as HTML in a WebView. Data_Display
 * waits one second and then calls Data_load, which enqueues the Retrofit request. A response with
 * a body fills the WebView and hides the progress bar. A null body or a failed call hides the
 * progress bar and shows the failure layout. Its retry button hides that layout, shows the
 * progress bar again and goes back through Data_Display.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Admob_Ads_Class;
import com.fenlaren.live_cricket_match_2020.Firebase_ads_database.Facebook_Ads_Class;
import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.models.Setting;
import com.fenlaren.live_cricket_match_2020.rests.RestApp_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyPolicy_Activity extends AppCompatActivity {

    WebView WebView_PrivacyPolicy;
    ProgressBar progressBar;
    Button Btn_Retry;
    View LayView_failed;
    Admob_Ads_Class objAdmob,objstartapp;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacypolicy);

        SetUp_Toolbar();
        LinearLayout adView = findViewById(R.id.StartAppBannerAd);
        objstartapp = new Admob_Ads_Class(getApplicationContext(), adView);
        View view = findViewById(R.id.BannerAdview);
        objAdmob = new Admob_Ads_Class(getApplicationContext(), view);
        objAdmob.ShowAdmob_Banner();
        Facebook_Ads_Class.FCBloadInterstitial();
        WebView_PrivacyPolicy = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        Btn_Retry = findViewById(R.id.failed_retry);
        LayView_failed = findViewById(R.id.lyt_failed);

        // First load; it runs after the views above are found, because both callbacks use them.
        Data_Display();

        Btn_Retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes the failure state before reloading, so the progress bar is visible for
                // the one-second wait plus the request.
                LayView_failed.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                Data_Display();
            }
        });


    }

    public void SetUp_Toolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.about_app_privacy_policy);
        }
    }

    public void Data_Display(){
        // Every load, first or retry, is delayed by 1000 ms before the request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Data_load();
            }
        }, 1000);
    }

    public void Data_load() {
        Call<Setting> call_response = RestApp_Adapter.createAPI().getPrivacyPolicy();
        call_response.enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                Setting post = response.body();
                // A null body, for example from an HTTP error response, is handled like a network
                // failure.
                if (post == null) {
                    progressBar.setVisibility(View.GONE);
                    LayView_failed.setVisibility(View.VISIBLE);
                    return;
                }
                String privacy_policy = post.getPrivacy_policy();

                // If anything here throws, it is only logged; the progress bar stays visible
                // because the hide calls come after the load inside the try.
                try {
                    WebView_PrivacyPolicy.setBackgroundColor(Color.parseColor("#ffffff"));
                    WebView_PrivacyPolicy.setFocusableInTouchMode(false);
                    WebView_PrivacyPolicy.setFocusable(false);
                    WebView_PrivacyPolicy.getSettings().setDefaultTextEncodingName("UTF-8");
                    WebView_PrivacyPolicy.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                    // Same wrapper as the channel description: raw policy HTML inside a page with
                    // grey body text.
                    String text = "<html><head>"
                            + "<style type=\"text/css\">body{color: #525252;}"
                            + "</style></head>"
                            + "<body>"
                            + privacy_policy
                            + "</body></html>";
                    WebView_PrivacyPolicy.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "utf-8", null);
                    progressBar.setVisibility(View.GONE);
                    LayView_failed.setVisibility(View.GONE);

                }catch (Exception e){

                    Log.d("onResponse", "There is an error");
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                LayView_failed.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
