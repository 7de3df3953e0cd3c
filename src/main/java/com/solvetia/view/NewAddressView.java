/*
 * Supplies a new address, and closes its page with a message.
 */
package com.solvetia.view;

import com.solvetia.model.bean.AddressInfo;

public interface NewAddressView {
	public AddressInfo newAddressInfo();
	public void closePage(String msg);
}
