/*
 * Gives every drawer screen one helper that inflates its layout, installs that layout's toolbar as
 * the host activity's action bar with the given title, and hooks the drawer to it.
 */
package com.fenlaren.live_cricket_match_2020.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.activities.Act_MainManue;

/**
 * A screen of the main drawer: it brings its own Toolbar, which becomes the action bar and opens
 * the drawer.
 */
public abstract class Toolbar_Fragment extends Fragment {

    protected View inflateScreen(LayoutInflater inflater, ViewGroup container, int layout, int title) {
        View root = inflater.inflate(layout, container, false);
        // The cast means these fragments work only inside Act_MainManue; any other host throws
        // ClassCastException.
        Act_MainManue activity = (Act_MainManue) getActivity();
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // setSupportActionBar must come first, or getSupportActionBar would return the previous
        // bar.
        activity.getSupportActionBar().setTitle(title);
        activity.setupNavigationDrawer(toolbar);
        return root;
    }
}
