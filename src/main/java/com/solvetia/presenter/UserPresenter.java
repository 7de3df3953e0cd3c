/*
 * Handles login, registration, log-off and affiliate binding: each call records its kind in action
 * and passes the data to the user manager, which answers through onsuccess. Credentials come from
 * UserView and are copied into MyApplication.user before sending; a successful login or
 * registration also saves them with MyApplication.zenId in the solecooluser preferences, and
 * log-off clears that file and resets the global user.
 */
package com.solvetia.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.solvetia.GetDateResultListener;
import com.solvetia.MyApplication;
import com.solvetia.model.bean.LoginState;
import com.solvetia.model.bean.UserInfo;
import com.solvetia.model.network.UserManager;
import com.solvetia.model.network.impl.UserManagerImpl;
import com.solvetia.view.IsUserView;
import com.solvetia.view.UserView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter implements GetDateResultListener{

	private UserManager userManager;
	private UserView userView;
	private Context context;
	private String action = "";
	private IsUserView isUserView;
	public UserPresenter(IsUserView isUserView, Context context){
		this.context = context;
		this.isUserView = isUserView;
		userManager = new UserManagerImpl(context, this);
	}
	public UserPresenter(UserView userView, Context context){
		this.context = context;
		this.userView = userView;
		userManager = new UserManagerImpl(context, this);
	}
	
	/**
	 * Needs the UserView constructor; with only IsUserView set, userView is null here.
	 */
	public void userLogin(){
		action = "login";
		MyApplication.user.setEmail(userView.getUser().getEmail());
		MyApplication.user.setPassword(userView.getUser().getPassword());
		userManager.userLogin(userView.getUser());
	}
	
	public void userRegister(){
		action = "register";
		MyApplication.user.setEmail(userView.getUser().getEmail());
		MyApplication.user.setPassword(userView.getUser().getPassword());
		userManager.userRegister(userView.getUser());
	}
	
	public void userLogOff(){
		action = "logOff";
		userManager.userLogOff();
	}
	
	public void bindAff(){
		action = "bindAff";
		userManager.bindAffName(userView.getUser().getAffName());
	}
	
	@Override
	public void onError(String error) {
		
	}

	@Override
	public void onsuccess(JSONObject object) throws JSONException {
		
		if(object.getString("status").equals("OK")){
			if("login".equals(action)){
				saveUserInfo(userView.getUser().getEmail(), userView.getUser().getPassword());
				userView.changeStatus();
				userView.token();
				userView.closePage();
			}if("register".equals(action)){
				saveUserInfo(userView.getUser().getEmail(), userView.getUser().getPassword());
				userLogin();
			}if("logOff".equals(action)){
				isUserView.changeStatus();
				clearUserInfo();
			}if("bindAff".equals(action)){
				userLogin();
			}
		}else{
			// Shows the server's data text; if that is missing, or userView is null because this
			// presenter was built for an IsUserView, the caught exception falls back to a fixed
			// prompt on whichever view is set.
			try {
				userView.toast(object.getString("data"));
			} catch (Exception e) {
				if (isUserView != null) {
					isUserView.toast("Please log in");
				} else {
					userView.toast("Please log in");
				}
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 保存、清除本地用户数据
	 */
	public void saveUserInfo(String email,String password){
		SharedPreferences mySharedPreferences= context.getSharedPreferences("solecooluser",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor= mySharedPreferences.edit();
		editor.putString("email", email);
		editor.putString("password", password);
		editor.putString("zenid", MyApplication.zenId);
		editor.commit();
	}
	
	public void clearUserInfo(){
		SharedPreferences sp= context.getSharedPreferences("solecooluser",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.clear();
		editor.commit();
		// Clearing the file is not enough: the in-memory login state and user are also reset, to
		// noLogin and a fresh UserInfo.
		MyApplication.loginState = LoginState.noLogin;
		MyApplication.user = new UserInfo();
	}
}
