/*
 * Loads the category index, turns each category into a tab tagged with its Category, and lists the
 * selected tab's channels through one Adapter_Channel. Loading the index drives the adapter's
 * progress and failure views directly, since its reply is not a channel list, while channel
 * loading goes through adapter.load. Selecting a tab is the only trigger for a channel load.
 */
package com.fenlaren.live_cricket_match_2020.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.adapters.Adapter_Channel;
import com.fenlaren.live_cricket_match_2020.fragments.Toolbar_Fragment;
import com.fenlaren.live_cricket_match_2020.callbacks.Category_Callback;
import com.fenlaren.live_cricket_match_2020.models.Category;
import com.fenlaren.live_cricket_match_2020.rests.RestApp_Adapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The categories from the backend as tabs; the chosen tab lists that category's channels.
 */
public class TabCategory_Fragment extends Toolbar_Fragment {

    private Adapter_Channel adapter;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateScreen(inflater, container, R.layout.frag_list, R.string.drawer_category);
        adapter = new Adapter_Channel(root, R.string.no_channel);
        tabLayout = root.findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadChannels((Category) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab already selected does not reload it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadCategories();
        return root;
    }

    private void loadCategories() {
        adapter.showProgress();
        RestApp_Adapter.createAPI().getCategories().enqueue(new Callback<Category_Callback>() {
            @Override
            public void onResponse(Call<Category_Callback> call, Response<Category_Callback> response) {
                Category_Callback body = response.body();
                if (body == null || !body.status.equals("ok")) {
                    // A missing body or a non-ok status shows the failure view, whose retry
                    // reloads the whole index.
                    adapter.showFailed(TabCategory_Fragment.this::loadCategories);
                    return;
                }
                // Clearing old tabs first keeps a retry from adding them twice.
                tabLayout.removeAllTabs();
                // Adding the first tab selects it, which lists its channels.
                for (Category category : body.categories) {
                    // The tag carries the Category to onTabSelected; e.g. categories A and B add
                    // two tabs, and adding A selects it and loads channels for A.cid.
                    tabLayout.addTab(tabLayout.newTab().setText(category.category_name).setTag(category));
                }
                // With no categories no tab is selected and no channel load runs, so the empty
                // text replaces the spinner here.
                if (body.categories.isEmpty()) {
                    adapter.showItems(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<Category_Callback> call, Throwable t) {
                // A canceled call leaves the spinner shown.
                if (!call.isCanceled()) {
                    adapter.showFailed(TabCategory_Fragment.this::loadCategories);
                }
            }
        });
    }

    private void loadChannels(final Category category) {
        // The lambda captures this category, so its retry reloads the same one.
        adapter.load(RestApp_Adapter.createAPI().getCategoryChannels(category.cid), () -> loadChannels(category));
    }
}
