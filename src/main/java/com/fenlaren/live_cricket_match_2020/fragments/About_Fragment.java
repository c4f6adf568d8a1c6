/*
 * Shows the app's version name from the package manager under the drawer_about title and opens
 * PrivacyPolicy_Activity from the privacy policy row.
 */
package com.fenlaren.live_cricket_match_2020.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.activities.PrivacyPolicy_Activity;

/**
 * The app's name and version, and the way to its privacy policy.
 */
public class About_Fragment extends Toolbar_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateScreen also makes this layout's toolbar the action bar and links it to the
        // drawer.
        View root = inflateScreen(inflater, container, R.layout.frag_about, R.string.drawer_about);
        // The lookup is of this app's own package; if it throws, the version text keeps whatever
        // the layout gives it.
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) root.findViewById(R.id.about_app_version)).setText(getString(R.string.about_app_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        root.findViewById(R.id.about_app_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity serves as the context for the explicit intent.
                startActivity(new Intent(getActivity(), PrivacyPolicy_Activity.class));
            }
        });
        return root;
    }
}
