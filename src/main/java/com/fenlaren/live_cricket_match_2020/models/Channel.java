/*
 * Holds a channel's eight text fields, filled by Gson from replies, by the favorites table or by
 * hand; Serializable lets it travel in intents and bundles.
 */
package com.fenlaren.live_cricket_match_2020.models;

import java.io.Serializable;

/**
 * One live channel, as the backend sends it and as the favorites table stores it.
 */
public class Channel implements Serializable {

    public String category_name;
    public String channel_id;
    public String channel_name;
    public String channel_image;
    public String channel_url;
    public String channel_description;
    public String channel_type;
    public String video_id;

    /**
     * Only the id is set and the rest stay null, which is enough for RemoveFav, since it matches
     * by channel_id alone.
     */
    public Channel(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Parameter order matches the favorites table's COLUMNS.
     */
    public Channel(String category_name, String channel_id, String channel_name, String channel_image, String channel_url, String channel_description, String channel_type, String video_id) {
        this.category_name = category_name;
        this.channel_id = channel_id;
        this.channel_name = channel_name;
        this.channel_image = channel_image;
        this.channel_url = channel_url;
        this.channel_description = channel_description;
        this.channel_type = channel_type;
        this.video_id = video_id;
    }

    public String getChannel_id() {
        return channel_id;
    }
}
