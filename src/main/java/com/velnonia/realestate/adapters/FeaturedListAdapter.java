/*
 * Fills RecyclerView rows with Property listings, showing each listing's image through Picasso and
 * its address, office name, price, beds, baths, parking and square footage as text. When a row is
 * bound, its adapter position is stored as the row view's tag. The adapter is also the click
 * listener for every row, so a tap reads that tag back, records it as the selected position and
 * opens DetailScreen with the listing's MLS number. The list passed to the constructor is kept by
 * reference, not copied.
 */
package com.velnonia.realestate.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnonia.realestate.R;
import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.screens.detail.DetailScreen;

import java.util.List;

public class FeaturedListAdapter extends RecyclerView.Adapter<FeaturedListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Position of the last tapped row; stays 0 until a row is clicked, so getItemPosition reports
     * 0 before any tap.
     */
    private int mSelectedPosition = 0;

    private List<Property> mFeaturedList;

    public FeaturedListAdapter(List<Property> featuredProperties) {
        this.mFeaturedList = featuredProperties;
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Inflating against the parent with attachToRoot false gives the row the parent's layout
     * params, and RecyclerView attaches the view itself later.
     */
    @Override
    public FeaturedListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder;

        // Inflate the custom layout
        View featureView = inflater.inflate(R.layout.home_feature_view, parent, false);

        // Return a new holder instance
        viewHolder = new ViewHolder(featureView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled across positions, so the tag must be rewritten on every bind, or
        // onClick would open the listing a view showed earlier.
        holder.itemView.setTag(position);
        Property obj = mFeaturedList.get(position);
        holder.propertyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A Picasso failure is only printed, so the text fields below still get filled; the
        // loading drawable shows until the image arrives.
        try {
            Picasso.with(holder.itemView.getContext()).load(obj.getImage()).placeholder(R.drawable.loading_).into(holder.propertyImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.address.setText(obj.getBasic_address());
        holder.agentName.setText(obj.getListingAgent_listingOfficeName());
        String mPrice = obj.getBasic_price();
        holder.price.setText(mPrice);

        // Formatting with %s turns a null field into the text "null" instead of passing null to
        // setText.
        holder.beds.setText(String.format("%s", obj.getBasic_beds()));
        holder.baths.setText(String.format("%s", obj.getBasic_baths()));

        holder.parking.setText(String.format("%s",obj.getBasic_parking()));
        holder.sqrft.setText(String.format("%s",obj.getBasic_sqrFt()));

    }

    @Override
    public int getItemCount() {
        return mFeaturedList.size();
    }


    /**
     * Rows without a tag are ignored; the tag is an Integer set in onBindViewHolder, and the cast
     * unboxes it back to the position.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            this.mSelectedPosition = (int) v.getTag();
            Property obj = mFeaturedList.get(mSelectedPosition);
            Intent intent = new Intent(v.getContext(), DetailScreen.class);
            // The detail screen receives the listing's MLS number under the key "id", not the
            // Property object.
            intent.putExtra("id", obj.getImportant_mlsNumber());
            v.getContext().startActivity(intent);
        }
    }


    public int getItemPosition() {
        return mSelectedPosition;
    }


    /**
     * Looks up each row's child views once per inflated layout, so binding does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView address;
        TextView agentName;
        TextView price;
        TextView beds;
        TextView baths;
        TextView parking;
        TextView sqrft;
        ImageView propertyImage;
        FrameLayout frameLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.txtAddressHeading);
            agentName = itemView.findViewById(R.id.txtAgentName);
            price = itemView.findViewById(R.id.txtPrice);
            beds = itemView.findViewById(R.id.txtBeds);
            baths = itemView.findViewById(R.id.txtBath);
            parking = itemView.findViewById(R.id.txtParking);
            sqrft = itemView.findViewById(R.id.txtSqFt);
            propertyImage = itemView.findViewById(R.id.imgFeature);

            // The outer adapter is the listener, so every row's clicks are routed to onClick.
            itemView.setOnClickListener(FeaturedListAdapter.this);

        }
    }

}
