/*
 * Lists the backend's recent channels under the drawer_recent title as soon as the view is
 * created, showing no_channel for an empty reply.
 */
package com.fenlaren.live_cricket_match_2020.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.adapters.Adapter_Channel;
import com.fenlaren.live_cricket_match_2020.fragments.Toolbar_Fragment;
import com.fenlaren.live_cricket_match_2020.rests.RestApp_Adapter;

/**
 * The first screen: the latest channels from the backend.
 */
public class TabRecent_Fragment extends Toolbar_Fragment {

    private Adapter_Channel adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateScreen(inflater, container, R.layout.frag_list, R.string.drawer_recent);
        adapter = new Adapter_Channel(root, R.string.no_channel);
        loadChannels();
        return root;
    }

    private void loadChannels() {
        // Passing itself as the retry makes the failure button repeat the request with a new call,
        // since a Retrofit call can run only once.
        adapter.load(RestApp_Adapter.createAPI().getRecentChannels(), this::loadChannels);
    }
}
