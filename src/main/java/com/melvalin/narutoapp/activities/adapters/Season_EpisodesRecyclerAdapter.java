/*
 * Lists the episodes of a season as rows with a number, a title and two buttons, one to watch and
 * one to download. onBindViewHolder reads each Episode by position and fills in the two text
 * fields. Unless the row is the "Próximo Capítulo" row, it also wires each button to its own
 * listener interface, so the caller can handle a watch and a download separately. Both listeners
 * are set through setters after construction and are read only when a button is tapped.
 */
package com.melvalin.narutoapp.activities.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.models.Episode;

import java.util.ArrayList;

public class Season_EpisodesRecyclerAdapter extends RecyclerView.Adapter<Season_EpisodesRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Episode> episodesList;
    private OnEpisode_WatchClickListener onEpisode_WatchClickListener;
    private OnEpisode_DownloadClickListener onEpisode_DownloadClickListener;

    public void setOnEpisode_DownloadClickListener(OnEpisode_DownloadClickListener onEpisode_DownloadClickListener) {
        this.onEpisode_DownloadClickListener = onEpisode_DownloadClickListener;
    }

    public void setOnEpisode_WatchClickListener(OnEpisode_WatchClickListener onEpisode_WatchClickListener) {
        this.onEpisode_WatchClickListener = onEpisode_WatchClickListener;
    }

    /**
     * Leaves context and episodesList unset. Only the two-argument constructor fills them, and
     * onCreateViewHolder, onBindViewHolder and getItemCount all read them.
     */
    public Season_EpisodesRecyclerAdapter() {
    }

    public Season_EpisodesRecyclerAdapter(Context context, ArrayList<Episode> episodesList) {
        this.context = context;
        this.episodesList = episodesList;
    }

    @Override
    public Season_EpisodesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.episodes_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Season_EpisodesRecyclerAdapter.ViewHolder viewHolder, int i) {
        final Episode episode = this.episodesList.get(i);
        // The same number value is compared with a string literal below, so the number is also
        // what marks the special row.
        viewHolder.number.setText(episode.getEpisodeNumber());
        viewHolder.name.setText(episode.getEpisodeName());
        // A row whose number equals "Próximo Capítulo" has both buttons hidden and gets no new
        // click handlers. INVISIBLE, unlike GONE, keeps the buttons' space, so this row lines up
        // with the others.
        if (episode.getEpisodeNumber().equals("Próximo Capítulo")){
            viewHolder.watchVideo.setVisibility(View.INVISIBLE);
            viewHolder.downloadVideo.setVisibility(View.INVISIBLE);
        }
        else {
            // A recycled holder may have had its buttons hidden
            viewHolder.watchVideo.setVisibility(View.VISIBLE);
            viewHolder.downloadVideo.setVisibility(View.VISIBLE);
            // Each handler captures the episode bound here, so a tap passes that Episode to the
            // matching listener. The watch and download interfaces share a method name but are
            // separate types, so each button has its own setter.
            viewHolder.watchVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEpisode_WatchClickListener.onEpisodeClick(episode);
                }
            });
            viewHolder.downloadVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEpisode_DownloadClickListener.onEpisodeClick(episode);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry in the list, the "Próximo Capítulo" row included.
        return this.episodesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView number;
        TextView name;
        ImageView checked;
        CardView downloadVideo;
        CardView watchVideo;

        public ViewHolder(View view) {
            super(view);
            this.number = view.findViewById(R.id.textViewNumberEpisodesAdapter);
            this.name = view.findViewById(R.id.textViewTitleEpisodesAdapter);
            this.checked = view.findViewById(R.id.imageViewEpisodesListAdapterChecked);
            this.downloadVideo = view.findViewById(R.id.cardViewEpisodesListDownload);
            this.watchVideo = view.findViewById(R.id.cardViewEpisodesListWatch);
        }
    }
    public interface OnEpisode_WatchClickListener {
        void onEpisodeClick(Episode episode);
    }
    public interface OnEpisode_DownloadClickListener {
        void onEpisodeClick(Episode episode);
    }
}
