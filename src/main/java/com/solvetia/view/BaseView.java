/*
 * Activity base whose only work is the paired analytics calls around resume and pause.
 */
package com.solvetia.view;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * base page: reports its page name to analytics on resume and pause
 */
public class BaseView extends Activity {
	private String pageName;

	/**
	 * Android creates activities through a no-argument constructor, so each subclass must declare
	 * one that calls super with its page name.
	 */
	public BaseView(String pageName) {
		this.pageName = pageName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
