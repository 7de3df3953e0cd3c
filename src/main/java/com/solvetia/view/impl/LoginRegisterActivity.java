/*
 * Hosts a login tab and a register tab, swapping LoginFragment or RegisterFragment into one
 * container. The "name" extra picks the starting tab: null or "register" opens register, "login"
 * opens login, and any other value checks neither button and adds no fragment. After that, taps on
 * the radio buttons go through onClick to the same login() and register() helpers, each of which
 * builds a fresh fragment.
 */
package com.solvetia.view.impl;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.fragment.LoginFragment;
import com.solvetia.view.fragment.RegisterFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.login_register)
@SuppressLint("NewApi")
public class LoginRegisterActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * This activity's own, and reassigned on every tab switch.
     */
    private FragmentManager fm;
    /**
     * A new transaction is begun for every switch because a FragmentTransaction can be committed
     * only once.
     */
    private FragmentTransaction ft;

    @ViewInject(R.id.login_register_back)
    // 返回
    private LinearLayout rl;
    @ViewInject(R.id.account_rb_register)
    private RadioButton rbRegister;
    @ViewInject(R.id.account_rb_login)
    private RadioButton rbLogin;
    @ViewInject(R.id.sign_rg)
    private RadioGroup rgs;
    public List<Fragment> fragments = new ArrayList<Fragment>();

    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        name = this.getIntent().getStringExtra("name");
        // This is the framework fragment manager from getFragmentManager, not the support one
        // FragmentActivity also offers.
        fm = getFragmentManager();
        if (name == null) {
            rbRegister.setChecked(true);
            register();
        } else {
            if (name.equals("login")) {
                rbLogin.setChecked(true);
                login();
            } else if (name.equals("register")) {
                rbRegister.setChecked(true);
                register();
            }
        }
    }

    private void login() {
        ft = fm.beginTransaction();
        LoginFragment fragment = new LoginFragment();
        ft.replace(R.id.login_register_tab_content, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, at the cost of that change not being restored.
        ft.commitAllowingStateLoss();
    }

    private void register() {
        ft = fm.beginTransaction();
        RegisterFragment fragment = new RegisterFragment();
        ft.replace(R.id.login_register_tab_content, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Closes any shared progress dialog a fragment may have left open, before the activity is
        // torn down.
        DialogUtils.getInstance().dismissDialog();// 保险起见
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    @OnClick({R.id.account_rb_register, R.id.account_rb_login, R.id.login_register_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_back:
                finish();
                break;
            case R.id.account_rb_register: // register
                register();
                break;
            case R.id.account_rb_login: // login
                login();
                break;
        }
    }

}
