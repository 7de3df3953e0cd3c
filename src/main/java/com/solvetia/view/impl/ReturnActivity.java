/*
 * Static screen for the return policy layout; its back control finishes the activity. App-event
 * logging is turned on in onResume and off in onPause.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.home_activity_left_return_policy)
public class ReturnActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.return_back) private LinearLayout llBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the content view from @ContentView and wires the back click to onClick.
		ViewUtils.inject(this);
	}
	
	@Override
	@OnClick(R.id.return_back)public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_back:
			finish();
			break;
		default:break;
		}
		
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
}
