/*
 * Supplies the edited address, and closes its page when asked.
 */
package com.solvetia.view;

import com.solvetia.model.bean.AddressInfo;

public interface EditAddressView {
	public AddressInfo editAddressInfo();
	public void closePage();
}
