/*
 * Lists currency codes and sets the chosen currency through ConversionManagerImpl. action records
 * which request was sent last, so onsuccess reads the reply accordingly. A list reply becomes
 * ConversionInfo objects for the view, or setNull when refused, and an accepted currency change
 * closes the view.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.ConversionInfo;
import com.solvetia.model.network.ConversionManager;
import com.solvetia.model.network.impl.ConversionManagerImpl;
import com.solvetia.view.ConversionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversionPresenter implements GetDateResultListener{
	private ConversionView conversionView;
	private ConversionManager manager;
	private List<ConversionInfo> conversionList;
	private String action;
	public ConversionPresenter(Context context,ConversionView conversionView ){
		this.conversionView = conversionView;
		manager = new ConversionManagerImpl(context, this);
	}
	
	public void getConversion(){
		// The listing action is named "getCollection", and onsuccess checks the same literal, so
		// both must change together.
		action  = "getCollection";
		manager.getConversion();
	}
	
	public void setCurrency(String currency){
		action  = "setCurrency";
		manager.setCurrency(currency);
	}
	
	
	@Override
	public void onError(String errorMsg) {
	}

	@Override
	public void onsuccess(JSONObject jsonObject) throws JSONException {
		String status = jsonObject.getString("status");
		if ("getCollection".equals(action)) {
			if (status.equals("OK")) {
				conversionList = new ArrayList<ConversionInfo>();
				getConversionList(jsonObject.getJSONArray("data"));
				conversionView.setConversion(conversionList);
			} else {
				conversionView.setNull();
			}
		}
		// A refused currency change produces no callback to the view.
		if ("setCurrency".equals(action) && status.equals("OK")) {
			conversionView.close();
		} 
	}
	
	private void getConversionList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			ConversionInfo conversionInfo = new ConversionInfo();
			// Only the code field is read from each entry.
			conversionInfo.setConversionName(jsonArray.getJSONObject(i).getString("code"));
			conversionList.add(conversionInfo);
		}
	}

}
