/*
 * Lists the favorites table through Adapter_Channel under the drawer_favorite title, showing
 * no_favorite when it is empty. It makes no network call, so the failure view never shows.
 */
package com.fenlaren.live_cricket_match_2020.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.adapters.Adapter_Channel;
import com.fenlaren.live_cricket_match_2020.databases.Database_Favorite_Handler;

/**
 * The channels saved with the detail screens' favorite button.
 */
public class Favorite_Fragment extends Toolbar_Fragment {

    private Adapter_Channel adapter;
    private Database_Favorite_Handler databaseHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateScreen(inflater, container, R.layout.frag_list, R.string.drawer_favorite);
        adapter = new Adapter_Channel(root, R.string.no_favorite);
        // SQLiteOpenHelper opens nothing here; the database opens on the first read in onResume.
        databaseHandler = new Database_Favorite_Handler(getActivity());
        return root;
    }

    @Override
    public void onResume() {
        // onResume follows onCreateView, so adapter and handler are set by then.
        super.onResume();
        // Read again each time, since a detail screen may have changed the favorites.
        adapter.showItems(databaseHandler.getAllData());
    }
}
