/*
 * Retrofit declaration of the backend's GET endpoints, each resolved against RestApp_Adapter's
 * base URL. @Query values are appended URL-encoded, and a null value leaves its parameter out.
 */
package com.fenlaren.live_cricket_match_2020.rests;

import com.fenlaren.live_cricket_match_2020.callbacks.Category_Callback;
import com.fenlaren.live_cricket_match_2020.callbacks.ChannelDetail_Callback;
import com.fenlaren.live_cricket_match_2020.callbacks.Channel_Callback;
import com.fenlaren.live_cricket_match_2020.callbacks.User_Callback;
import com.fenlaren.live_cricket_match_2020.models.Setting;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_Interface {

    @GET("api/get_user_token")
    Call<User_Callback> getUserToken(@Query("user_unique_id") String user_unique_id);

    @GET("api/get_post_detail")
    Call<ChannelDetail_Callback> getPostDetail(@Query("id") String id);

    /**
     * The reply is parsed straight into Setting, with no status wrapper.
     */
    @GET("api/get_privacy_policy")
    Call<Setting> getPrivacyPolicy();

    @GET("api/get_recent_posts")
    Call<Channel_Callback> getRecentChannels();

    @GET("api/get_category_index")
    Call<Category_Callback> getCategories();

    /**
     * cid is Category.cid, sent under the name id.
     */
    @GET("api/get_category_posts")
    Call<Channel_Callback> getCategoryChannels(@Query("id") String cid);

    /**
     * The search words go as one search parameter, with spaces encoded.
     */
    @GET("api/get_search_results")
    Call<Channel_Callback> getSearchResults(@Query("search") String search);
}
