/*
 * Parsed reply of get_post_detail: a status and one channel, null when absent.
 */
package com.fenlaren.live_cricket_match_2020.callbacks;

import com.fenlaren.live_cricket_match_2020.models.Channel;

public class ChannelDetail_Callback {

    public String status = "";
    public Channel post = null;
}
