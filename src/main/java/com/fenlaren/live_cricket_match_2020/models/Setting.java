/*
 * Reply of get_privacy_policy, parsed by Gson straight into the private field.
 */
package com.fenlaren.live_cricket_match_2020.models;

public class Setting {

    private String privacy_policy;

    public String getPrivacy_policy() {
        return privacy_policy;
    }
}
