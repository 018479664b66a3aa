/*
 * Shows a list of property records in a RecyclerView and turns taps on each row into actions. Rows
 * come from one list shared by addItems, clear and getItems. Every tappable view carries its row
 * position as its tag, and the single onClick reads that tag back to find the record. Detail and
 * contact taps open other screens. The favourite tap sends a request and, on a usable reply, flips
 * the record's flag and rebinds that row through onToggleFavourite.
 */
package com.velnonia.realestate.screens.propertylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnonia.realestate.R;
import com.velnonia.realestate.async.AsyncOnTaskCompleteListner;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.screens.BaseScreen;
import com.velnonia.realestate.screens.detail.DetailScreen;
import com.velnonia.realestate.screens.menu.ContactScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyListScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener{

    /**
     * Context of the RecyclerView, captured in onCreateViewHolder; the detail tap casts it to an
     * Activity, so it stays null until the first row is created.
     */
    private Context mContext;
    private Property mProperty;

    /**
     * Appends after the current rows and reports only the new range, so existing rows are not
     * rebound: with 10 rows and 5 new items, positions 10 to 14 are announced as inserted.
     */
    public void addItems(List<Property> data) {
        int curSize = getItemCount();
        mDataSet.addAll(data);
        notifyItemRangeInserted(curSize, data.size());
    }

    /**
     * Returns the backing list itself, so changes made through it reach the adapter without any
     * change notification.
     */
    public ArrayList<Property> getItems() {
        return mDataSet;
    }

    /**
     * Empties the list and rebinds everything, as no item range is left to report.
     */
    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    private ArrayList<Property> mDataSet = new ArrayList<>();

    public PropertyListScreenAdapter() {
        super();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The position tags set here and below are what onClick uses to look up the record; they
        // hold the position at bind time.
        holder.itemView.setTag(position);
        if (holder instanceof DefaultViewHolder) {
            DefaultViewHolder viewHolder = (DefaultViewHolder) holder;

            Property item = mDataSet.get(position);
            viewHolder.price.setText(item.getBasic_price());
            // The street address gets a fixed city, state and ZIP suffix appended.
            viewHolder.address1.setText(String.format("%s, San Diego, CA 92101", item.getBasic_address()));
            viewHolder.viewDetail.setTag(position);
            viewHolder.addFavourite.setTag(position);
            viewHolder.contactAgent.setTag(position);
            viewHolder.image.setTag(position);
            // The favourite label is selected only when the flag equals "1" ignoring case;
            // onToggleFavourite changes this flag and rebinds so the label follows.
            viewHolder.addFavouriteText.setSelected(item.getFavorite().equalsIgnoreCase("1"));
            // Counts must parse as integers, or parseInt throws; a count above 1 takes a plural,
            // so "1" shows "1 Bed" and "3" shows "3 Beds".
            viewHolder.bed.setText(String.format(Locale.US, "%s Bed%s", item.getBasic_beds(), Integer.parseInt(item.getBasic_beds()) > 1 ? "s" : ""));
            viewHolder.bath.setText(String.format(Locale.US, "%s Bath%s", item.getBasic_baths(), Integer.parseInt(item.getBasic_baths()) > 1 ? "s" : ""));
            viewHolder.parking.setText(String.format(Locale.US, "%s Parking%s", item.getBasic_parking(), Integer.parseInt(item.getBasic_parking()) > 1 ? "s" : ""));
            viewHolder.sqrft.setText(String.format(Locale.US, "%s Sq.Ft.", item.getBasic_sqrFt()));
            // Status "2" shows the inactive overlay; any other value hides it, which also clears
            // it when a recycled view was last bound to an inactive record.
            if(item.getStatus().equalsIgnoreCase("2")){
                viewHolder.inactiveView.setVisibility(View.VISIBLE);
            }else
                viewHolder.inactiveView.setVisibility(View.GONE);

            // An exception while starting the image load is only logged, so the row's text is
            // still shown.
            try {
                Picasso.with(holder.itemView.getContext())
                        .load(item.getImage())
                        .placeholder(R.drawable.loading_)
                        .into(viewHolder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on the id of the tapped view; the view-details button and the image share one
        // branch and both open the detail screen.
        switch (v.getId()) {
            case R.id.btnViewDetails:
            case R.id.imgContent:

                mProperty = mDataSet.get((int) v.getTag());
                // Started for a result with DETAIL_REQUEST_CODE through mContext, which must be an
                // Activity.
                Intent intent = new Intent(v.getContext(), DetailScreen.class);
                intent.putExtra("id", mProperty.getImportant_mlsNumber());
                ((Activity) mContext).startActivityForResult(intent, PropertyListScreen.DETAIL_REQUEST_CODE);
                break;
            case R.id.btnContactAgent:
                mProperty = mDataSet.get((int) v.getTag());
                Intent in = new Intent(v.getContext(), ContactScreen.class);
                in.putExtra("mls", mProperty.getImportant_mlsNumber());
                v.getContext().startActivity(in);
                break;
            case R.id.btnAddFavourite:
                // Kept in locals as well, because another row's tap may change the fields before
                // this reply arrives. The callback puts them back to update this row.
                final int position = mPosition = (int) v.getTag();
                final Property property = mProperty = mDataSet.get(mPosition);
                HashMap<String, String> map = new HashMap<>();
                // The tapped view's context must be a BaseScreen; the registered device id from
                // its ContactHelper and the MLS number form the request body.
                map.put("device_id", ((BaseScreen)v.getContext()).mContactHelper.getRegisteredDevice());
                map.put("mls", mProperty.getImportant_mlsNumber());

                new CustomAsyncTask(v.getContext(), "togglefavouriteproperties", map, new AsyncOnTaskCompleteListner<String>() {
                    @Override
                    public void onRecieveResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply whose data field is the text "No data available" is ignored;
                            // otherwise data must be an object, or getJSONObject throws and the
                            // flag stays as it was.
                            if(!jsonObject.getString("data")
                                    .equalsIgnoreCase("No data available"))
                            {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Fails with JSONException when the response has no device id
                                data.getString("device_id");
                                mPosition = position;
                                mProperty = property;
                                // The new flag is the opposite of the local one: "1" becomes "0"
                                // and anything else becomes "1".
                                onToggleFavourite(mProperty.getFavorite().equalsIgnoreCase("1") ? "0" : "1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNoInternet() {
                        CustomAsyncTask.showSnack(v.getContext().getString(R.string.no_internet), v.getContext(), Snackbar.LENGTH_SHORT);
                    }
                }, true).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Row to rebind in onToggleFavourite; set together with mProperty before each call.
     */
    private Integer mPosition = 0;

    /**
     * Acts on whichever record and row mProperty and mPosition last named, so callers set both
     * first: it writes the flag to the record and rebinds only that row.
     */
    public void onToggleFavourite(String isFavorite) {
        mProperty.setFavorite(isFavorite);
        notifyItemChanged(mPosition);
    }

    /**
     * Holds one row's views; the adapter itself listens for clicks on the image and the three
     * buttons, while the favourite text view only mirrors the flag through its selected state.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView price;
        TextView address1;
        View contactAgent;
        View viewDetail;
        View addFavourite;
        View inactiveView;
        TextView bed;
        TextView bath;
        TextView sqrft;
        TextView parking;
        View addFavouriteText;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgContent);
            price = itemView.findViewById(R.id.txtPrice);
            address1 = itemView.findViewById(R.id.txtAddressHeading);
            contactAgent = itemView.findViewById(R.id.btnContactAgent);
            viewDetail = itemView.findViewById(R.id.btnViewDetails);
            addFavourite = itemView.findViewById(R.id.btnAddFavourite);
            inactiveView = itemView.findViewById(R.id.inactiveLL);
            viewDetail.setOnClickListener(PropertyListScreenAdapter.this);
            contactAgent.setOnClickListener(PropertyListScreenAdapter.this);
            addFavourite.setOnClickListener(PropertyListScreenAdapter.this);
            image.setOnClickListener(PropertyListScreenAdapter.this);
            bed = itemView.findViewById(R.id.txtBeds);
            bath = itemView.findViewById(R.id.txtBath);
            sqrft = itemView.findViewById(R.id.txtSqFt);
            parking = itemView.findViewById(R.id.txtParking);
            addFavouriteText = itemView.findViewById(R.id.btnfavouriteText);

        }
    }
}
