/*
 * Binds a list of channels to the recycler_view under a given root and drives the progress, empty
 * and failure views around it, so a screen passes only its root, an empty text and a Retrofit
 * call. load shows progress, enqueues the call, then shows the posts or the failure view;
 * showItems can also be fed directly, as the favorites screen does. Tapping a row opens
 * DetailChannel_Activity with every channel field as an extra.
 */
package com.fenlaren.live_cricket_match_2020.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.activities.DetailChannel_Activity;
import com.fenlaren.live_cricket_match_2020.callbacks.Channel_Callback;
import com.fenlaren.live_cricket_match_2020.models.Channel;
import com.fenlaren.live_cricket_match_2020.utils.Check_Network;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every channel list: the rows, and the list area around them (include_list: progress, empty
 * text, failure view with retry). A row opens DetailChannel_Activity.
 */
public class Adapter_Channel extends RecyclerView.Adapter<Adapter_Channel.ViewHolder> {

    /**
     * The rows shown; setItems always replaces the whole list and never appends.
     */
    private final List<Channel> channels = new ArrayList<>();
    private final Context context;
    private final View progress, noItem, failed;
    private final TextView failedMessage;
    /**
     * String resource set as the no_item text on each showItems.
     */
    private final int emptyText;

    /**
     * Sets itself as the recycler view's adapter with a vertical LinearLayoutManager, so building
     * it is enough to wire the list; the root must contain all five ids looked up here.
     */
    public Adapter_Channel(View root, int emptyText) {
        context = root.getContext();
        this.emptyText = emptyText;
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this);
        progress = root.findViewById(R.id.progress_bar);
        noItem = root.findViewById(R.id.no_item);
        failed = root.findViewById(R.id.lyt_failed);
        failedMessage = root.findViewById(R.id.failed_message);
    }

    // Loads the list from the backend; retry runs again from the failure view.
    public void load(Call<Channel_Callback> call, final Runnable retry) {
        // Clears the old rows first, so stale results never show beside the spinner.
        showProgress();
        call.enqueue(new Callback<Channel_Callback>() {
            @Override
            public void onResponse(Call<Channel_Callback> call, Response<Channel_Callback> response) {
                Channel_Callback body = response.body();
                // Only a parsed body with status ok counts as success; an HTTP error, an
                // unparsable reply or any other status shows the failure view.
                if (body != null && body.status.equals("ok")) {
                    showItems(body.posts);
                } else {
                    showFailed(retry);
                }
            }

            @Override
            public void onFailure(Call<Channel_Callback> call, Throwable t) {
                // A canceled call leaves the views as they are.
                if (!call.isCanceled()) {
                    showFailed(retry);
                }
            }
        });
    }

    public void showProgress() {
        // Going through setItems drops the row count to zero while the spinner shows.
        setItems(new ArrayList<Channel>());
        progress.setVisibility(View.VISIBLE);
        failed.setVisibility(View.GONE);
        noItem.setVisibility(View.GONE);
    }

    public void showItems(List<Channel> items) {
        setItems(items);
        progress.setVisibility(View.GONE);
        failed.setVisibility(View.GONE);
        ((TextView) noItem).setText(emptyText);
        // no_item is read as a TextView for the text and shows only for an empty list, e.g. a
        // search with zero results.
        noItem.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the rows and no_item untouched; after load's showProgress the rows are already empty.
     */
    public void showFailed(final Runnable retry) {
        progress.setVisibility(View.GONE);
        // The message tells a failed server call apart from a missing connection: with a network
        // up or connecting it shows failed_text, otherwise no_internet_text.
        failedMessage.setText(Check_Network.isConnect(context) ? R.string.failed_text : R.string.no_internet_text);
        failed.setVisibility(View.VISIBLE);
        // Setting the listener on each failure replaces the previous one, so the button always
        // runs the latest retry.
        failed.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry that calls load again hides this view through showProgress.
                retry.run();
            }
        });
    }

    private void setItems(List<Channel> items) {
        channels.clear();
        // Copies the given elements, so later changes to the caller's list don't reach the
        // adapter.
        channels.addAll(items);
        // A full refresh, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Channel channel = channels.get(position);
        holder.name.setText(channel.channel_name);
        holder.category.setText(channel.category_name);
        // YouTube channels take their thumbnail from YouTube by video_id; every other type loads
        // channel_image from a fixed upload folder.
        String image = "YOUTUBE".equals(channel.channel_type)
                ? "https://img.youtube.com/vi/" + channel.video_id + "/mqdefault.jpg"
                : "http://streams.example/the_stream/upload/" + channel.channel_image;
        // The placeholder shows while the image loads.
        Picasso.with(context).load(image).placeholder(R.drawable.ic_thumbnail).into(holder.image);
        // The listener captures this row's channel, so a recycled view gets a fresh one on each
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field travels as its own extra instead of the Serializable Channel.
                Intent intent = new Intent(context, DetailChannel_Activity.class);
                intent.putExtra("key.CHANNEL_CATEGORY", channel.category_name);
                intent.putExtra("key.CHANNEL_ID", channel.channel_id);
                intent.putExtra("key.CHANNEL_NAME", channel.channel_name);
                intent.putExtra("key.CHANNEL_IMAGE", channel.channel_image);
                intent.putExtra("key.CHANNEL_URL", channel.channel_url);
                intent.putExtra("key.CHANNEL_DESCRIPTION", channel.channel_description);
                intent.putExtra("key.CHANNEL_TYPE", channel.channel_type);
                intent.putExtra("key.VIDEO_ID", channel.video_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, category;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.channel_name);
            category = view.findViewById(R.id.channel_category);
            image = view.findViewById(R.id.channel_image);
        }
    }
}
