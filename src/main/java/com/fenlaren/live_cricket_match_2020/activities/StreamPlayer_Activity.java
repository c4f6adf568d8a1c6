/*
 * Builds a full-screen VideoView in code, attaches playback controls and starts the stream named
 * by the url extra; RtmpPlayer_Activity reuses this unchanged.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the stream at the "url" extra in the framework's VideoView; decoding is the device's.
 */
public class StreamPlayer_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // The url extra must be present, since Uri.parse rejects null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
