/*
 * Holds a product's video link and, once its activity exists, reports through a dialog whether the
 * product has one. The link travels in the arguments Bundle under the key youtube and is read back
 * from there.
 */
package com.solvetia.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvetia.util.DialogUtils;

public class DescriptionFragment extends Fragment{
	
	private Context context;
	private String youtube;	

	public DescriptionFragment() {
		super();
	}

	public DescriptionFragment(String youtube) {
		super();
		this.youtube = youtube;
		Bundle args = new Bundle();
		args.putString("youtube", youtube);
		setArguments(args);
	}

	/**
	 * Returns no view, so the fragment draws nothing itself and its only visible effect is the
	 * dialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context=getActivity();
		// The argument value overwrites the field, so the Bundle is what decides the dialog.
		youtube=getArguments().getString("youtube");
		Log.i("aaa", "youtube=="+youtube);
		// Only null counts as having no video, and the dialog text reports which case applies. The
		// user closes it with back.
		if (youtube==null) {
			DialogUtils.getInstance().showProgressDialog(context, "this product has not video", true);			
		}else{
			DialogUtils.getInstance().showProgressDialog(context, "this product has video", true);
		}
	}

	
}
