/*
 * Lists the available currency conversions and applies the one the user taps. onCreate opens a
 * progress dialog, asks the presenter for the options and attaches the adapter. The options arrive
 * through setConversion, or setNull shows a toast. A tap sends the chosen entry's name to
 * presenter.setCurrency, and close, once called, dismisses the dialog and opens HomeActivity.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.ConversionInfo;
import com.solvetia.presenter.ConversionPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.ConversionView;
import com.solvetia.view.adapter.ConversionAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

@ContentView(R.layout.activity_conversion)
public class ConversionActivity extends Activity implements AdapterView.OnItemClickListener, ConversionView, View.OnClickListener {
	@ViewInject(R.id.conversion_lv)
	private ListView lvConversion;
	@ViewInject(R.id.conversion_back)
	private LinearLayout llBack;
	
	private ConversionAdapter adapter;
	private ConversionPresenter presenter;
	/**
	 * Set only in setConversion. onItemClick indexes it by row.
	 */
	private List<ConversionInfo> conversionList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		DialogUtils.getInstance().showProgressDialog(this,"load...",false);
		presenter = new ConversionPresenter(this, this);
		presenter.getConversion();
		// conversionList is still unset here. setConversion hands the list to adapter, so it
		// relies on the result arriving after this line.
		adapter = new ConversionAdapter(this, conversionList);
		lvConversion.setAdapter(adapter);
	}

	@OnItemClick(  {R.id.conversion_lv}) 
	  @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		  DialogUtils.getInstance().showProgressDialog(this,"load...",false);
		  // Reads the list last given to setConversion at the tapped row index.
		  presenter.setCurrency(conversionList.get(position).getConversionName());
	  }
	
	@Override
	public void setConversion(List<ConversionInfo> conversionList) {
		this.conversionList = conversionList;
		adapter.setConversionList(conversionList);
		DialogUtils.getInstance().dismissDialog();
	}

	@Override
	public void setNull() {
		DialogUtils.showToast(ConversionActivity.this,"No conversion");
		// The dialog closes even when there is nothing to list.
		DialogUtils.getInstance().dismissDialog();
	}
	
	@OnClick(  {R.id.conversion_back})  
	   @Override
	   public void onClick(View v) {
		   finish();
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

	@Override
	public void close() {
		DialogUtils.getInstance().dismissDialog();
		// Only starts HomeActivity. This activity does not call finish() here.
		Intent in = new Intent(this, HomeActivity.class);
		startActivity(in);
	}
	
}
