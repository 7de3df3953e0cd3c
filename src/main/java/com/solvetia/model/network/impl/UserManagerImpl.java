/*
 * Builds form-body requests for the account operations (login, registration, logoff and affiliate
 * binding) and hands each to the inherited sendPost with a "root=" string naming the server
 * operation. The constructor passes the context and the result listener on to BaseManager.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.UserInfo;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.UserManager;
import com.lidroid.xutils.http.RequestParams;

public class UserManagerImpl extends BaseManager implements UserManager{
	public UserManagerImpl(Context context, GetDateResultListener listener) {
		super(context, listener);
	}

	@Override
	public void userLogin(UserInfo userInfo) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("useremail", userInfo.getEmail());
		params.addBodyParameter("password", userInfo.getPassword());
		sendPost("root=userLogIn", params);
	}
	
	@Override
	public void userRegister(UserInfo userInfo) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("firstname", "a");
		params.addBodyParameter("lastname", "a");
		params.addBodyParameter("email", userInfo.getEmail());
		params.addBodyParameter("password", userInfo.getPassword());
		params.addBodyParameter("nickname", "a");
		// The affiliate field is sent only when it is non-null and non-empty, so a registration
		// without one carries just the five fixed fields.
		if (userInfo.getAffName() != null && userInfo.getAffName().length() > 0) {
			params.addBodyParameter("affpaname", userInfo.getAffName());
		}
		sendPost("root=addUser",params);
	}
	
	@Override
	public void userLogOff() {
		// Logoff carries no body, so null is passed in place of params.
		sendPost("root=userLogOff",null);
	}
	
	@Override
	public void bindAffName(String affName){
		RequestParams params = new RequestParams();
		params.addBodyParameter("affname", affName);
		sendPost("root=putPaAff", params);
	}
}
