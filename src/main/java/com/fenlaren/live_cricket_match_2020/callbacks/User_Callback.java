/*
 * Parsed reply of get_user_token: a status and the stored device row.
 */
package com.fenlaren.live_cricket_match_2020.callbacks;

import com.fenlaren.live_cricket_match_2020.models.User;

public class User_Callback {

    public String status = "";
    public User response = null;
}
