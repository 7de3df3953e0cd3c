/*
 * Runs the registration screen. A tap on the button checks five things in order: the email is not
 * blank, the password is not blank, the password has at least six characters, it matches the
 * confirmation, and the email fits a pattern. The first failed check shows a toast and stops. If
 * all pass, it shows a progress dialog, logs analytics events and calls
 * UserPresenter.userRegister(). The fragment serves as the presenter's UserView as in login,
 * except that token() does nothing.
 */
package com.solvetia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.model.bean.LoginState;
import com.solvetia.model.bean.UserInfo;
import com.solvetia.presenter.UserPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.UserView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class RegisterFragment extends Fragment implements UserView,
		View.OnClickListener {

	@ViewInject(R.id.register_email)
	private EditText etEmail;
	@ViewInject(R.id.register_password)
	private EditText etPassword;
	/**
	 * Used only for the match check; getUser sends etPassword's text.
	 */
	@ViewInject(R.id.register_con_password)
	private EditText etConfirmPassword;

	@ViewInject(R.id.register_btn)
	private Button btnRegister;

	private UserPresenter userPresenter;

	public AppEventsLogger logger;

	private Activity activity;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = activity;

		logger = AppEventsLogger.newLogger(context);
		userPresenter = new UserPresenter(this, context);

	}

	@OnClick(R.id.register_btn)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// Logged on every tap, before validation, so failed attempts are counted too.
			logger.logEvent("fb_mobile_add_to_wishlist");

			// Kept untrimmed. The blank checks trim, but the length and match checks count spaces,
			// so " abcde" passes the six-character rule.
			String email = etEmail.getText().toString();
			String conPwd = etConfirmPassword.getText().toString();
			String pwd = etPassword.getText().toString();
		
			if (email == null || email.trim().equals("")) {
				DialogUtils.showToast(context, "please input you Email");
				return;
			}
		
			if (pwd == null || pwd.trim().equals("")) {
				DialogUtils.showToast(context, "please input you password");
				return;
			}

			// For example, "abc12" has length 5 and is rejected.
			if (pwd.length() < 6) {
				DialogUtils.showToast(context,
						"The password connot be less than six");
				return;
			}

			// An exact, case-sensitive comparison with the confirmation text.
			if (!pwd.equals(conPwd)) {
				DialogUtils.showToast(context,
						"Confirm password do not match the password");
				return;
			}
			if (!email
					.matches("^[a-zA-Z0-9]+([._\\-]*[a-zA-Z0-9])*@([a-zA-Z0-9]([-a-zA-Z0-9]*[a-zA-Z0-9])?\\.){1,63}[a-zA-Z0-9]+$")) {
				Toast.makeText(
						context,
						"Please enter your email address or The mailbox is not in the correct format",
						Toast.LENGTH_SHORT).show();
				DialogUtils.getInstance().dismissDialog();
				return;
			}
			// Shown only after every check passes; toast() or closePage() dismisses it.
			DialogUtils.getInstance().showProgressDialog(context, "wait...",
					false);
			MobclickAgent.onEvent(context, "Complete_Registertion");
			logger.logEvent("Complete_Registertion");
			userPresenter.userRegister();

			break;
		}

	}

	@Override
	public UserInfo getUser() {
		UserInfo userInfo = new UserInfo();
		userInfo.setEmail(etEmail.getText().toString());
		userInfo.setPassword(etPassword.getText().toString());
		return userInfo;
	}

	@Override
	public void changeStatus() {
		// A successful registration also counts as being logged in.
		MyApplication.loginState = LoginState.isLogin;
	}

	@Override
	public void closePage() {
		DialogUtils.getInstance().dismissDialog();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
		activity.finish();
	}

	@Override
	public void toast(String msg) {
		// Uses a long toast, then clears the wait dialog.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		DialogUtils.getInstance().dismissDialog();
	}

	@Override
	public void token() {
	}

}
