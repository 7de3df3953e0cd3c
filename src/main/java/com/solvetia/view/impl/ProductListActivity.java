/*
 * Shows a caller-supplied set of products in a grid, with a countdown toward the first product's
 * date, and opens the details of a tapped product. The list and the screen title arrive as intent
 * extras. ProductListGridAdapter draws the grid and calls back into updateTime with its countdown
 * text views. A tap asks ProductListPresenter for the product's details, and toProductDetails
 * receives them and starts GoodDetailsActivity. A single Timer owned by the activity drives every
 * countdown and is cancelled in onDestroy.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetia.R;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.presenter.ProductListPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.ProductListView;
import com.solvetia.view.adapter.ProductListGridAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_productlist_limit_time)
public class ProductListActivity extends Activity implements AdapterView.OnItemClickListener, ProductListView, View.OnClickListener, ProductListGridAdapter.CountDown{
	@ViewInject(R.id.productlist_back)private LinearLayout llBack;
	@ViewInject(R.id.productlist_limit_time_name)private TextView tvName;
	
	@ViewInject(R.id.productlist_time_gridview)private GridView gvProductList;
	private ProductListGridAdapter adapter;
	private List<ProductInfo> productList;
	
	private ProductListPresenter productListPresenter;
	private String name;
	/**
	 * Shared by every updateTime call. After cancel in onDestroy it accepts no new tasks;
	 * scheduling then throws IllegalStateException, which updateTime catches.
	 */
	private Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Intent in = this.getIntent();
		// Unchecked cast of the serializable extra, so the caller has to put a List of ProductInfo
		// under "productList".
		productList = (List<ProductInfo>) in.getSerializableExtra("productList");
		// Optional title, used for the header and forwarded to the details screen.
		name = in.getStringExtra("name");
		
		productListPresenter = new ProductListPresenter(this, this);
		gvProductList.setOnItemClickListener(this);
		
		// The adapter gets this activity as its CountDown callback as well as its context.
		adapter = new ProductListGridAdapter(this, productList, this);
		gvProductList.setAdapter(adapter);
		
		if( name != null ){
			tvName.setText(name);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops every countdown task so none runs after the activity is gone.
		timer.cancel();
	}

	@Override
	@OnClick(R.id.productlist_back)public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if( networkInfo != null && networkInfo.isAvailable() ){
			// This dialog cannot be cancelled and is closed in toProductDetails. The product is
			// identified by its position id, not by the grid index.
			DialogUtils.getInstance().showProgressDialog(this, "wait...", false);
			productListPresenter.getProductInfo(productList.get(position).getPositionId());
		}else{
			Toast.makeText(this, "network error", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void toProductDetails(ProductInfo productInfo, SizeOptionInfo sizeOptionInfo) {
		// Forwards the product, its size options and the list title under "good", "size" and
		// "name".
		DialogUtils.getInstance().dismissDialog();
		Intent in = new Intent(ProductListActivity.this, GoodDetailsActivity.class);
		in.putExtra("good", productInfo);
		in.putExtra("size", sizeOptionInfo);
		in.putExtra("name", name);
		startActivity(in);
	}

	@Override
	public void updateTime(TextView tvHour, TextView tvMinute, TextView tvSecond) {
		try {
			// Each call adds a task to the screen's Timer: first tick after 1 s, then every 1 s. It
			// runs on the Timer's thread, so the text update is posted with runOnUiThread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								countDown(tvHour, tvMinute, tvSecond);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}, 1000, 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Remaining time until the first product's date. Calendar.MONTH is 0-based, fMonth 1-based.
	 * Example: fMonth 5, month 3 (April), fDay 10, day 8, hour 14: homeday = 32 calendar days,
	 * hours = 32*24 - 1 - 14 = 753.
	 */
	private void countDown(TextView tvHour, TextView tvMinute, TextView tvSecond){
		// The date is read from the first product only, so every countdown shows the same time. An
		// empty list throws here, and the task's catch prints the error.
		int fYear = productList.get(0).getDateYear();
		int fMonth = productList.get(0).getDateMonth();
		int fDay = productList.get(0).getDateDay();
		Calendar c =  Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		
		// Both dates are midnight in the default time zone; dividing by a day in milliseconds and
		// rounding absorbs a daylight-saving hour.
		int homeday = (int) Math.round((new GregorianCalendar(fYear, fMonth-1, fDay).getTimeInMillis()
				- new GregorianCalendar(year, month, day).getTimeInMillis()) / 86400000.0);
		// Counts to the start of the target day: 24 hours per remaining day less the hours already
		// past today, with minutes and seconds counting down from 59.
		int timehour = (homeday*24) - 1 - hour;
		int timeMinute = 59 - minute;
		int timeSecond = 59 - second;
		
		// Pads values below 10 to two digits; for example, 7 minutes shows "07".
		if( timehour < 10 ){
			tvHour.setText("0"+timehour);
		}else{
			tvHour.setText(""+timehour);
		}
		if( timeMinute < 10 ){
			tvMinute.setText("0"+timeMinute);
		}else{
			tvMinute.setText(""+timeMinute);
		}
		if( timeSecond < 10 ){
			tvSecond.setText("0"+timeSecond);
		}else{
			tvSecond.setText(""+timeSecond);
		}
	}
}
