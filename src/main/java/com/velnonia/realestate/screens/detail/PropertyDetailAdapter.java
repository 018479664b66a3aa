/*
 * Shows a flat list of label/value rows built from a string map. Each label is followed by a
 * colon, and rows keep the map's iteration order, which is copied into a list at construction.
 */
package com.velnonia.realestate.screens.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.velnonia.realestate.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class PropertyDetailAdapter extends RecyclerView.Adapter<PropertyDetailAdapter
        .ViewHolder> {

    private ArrayList<Map.Entry<String, String>> mDataSet;


    public PropertyDetailAdapter(@NonNull LinkedTreeMap<String, String> dataSet) {
        // A snapshot of the entries; entries added to the map afterwards are not shown.
        mDataSet = new ArrayList<>(dataSet.entrySet());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_row,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The key "Year Built" is shown as "Year Built:". Locale.US keeps the formatting
        // independent of device settings.
        holder.heading.setText(String.format(Locale.US, "%s:", mDataSet.get(position).getKey()));
        holder.details.setText(mDataSet.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView heading;
        TextView details;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids belong to the section_row layout inflated above: the left text holds the
            // label and the right text holds the value.
            heading = itemView.findViewById(R.id.txtLeft);
            details = itemView.findViewById(R.id.txtRight);
        }
    }
}
