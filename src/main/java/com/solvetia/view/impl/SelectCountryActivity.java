/*
 * Shows a country list split into a popular section and letter sections, with a letter strip for
 * jumping, and returns the chosen country to the caller. initData loads country.json from assets,
 * flattens the countries into one list in section order, and records where each section starts.
 * initView then attaches the adapter and listeners, so the two must run in that order. Picking a
 * row finishes with result code -3 and the country's image URL, name and id.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.CountryInfo;
import com.solvetia.view.adapter.CountryAdapter;
import com.solvetia.views.widgets.BladeView;
import com.solvetia.views.widgets.PinnedHeaderListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家选择列表
 */
public class SelectCountryActivity extends Activity {

	private View mCountryContainer;
	private BladeView mLetter;
	private PinnedHeaderListView mCountryListView;
	private CountryAdapter mCountryAdapter;

	/**
	 * All countries in section order; the adapter and every mMap entry share this one list.
	 */
	private List<CountryInfo> countryList;
	private Map<String, List<CountryInfo>> mMap;
	/**
	 * Start row of each section, parallel to mSections; mIndexer holds the same positions keyed by
	 * section name.
	 */
	private List<Integer> mPositions;
	private Map<String, Integer> mIndexer;
	private List<String> mSections;
  
	private String dataKey="data";
    private String popularKey="popular";
    private String allowKey="allow";

	/**
	 * Sets the order used for both parsing and indexing. Each letter here must exist as an array
	 * under allow.data in the JSON; there is no "X" entry.
	 */
	String[] sectionLetters = new String[] { "Popular Countries", "A","B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
		"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W","Y", "Z" };
	/**
	 * Result code sent back with the chosen country.
	 */
	private int RESULTCODE_ADDRESS = -3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData creates mCountryAdapter, which initView then attaches to the list.
		initData();
		initView();
	}
	
	
	
	private void initData() {
		countryList = new ArrayList<CountryInfo>();
		mSections = new ArrayList<String>();
		for(int i=0;i<sectionLetters.length;i++){
			mSections.add(sectionLetters[i]);
		}
		mMap = new HashMap<String, List<CountryInfo>>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		// A parse failure is only printed, keeping whatever was loaded before it. An unreadable
		// asset yields "" from getAllCountry, which also fails here and leaves the list empty.
		try {
			prepareCountryList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mCountryAdapter = new CountryAdapter(this, countryList, mMap, mSections, mPositions);
	}

	 
		@Override
		protected void onResume() {
			super.onResume();
			AppEventsLogger.activateApp(this);
		}
		@Override
		protected void onPause() {
			super.onPause();
			AppEventsLogger.deactivateApp(this);
		}
	private void initView() {
		setContentView(R.layout.biz_plugin_weather_select_city);
		mCountryListView = (PinnedHeaderListView) findViewById(R.id.citys_list);
		mCountryListView.setOnItemClickListener(mOnItemListViewClickListener);
		mCountryListView.setAdapter(mCountryAdapter);
		mCountryListView.setOnScrollListener(mCountryAdapter);
		mCountryListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.biz_plugin_weather_list_group_item, mCountryListView, false));

		mLetter = (BladeView) findViewById(R.id.citys_bladeview);
		mLetter.setOnItemClickListener(mLetterClickListener);
		mLetter.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Walks the sections in order, recording each section's start row before adding its countries.
	 * Popular entries come from data.popular.data and letters from data.allow.data under the
	 * letter's name. An empty letter still advances the position by one. With 10 popular and 5 "A"
	 * countries, "A" starts at 10 and "B" at 15; if "B" is empty, "C" starts at 16.
	 */
	private boolean prepareCountryList() throws JSONException {
		String jsonString = getAllCountry();
		JSONObject jsonData = new JSONObject(jsonString);
		JSONObject data = jsonData.getJSONObject(dataKey);
		int position=0;
		for(int i=0;i<mSections.size();i++){
			mIndexer.put(mSections.get(i), position);
			mPositions.add(position);
			if(mSections.get(i).equals( "Popular Countries")){
				JSONArray pArray = data.getJSONObject(popularKey).getJSONArray(dataKey);
				for(int k=0;k<pArray.length();k++){
					CountryInfo country =new CountryInfo();
					country.setImageUrl(pArray.getJSONObject(k).getString("countries_image"));
					country.setCountryId(pArray.getJSONObject(k).getString("countries_id"));
					country.setCountryName(pArray.getJSONObject(k).getString("countries_name"));
	                  countryList.add(country);
				}
				mMap.put(mSections.get(i), countryList);
				position = position + pArray.length();
			}else{
				JSONArray aArray = data.getJSONObject(allowKey).getJSONObject(dataKey).getJSONArray(mSections.get(i));
				if(aArray.length()==0||aArray==null){
					position = position +1;
				}else{
					for(int j=0;j<aArray.length();j++){
						CountryInfo country =new CountryInfo();
						country.setCountryId(aArray.getJSONObject(j).getString("countries_id"));
						country.setCountryName(aArray.getJSONObject(j).getString("countries_name"));
						country.setImageUrl(aArray.getJSONObject(j).getString("countries_image"));
						countryList.add(country);
					}
					mMap.put(mSections.get(i), countryList);
					position = position + aArray.length(); 
				}
			}
		   
		}
	
		return true;
		}
	
	/**
	 * Reads the whole asset into one string, joining lines with no separator, and returns "" if it
	 * cannot be read. The stream is closed in finally in both cases.
	 */
	private String getAllCountry() {
		String data = "";
		InputStream is = null;
		try {
			is=getResources().getAssets().open("country.json");
			Log.i("tag", "==is-->"+is);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			 Log.i("tag", "==sb-->"+sb.toString());
			data = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	private BladeView.OnItemClickListener mLetterClickListener = new BladeView.OnItemClickListener() {
		@Override
		public void onItemClick(String s) {
			// Letters with no recorded position are ignored; otherwise the list jumps to the first
			// row of that section.
			if (mIndexer.get(s) != null) {
				mCountryListView.setSelection(mIndexer.get(s));
			}
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemListViewClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is the list row, which the adapter maps back to a country.
			CountryInfo country=mCountryAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("imageUrl", country.getImageUrl());
			intent.putExtra("countryName", country.getCountryName());
			intent.putExtra("countryId", country.getCountryId());
			setResult(RESULTCODE_ADDRESS, intent);
			finish();
		}
	};
}
