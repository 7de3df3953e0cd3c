package com.solvetia.view.impl;

import com.solvetia.R;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * Static about-us page. Only the back control is handled, as on the privacy page.
 */
@ContentView(R.layout.home_activity_left_about_us)
public class AboutUsActivity extends PrivacyActivity {
}
