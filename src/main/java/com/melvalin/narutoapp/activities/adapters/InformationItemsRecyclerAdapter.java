/*
 * Shows a list of InfoItem entries as single text rows in a RecyclerView and reports taps to a
 * caller-supplied listener. Each row is inflated from info_items_list_adapter, its TextView is
 * found once in ViewHolder, and onBindViewHolder fills in the name and attaches a click handler
 * that passes the bound InfoItem out. The listener is stored by setOnInfoItemClickListener and
 * read only when a row is tapped, so it must be set before the first tap.
 */
package com.melvalin.narutoapp.activities.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.models.InfoItem;

import java.util.ArrayList;

public class InformationItemsRecyclerAdapter extends RecyclerView.Adapter<InformationItemsRecyclerAdapter.ViewHolder>{

    private Context context;
    /**
     * The constructor stores a reference to the caller's list, so getItemCount and
     * onBindViewHolder both read its current contents.
     */
    private ArrayList<InfoItem> infoItems;
    private OnInfoItemClickListener onInfoItemClickListener;

    public InformationItemsRecyclerAdapter(Context context, ArrayList<InfoItem> infoItems) {
        this.context = context;
        this.infoItems = infoItems;
    }

    public void setOnInfoItemClickListener(OnInfoItemClickListener onInfoItemClickListener) {
        this.onInfoItemClickListener = onInfoItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.info_items_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        final InfoItem infoItem = this.infoItems.get(i);
        holder.infoItemName.setText(infoItem.getInfoItemName());
        // A new handler is set on every bind, so a recycled row reports the item at its current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInfoItemClickListener.onInfoItemClickListener(infoItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.infoItems.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView infoItemName;

        ViewHolder(View itemView) {
            super(itemView);
            this.infoItemName = itemView.findViewById(R.id.textViewInfoItemsListAdapter);
        }
    }

    public interface OnInfoItemClickListener {
        void onInfoItemClickListener(InfoItem infoItem);
    }
}
