/*
 * Shows seasons in a RecyclerView, each row with a number, a name and a cover image, and hands the
 * tapped Season to a listener set through setOnSeasonItemClickListener. onBindViewHolder looks up
 * the Season by position, writes its text fields and loads the cover with Glide. It uses the value
 * from getSeasonPic and falls back to getSeasonImage when that value is empty. The three views of
 * a row are found once when the ViewHolder is built and are reused on every bind.
 */
package com.melvalin.narutoapp.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.models.Season;

import java.util.List;

public class SeasonsRecyclerAdapter extends RecyclerView.Adapter<SeasonsRecyclerAdapter.ViewHolder>{

    private Context context;
    private List<Season> seasonList;
    private OnSeasonItemClickListener onSeasonItemClickListener;

    public void setOnSeasonItemClickListener(OnSeasonItemClickListener onSeasonItemClickListener) {
        this.onSeasonItemClickListener = onSeasonItemClickListener;
    }

    public SeasonsRecyclerAdapter(Context context, List<Season> seasonList) {
        this.context = context;
        this.seasonList = seasonList;
    }

    @Override
    public SeasonsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.seasons_list_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeasonsRecyclerAdapter.ViewHolder viewHolder, int i) {
        final Season season = this.seasonList.get(i);
        viewHolder.seasonNumber.setText(season.getSeasonNumber());
        viewHolder.seasonName.setText(season.getSeasonName());
        // isEmpty is called directly on the picture value, so getSeasonPic must return a non-null
        // value; an empty one selects the other source.
        if (!season.getSeasonPic().isEmpty()){
            // Glide.with(context) ties the load to the adapter's context. into() cancels any
            // earlier load still pending for this ImageView, so a recycled row ends up showing
            // this season's cover.
            Glide.with(context).load(season.getSeasonPic()).into(viewHolder.seasonImage);
        }
        else {
            Glide.with(context).load(season.getSeasonImage()).into(viewHolder.seasonImage);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the row is tapped, not at bind time, so setting it
                // after setAdapter still applies to rows already on screen.
                onSeasonItemClickListener.onSeasonItemClick(season);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.seasonList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView seasonNumber;
        ImageView seasonImage;
        TextView seasonName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.seasonNumber = itemView.findViewById(R.id.textViewSeasonsAdapter);
            this.seasonImage = itemView.findViewById(R.id.imageViewSeasonsAdapter);
            this.seasonName = itemView.findViewById(R.id.textViewSeasonAdapterSeasonName);
        }
    }

    public interface OnSeasonItemClickListener {
        void onSeasonItemClick(Season season);
    }
}
