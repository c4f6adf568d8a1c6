package com.fenlaren.live_cricket_match_2020.activities;

/**
 * Plays an rtmp:// stream at the "url" extra, as StreamPlayer_Activity does: the device's media
 * framework opens the protocol.
 */
public class RtmpPlayer_Activity extends StreamPlayer_Activity {
}
