/*
 * Parsed channel list reply; Adapter_Channel shows posts only when status is ok.
 */
package com.fenlaren.live_cricket_match_2020.callbacks;

import com.fenlaren.live_cricket_match_2020.models.Channel;

import java.util.ArrayList;
import java.util.List;

public class Channel_Callback {

    public String status = "";
    public List<Channel> posts = new ArrayList<>();
}
