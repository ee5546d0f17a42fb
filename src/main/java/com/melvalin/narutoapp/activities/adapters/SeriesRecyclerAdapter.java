/*
 * Shows series as tiles, each with a name over a background image, and passes the tapped Serie to
 * a listener set with setOnSerieClickListener. Each bind reads the Serie at its position, sets the
 * name and loads the background with Glide. The image comes from getSeriePic when that value is
 * not empty and from getSerieImage otherwise. The click handler is replaced on every bind, so a
 * recycled tile reports the Serie it currently shows.
 */
package com.melvalin.narutoapp.activities.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.models.Serie;

import java.util.ArrayList;

public class SeriesRecyclerAdapter extends RecyclerView.Adapter<SeriesRecyclerAdapter.ViewHolder>{

    private Context context;
    private ArrayList<Serie> series;
    private OnSerieItemClickListener onSerieItemClickListener;

    public SeriesRecyclerAdapter(Context context, ArrayList<Serie> series) {
        this.context = context;
        this.series = series;
    }

    public void setOnSerieClickListener(OnSerieItemClickListener onSerieItemClickListener) {
        this.onSerieItemClickListener = onSerieItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.series_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        final Serie serie = this.series.get(i);
        holder.textViewSerieName.setText(serie.getSerieName());
        // An empty value selects the fallback source. isEmpty is called without a null check, so
        // getSeriePic must not return null.
        if (!serie.getSeriePic().isEmpty()){
            Glide.with(context).load(serie.getSeriePic()).into(holder.imageViewSerieBackground);
        }
        else {
            Glide.with(context).load(serie.getSerieImage()).into(holder.imageViewSerieBackground);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tile is tapped, not at bind time, so setting it
                // after setAdapter still applies to tiles already shown.
                onSerieItemClickListener.onSerieItemClick(serie);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.series.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewSerieBackground;
        TextView textViewSerieName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageViewSerieBackground = itemView.findViewById(R.id.imageViewSeriesAdapterBackground);
            this.textViewSerieName = itemView.findViewById(R.id.textViewSeriesAdapterName);
        }
    }

    public interface OnSerieItemClickListener {
        void onSerieItemClick(Serie serie);
    }
}
