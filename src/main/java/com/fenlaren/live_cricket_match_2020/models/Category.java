/*
 * One backend category; cid is sent as the id query of get_category_posts.
 */
package com.fenlaren.live_cricket_match_2020.models;

public class Category {

    public String cid;
    public String category_name;
}
