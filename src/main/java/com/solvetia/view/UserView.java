/*
 * Supplies the credentials UserPresenter sends and saves, and reacts when a login succeeds or
 * fails.
 */
package com.solvetia.view;

import com.solvetia.model.bean.UserInfo;

public interface UserView {
	public UserInfo getUser();
	public void closePage();
	public void changeStatus();
	public void token();
	public void toast(String msg);
}
