/*
 * Collects a shipping address from a form and submits it through NewAddressPresenter, then returns
 * the new address to the caller. After the submit click passes validation, the activity shows a
 * progress dialog and calls addUserAddress. The presenter reads the form back through
 * newAddressInfo and finishes through closePage. The country box is filled from
 * SelectCountryActivity, and that result also sets countryId, which is the value actually
 * submitted. newAddressInfo keeps the built address in tempAddress so that closePage can hand it
 * back in the result intent.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.AddressInfo;
import com.solvetia.presenter.NewAddressPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.NewAddressView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 手动添加新地址
 */
@ContentView(R.layout.layout_new_address)
public class NewAddressActivity extends Activity implements NewAddressView, View.OnClickListener{
	
	@ViewInject(R.id.new_address_firstname)private EditText etFristName;
	@ViewInject(R.id.new_address_lastname)private EditText etLastName;
	@ViewInject(R.id.new_address_telephone)private EditText etTelephone;
	@ViewInject(R.id.new_address_country)private EditText etCountry;
	@ViewInject(R.id.new_address_address)private EditText etAddress;
	@ViewInject(R.id.new_address_city)private EditText etCity;
	@ViewInject(R.id.new_address_province)private EditText etProvince;
	@ViewInject(R.id.new_address_zippostalcode)private EditText etZipPostalcode;
	@ViewInject(R.id.new_address_back)private LinearLayout llBack;
	
	/**
	 * Built in onCreate with this activity as both context and view, and it calls back into
	 * newAddressInfo and closePage.
	 */
	private NewAddressPresenter addressPresenter;
	
	/**
	 * Holds the last address built by newAddressInfo, and closePage returns it, so it has to be
	 * set before closePage runs.
	 */
	private AddressInfo tempAddress;
	
	@ViewInject(R.id.new_address_submit)private Button btnSubmit;
	
	/**
	 * Request code for the country picker; onActivityResult does not check it and switches on the
	 * result code alone.
	 */
	private int REQUESTCODE_ADDRESS = 100;
	/**
	 * Result code the country picker has to return for its countryId and countryName extras to be
	 * read.
	 */
	private final int RESULTCODE_ADDRESS = -3;
	
	/**
	 * Set only from the picker's result, so it stays null until a country is chosen there.
	 */
	private String countryId;
	private String countryName; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		addressPresenter = new NewAddressPresenter(this,this);
		// The xUtils @OnClick binding on onClick covers only the country field and the back
		// button, so the submit button is registered here by hand.
		btnSubmit.setOnClickListener(this);
	}
	
	@Override
	@OnClick({R.id.new_address_country,R.id.new_address_back})public void onClick(View v) {
		// With no active network, every click but back only shows a "network error" toast.
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if( v.getId() == R.id.new_address_back || networkInfo != null && networkInfo.isAvailable() ){
			switch (v.getId()) {
			case R.id.new_address_back:
				finish();
				break;
			case R.id.new_address_country:
				Intent intent = new Intent(this, SelectCountryActivity.class);
				startActivityForResult(intent, REQUESTCODE_ADDRESS);
				break;
			case R.id.new_address_submit:
				// The values are trimmed only for the checks below; newAddressInfo reads the
				// fields again as typed.
				String firstname = etFristName.getText().toString().trim();
				String lastname = etLastName.getText().toString().trim();
				String postcode = etZipPostalcode.getText().toString().trim();
				String city = etCity.getText().toString().trim();
				String state = etProvince.getText().toString().trim();
				String address = etAddress.getText().toString().trim();
				String telephone = etTelephone.getText().toString().trim();
				String country = etCountry.getText().toString().trim();
				
				// Every field has to be non-empty after trimming. They are checked in this order:
				// address, first name, last name, postcode, city, state, telephone, country. The
				// first empty one gets a toast and nothing is sent; for example, a City of only
				// spaces with all earlier fields filled shows the City message.
				if( address.equals("") && address.length() <= 0 ){
					Toast.makeText(this, "The Address cannot be empty",Toast.LENGTH_SHORT).show();
				}else if( firstname.equals("") && firstname.length() <= 0 ){
					Toast.makeText(this, "The First Name cannot be empty",Toast.LENGTH_SHORT).show();
				}else if( lastname.equals("") && lastname.length() <= 0  ){
					Toast.makeText(this, "The Last Name cannot be empty",Toast.LENGTH_SHORT).show();
				}else if( postcode.equals("") && postcode.length() <= 0  ){
					Toast.makeText(this, "The Postcode cannot be empty",Toast.LENGTH_SHORT).show();
				}else if( city.equals("") && city.length() <= 0  ){
					Toast.makeText(this, "The City cannot be empty",Toast.LENGTH_SHORT).show();
				}else if( state.equals("") && state.length() <= 0  ){
					Toast.makeText(this, "The State cannot be empty",Toast.LENGTH_SHORT).show();
				}else if( telephone.equals("") && telephone.length() <= 0  ){
					Toast.makeText(this, "The Telephone cannot be empty",Toast.LENGTH_SHORT).show();
				}else if( country.equals("") && country.length() <= 0  ){
					Toast.makeText(this, "The country cannot be empty",Toast.LENGTH_SHORT).show();
				}else{
					// The dialog cannot be cancelled, and in this class closePage is the only
					// place that dismisses it.
					DialogUtils.getInstance().showProgressDialog(this, "wait...", false);
					addressPresenter.addUserAddress();
				}
				
				break;
			default:
				break;
			}
		}else{
			Toast.makeText(this, "network error", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public AddressInfo newAddressInfo() {
		// Fields are copied as typed, the country comes from countryId rather than the country
		// text box, and gender is always set to "M".
		AddressInfo newAddr = new AddressInfo();
		newAddr.setEntryFirstname(etFristName.getText().toString());
		newAddr.setEntryLastname(etLastName.getText().toString());
		newAddr.setEntryPhone(etTelephone.getText().toString());
		newAddr.setEntryStreetAddress(etAddress.getText().toString());
		newAddr.setEntryCity(etCity.getText().toString());
		newAddr.setEntryState(etProvince.getText().toString());
		newAddr.setEntryPostcode(etZipPostalcode.getText().toString());
		newAddr.setEntryCountryId(countryId);
		newAddr.setEntryGender("M");
		
		// Stored so that closePage returns exactly the address that was submitted.
		tempAddress = newAddr;
		return newAddr;
	}

	@Override
	public void closePage(String msg) {
		// Shows the presenter's message and closes the progress dialog opened on submit. It then
		// finishes with result code 60, carrying tempAddress under "address".
		DialogUtils.showToast(this, msg);
		DialogUtils.getInstance().dismissDialog();
		Intent in = new Intent();
		in.putExtra("address", tempAddress);
		setResult(60, in);
		finish();
	}
	@Override
	protected void onResume() {
		// Logs the screen-visit event before the framework's onResume, then turns on app-event
		// logging, which onPause turns off.
		MobclickAgent.onEvent(this, "Go_To_Address"); 
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keyed on the result code only, so any other result, including a cancelled picker, leaves
		// the country unchanged.
		switch (resultCode) {
		case RESULTCODE_ADDRESS:
			this.countryId = data.getStringExtra("countryId");
			this.countryName = data.getStringExtra("countryName");
			// The visible name fills the country box so the submit check sees it as non-empty,
			// while countryId is what gets sent.
			etCountry.setText(countryName);
			break;

		default:
			break;
		}
	}

}
