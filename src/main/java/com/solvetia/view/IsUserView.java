/*
 * UserPresenter calls changeStatus after a log-off succeeds, and toast for its fallback prompt.
 */
package com.solvetia.view;

public interface IsUserView {
	public void changeStatus();
	public void toast(String msg);
}
