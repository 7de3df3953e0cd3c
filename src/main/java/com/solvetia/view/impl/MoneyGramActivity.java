/*
 * Displays a fixed layout whose only wired control is the back button, which finishes the
 * activity, while onResume and onPause report activation and deactivation to the Facebook
 * app-events logger.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.home_activity_left_money_gram)
public class MoneyGramActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.money_back)
    private LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inject must run here so the OnClick binding on money_back takes effect.
        ViewUtils.inject(this);
    }

    @Override
    @OnClick({R.id.money_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so the logger tracks only the time this screen is
        // in the foreground.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

}
