/*
 * Gson fills both fields from the get_user_token reply's response object.
 */
package com.fenlaren.live_cricket_match_2020.models;

/**
 * The device row the backend keeps for push messages.
 */
public class User {

    public String user_android_token;
    public String user_unique_id;
}
