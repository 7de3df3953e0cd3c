/*
 * Receives a ConversionInfo list, an empty signal through setNull, and a close request.
 */
package com.solvetia.view;

import com.solvetia.model.bean.ConversionInfo;

import java.util.List;

public interface ConversionView {
	public void setConversion(List<ConversionInfo> conversionList);
	public void setNull();
	public void close();
}
