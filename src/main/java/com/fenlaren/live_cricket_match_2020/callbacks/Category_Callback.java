/*
 * Parsed category index; only status ok counts as success, and fields absent from the reply keep
 * these defaults.
 */
package com.fenlaren.live_cricket_match_2020.callbacks;

import com.fenlaren.live_cricket_match_2020.models.Category;

import java.util.ArrayList;
import java.util.List;

public class Category_Callback {

    public String status = "";
    public List<Category> categories = new ArrayList<>();
}
