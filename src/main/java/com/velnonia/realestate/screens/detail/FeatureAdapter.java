/*
 * Lists feature groups. Each row shows a group name plus a nested RecyclerView whose
 * PropertyDetailAdapter lists that group's label/value pairs. Entries are copied into a list at
 * construction, so positions follow the map's iteration order, which for Gson's LinkedTreeMap is
 * insertion order.
 */
package com.velnonia.realestate.screens.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.velnonia.realestate.R;

import java.util.ArrayList;
import java.util.Map;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    private ArrayList<Map.Entry<String, LinkedTreeMap<String, String>>> mDataSet;


    public FeatureAdapter(@NonNull LinkedTreeMap<String, LinkedTreeMap<String, String>> dataset) {
        // Takes a snapshot of the entries; keys added to the map later are not shown.
        mDataSet = new ArrayList<>(dataset.entrySet());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_feature,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.heading.setText(mDataSet.get(position).getKey());
        // A new inner adapter is created on each bind, so a recycled row swaps in the current
        // group's pairs.
        holder.recyclerView.setAdapter(new PropertyDetailAdapter(mDataSet.get(position).getValue()));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView heading;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(android.R.id.list);
            // The layout manager is set once per holder, so binding only has to replace the
            // adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            heading = itemView.findViewById(android.R.id.text1);
        }
    }
}
