/*
 * Shows a retry overlay: the host screen hands in a Runnable through setRunnable, and a tap on the
 * layout's retry button runs it on the main thread.
 */
package com.velnonia.realestate.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnonia.realestate.R;

/**
 * Overlay shown while the server can't be reached. Its retry button runs the screen's call again.
 */
public class NoInternet extends Fragment {

	/**
	 * Not written to the fragment's saved state, so an instance the system re-creates has none
	 * until setRunnable is called again, and taps are ignored until then.
	 */
	private Runnable mRunnable;

	public void setRunnable(Runnable runnable) {
		mRunnable = runnable;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.no_internet, container, false);
		view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRunnable != null)
					mRunnable.run();
			}
		});
		return view;
	}
}
