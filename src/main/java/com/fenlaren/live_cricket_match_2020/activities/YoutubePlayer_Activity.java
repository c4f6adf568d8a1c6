/*
 * Shows a full-screen WebView with JavaScript on and loads the YouTube embed page for the id
 * extra.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the YouTube video whose id is the "id" extra, through its embed page in a WebView.
 */
public class YoutubePlayer_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The embed player needs JavaScript to play.
        webView.getSettings().setJavaScriptEnabled(true);
        // With no id extra, the concatenation appends the text null.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id"));
    }
}
