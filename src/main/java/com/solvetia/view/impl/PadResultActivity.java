/*
 * Confirmation screen after a successful payment: it shows the signed-in user's email from
 * MyApplication.user and offers buttons to the order list or the home screen. Each resume records
 * a payment-success event with the analytics loggers.
 */
package com.solvetia.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.view.BaseView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_pad_result)
public class PadResultActivity extends BaseView implements View.OnClickListener{
	@ViewInject(R.id.pad_result_email) private TextView tvEmail;
	/**
	 * Passes its own name to BaseView.
	 */
	public PadResultActivity() {
		super("PadResultActivity");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// MyApplication.user has to be set before this screen opens.
		tvEmail.setText(MyApplication.user.getEmail());
	}
	
	@Override
	@OnClick({R.id.pad_result_check_order, R.id.pad_result_home})public void onClick(View v) {
		switch(v.getId()){
		case R.id.pad_result_check_order://查看订单
			// Both buttons start a new activity and leave this one in the back stack.
			Intent in1 = new Intent(PadResultActivity.this,OrderActivity.class);
			startActivity(in1);
			break;
		case R.id.pad_result_home://回首页
			Intent in = new Intent(PadResultActivity.this,HomeActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		MobclickAgent.onEvent(this, "Payment_success"); 
		MyApplication.logger.logEvent("Payment_success");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

}
