/*
 * Renders one featured property as a page in the home screen's pager: photo, price, address,
 * office name and size figures. The Property travels as a Parcelable in the arguments bundle and
 * is restored in onCreate before the view is built. Taps on the arrows page the enclosing
 * ViewPager through a LeftRightInterfaceImpl, while a tap anywhere else opens the detail screen
 * for the value of getImportant_mlsNumber.
 */
package com.velnonia.realestate.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnonia.realestate.R;
import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.implementations.LeftRightInterface;
import com.velnonia.realestate.implementations.LeftRightInterfaceImpl;
import com.velnonia.realestate.screens.detail.DetailScreen;
import com.velnonia.realestate.screens.home.HomeScreen;

public final class FeaturedSlideFragment extends Fragment implements View.OnClickListener {

	private static final String KEY_DATA = "keyData";

	private LeftRightInterface mClickInterface;

	private Property obj;

	public static FeaturedSlideFragment newInstance(Property obj) {
		Bundle args = new Bundle();
		args.putParcelable(KEY_DATA, obj);
		FeaturedSlideFragment fragment = new FeaturedSlideFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		obj = getArguments().getParcelable(KEY_DATA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.home_feature_view, container, false);

		TextView address = view.findViewById(R.id.txtAddressHeading);
		TextView agentName = view.findViewById(R.id.txtAgentName);
		TextView price = view.findViewById(R.id.txtPrice);
		TextView beds = view.findViewById(R.id.txtBeds);
		TextView baths = view.findViewById(R.id.txtBath);
		TextView parking = view.findViewById(R.id.txtParking);
		TextView sqrft = view.findViewById(R.id.txtSqFt);
		ImageView propertyImage = view.findViewById(R.id.imgFeature);

		propertyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			Picasso.with(getActivity()).load(obj.getImage()).placeholder(R.drawable.loading_)
				.into(propertyImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		address.setText(obj.getBasic_address());
		agentName.setText(obj.getListingAgent_listingOfficeName());

		price.setText(obj.getBasic_price());
		// String.format with %s turns each value into text, a null into "null"; if these getters
		// return int, passing one straight to setText would pick the resource-id overload instead.
		beds.setText(String.format("%s", obj.getBasic_beds()));
		baths.setText(String.format("%s", obj.getBasic_baths()));
		parking.setText(String.format("%s", obj.getBasic_parking()));
		sqrft.setText(String.format("%s", obj.getBasic_sqrFt()));
		view.setOnClickListener(this);
		view.findViewById(R.id.imgLeftArrow).setOnClickListener(this);
		view.findViewById(R.id.imgRightArrow).setOnClickListener(this);
		// With one property or none there is nowhere to page, so both arrows are hidden; the cast
		// requires the host activity to be HomeScreen.
		if (((HomeScreen) getActivity()).getPropertyCount() <= 1) {
			view.findViewById(R.id.imgRightArrow).setVisibility(View.GONE);
			view.findViewById(R.id.imgLeftArrow).setVisibility(View.GONE);
		}
		// The container is taken to be the ViewPager hosting these pages, which the arrow handlers
		// move.
		mClickInterface = new LeftRightInterfaceImpl((ViewPager) container);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The root view is also registered, so any click that is not on an arrow falls to default
		// and opens the detail screen.
		switch (v.getId()) {
		case R.id.imgRightArrow:
			mClickInterface.onRightClick();
			break;
		case R.id.imgLeftArrow:
			mClickInterface.onLeftClick();
			break;
		default:
			Intent intent = new Intent(getActivity(), DetailScreen.class);
			intent.putExtra("id", obj.getImportant_mlsNumber());
			startActivity(intent);
			break;
		}
	}

}
