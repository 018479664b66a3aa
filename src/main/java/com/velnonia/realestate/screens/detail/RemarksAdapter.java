/*
 * Shows agent remarks, one block per map entry. Each block reuses the sections layout, with the
 * key as its heading and the value in a TextView created in code inside the section container.
 * Entries are copied into a list at construction, in map iteration order.
 */
package com.velnonia.realestate.screens.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.velnonia.realestate.R;

import java.util.ArrayList;
import java.util.Map;

public class RemarksAdapter extends RecyclerView.Adapter<RemarksAdapter.ViewHolder> {

    private ArrayList<Map.Entry<String,String>> mDataSet;

    public RemarksAdapter(@NonNull LinkedTreeMap<String,String> dataset){
        mDataSet = new ArrayList<>(dataset.entrySet());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reuses the same headed-section layout that DetailScreen inflates for its sections.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sections,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.heading.setText(mDataSet.get(position).getKey());
        holder.details.setText(mDataSet.get(position).getValue());

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView heading;
        TextView details;

        public ViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.sectionHeading);
            FrameLayout frame = itemView.findViewById(R.id.sectionContainer);
            // The TextView is created once per holder, in the constructor. Binding therefore only
            // sets text, and a recycled holder never collects extra TextViews.
            details = new TextView(itemView.getContext());
            frame.addView(details);
        }
    }
}
