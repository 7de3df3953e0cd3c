/*
 * Shows a static screen whose only action is a back button that closes it, and reports activation
 * and deactivation to the Facebook app-events logger.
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

/**
 * 类描述：西联汇款~
 */
@ContentView(R.layout.home_activity_left_western_union)
public class WesternActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.western_back)
	private LinearLayout llBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate makes no setContentView call; ViewUtils.inject is the only setup step here and
		// binds the annotated back button and its click handler.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.western_back)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.western_back:
			finish();
			break;
		default:
			break;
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
