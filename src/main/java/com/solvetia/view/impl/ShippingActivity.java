package com.solvetia.view.impl;

import com.solvetia.R;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * Static shipping page. Only the back control is handled, as on the privacy page.
 */
@ContentView(R.layout.home_activity_left_shipping)
public class ShippingActivity extends PrivacyActivity {
}
