/*
 * Shows one image, given as a string Picasso can load, in an ImageView stretched to fill its
 * bounds; newInstance stores the string in the arguments bundle and onCreate reads it back so it
 * survives re-creation of the fragment.
 */
package com.velnonia.realestate.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velnonia.realestate.R;

@SuppressLint("ValidFragment")
public final class DetailImageSlideFragment extends Fragment {

	String imgObj;

	public static DetailImageSlideFragment newInstance(String imgObj) {
		Bundle args = new Bundle();
		args.putString("image", imgObj);
		DetailImageSlideFragment fragment = new DetailImageSlideFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgObj = getArguments().getString("image");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built in code rather than inflated, so the inflater goes unused and
		// container must not be null.
		final ImageView propertyImage = new ImageView(container.getContext());
		propertyImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Load errors are only logged; the placeholder stays visible until the image arrives.
		try {
			Picasso.with(getActivity()).load(imgObj).placeholder(R.drawable.loading_).into(propertyImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return propertyImage;
	}
}
