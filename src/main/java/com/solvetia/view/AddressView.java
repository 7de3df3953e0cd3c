/*
 * Receives a list of addresses to show, and a request to dismiss a dialog.
 */
package com.solvetia.view;

import com.solvetia.model.bean.AddressInfo;

import java.util.List;

public interface AddressView {
	public void setAddressList(List<AddressInfo> addressList);
	public void closeDialog();
}
