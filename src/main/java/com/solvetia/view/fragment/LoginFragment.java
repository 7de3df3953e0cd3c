/*
 * Runs the login screen. It reads the email and password from views bound in onCreateView, rejects
 * a blank field with a toast, then shows a progress dialog and calls UserPresenter.userLogin().
 * The presenter gets this fragment as its UserView, and the fragment implements that interface as
 * follows: getUser reads the fields, changeStatus marks the app logged in, token posts the push
 * registration id, and toast or closePage end the dialog. The presenter, logger and context are
 * created in onActivityCreated, so clicks, callbacks and onResume all depend on that step having
 * run.
 */
package com.solvetia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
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
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class LoginFragment extends Fragment implements UserView,
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.login_forgot)
	private TextView tvForGot;
	@ViewInject(R.id.login_email)
	private EditText etEmail;
	@ViewInject(R.id.login_password)
	private EditText etPassword;

	@ViewInject(R.id.login_btn)
	private Button btnSign;

	private UserPresenter userPresenter;

	private Activity activity;
	private Context context;

	/**
	 * Created in onActivityCreated and used by onResume, which runs later in the lifecycle.
	 */
	public AppEventsLogger logger;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, null);
		// Binds the annotated fields and the @OnClick and @OnCompoundButtonCheckedChange handlers
		// to this view, before onActivityCreated touches etPassword.
		ViewUtils.inject(this, view);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// The host activity serves as the context for toasts, dialogs, the logger and the
		// presenter.
		context = activity;

		logger = AppEventsLogger.newLogger(context);
		userPresenter = new UserPresenter(this, context);


		// The password starts masked, and onCheckedChanged switches the masking afterwards.
		etPassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}

	@OnClick({R.id.login_btn,R.id.login_forgot})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String email = etEmail.getText().toString().trim();
			String password = etPassword.getText().toString().trim();

			// A blank or whitespace-only field stops here with a toast, before any dialog or
			// analytics event.
			if ("".equals(email) || email == null) {
				Toast.makeText(context, "Please enter your email",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if ("".equals(password) || password == null) {
				Toast.makeText(context, "Please enter your password",
						Toast.LENGTH_SHORT).show();
				return;
			}
			MobclickAgent.onEvent(context, "Login");
			// Shown as not cancelable, so it stays until toast() or closePage() dismisses it.
			DialogUtils.getInstance().showProgressDialog(context, "wait...",
					false);

			userPresenter.userLogin();

			break;

		
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The pageStart call here and the pageEnd call in onPause use the same name, so together
		// they bracket the time the screen is visible.
		MobclickAgent.onPageStart("IsLoginActivity"); // 统计页面
		logger.logEvent("IsLoginActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IsLoginActivity");
	}

	@Override
	public UserInfo getUser() {
		UserInfo user = new UserInfo();
		user.setEmail(etEmail.getText().toString());
		user.setPassword(etPassword.getText().toString());
		return user;
	}

	@Override
	public void changeStatus() {
		// Writes the static state on MyApplication, which the rest of the app shares.
		MyApplication.loginState = LoginState.isLogin;
	}

	@Override
	public void closePage() {
		MobclickAgent.onEventEnd(context, "Login");
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The password field's window token identifies the window whose keyboard is hidden. This
		// happens before finish() so the keyboard does not stay up.
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
		// Dismissed before finish() so the dialog does not outlive its window.
		DialogUtils.getInstance().dismissDialog();
		activity.finish();
	}

	@Override
	public void toast(String msg) {
		// Dismissing first means a failure message replaces the wait dialog instead of sitting
		// behind it.
		DialogUtils.getInstance().dismissDialog();
		DialogUtils.showToast(context, msg);
	}

	@OnCompoundButtonCheckedChange(R.id.login_isShow_password)
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
		if (isChecked) {
			// Shows the characters as plain text while the box is checked.
			etPassword
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			etPassword.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	
	}

	
	@Override
	public void token() {
	
		// Read on the calling thread and captured as final so the background thread can use it.
		final String device_token = UmengRegistrar.getRegistrationId(context);
	
		// Network calls cannot run on Android's main thread. Nothing waits on this request, and
		// its result is only logged.
		new Thread() {
			public void run() {
				HttpPost httpRequest = new HttpPost("https://www.shop.example/app.php?root=putTokenAndroid");
				List<NameValuePair> params = new ArrayList<NameValuePair>(2);
				params.add(new BasicNameValuePair("token", device_token));
				// Reads the session id from MyApplication at the moment the thread runs.
				params.add(new BasicNameValuePair("zenid", MyApplication.zenId));
				try {
					// If encoding fails, no entity is set and the POST is still sent, with no
					// body.
					httpRequest.setEntity(new UrlEncodedFormEntity(params));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				HttpClient httpclient = new DefaultHttpClient();
				try {
					
					HttpResponse httpResponse = httpclient.execute(httpRequest);
				
					// Only a 200 response body is logged. Other status codes are ignored, and
					// exceptions are only printed.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						
						HttpEntity entity = httpResponse.getEntity();
						String body = EntityUtils.toString(entity);
						Log.i("aaa", "object===" + body);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
