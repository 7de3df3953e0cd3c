/*
 * Edits an address passed in as the Serializable extra "address" and returns it to the caller.
 * onCreate reads that AddressInfo, and init copies it into the form. The country field opens
 * SelectCountryActivity, whose reply updates countryId and the shown name. Submit checks that all
 * eight fields are filled, shows a dialog and calls editUserAddress. closePage, when called,
 * returns the edited address with result code 100 and finishes. editAddressInfo writes the form
 * back into the same AddressInfo object that was passed in.
 */
package com.solvetia.view.impl;

import android.app.Activity;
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
import com.solvetia.presenter.EditAddressPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.EditAddressView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.layout_new_address)
public class EditAddressActivity extends Activity implements EditAddressView, View.OnClickListener {
	@ViewInject(R.id.new_address_back)
	private LinearLayout llBack;
	@ViewInject(R.id.new_address_firstname)
	private EditText etFristName;
	@ViewInject(R.id.new_address_lastname)
	private EditText etLastName;
	@ViewInject(R.id.new_address_telephone)
	private EditText etTelephone;
	@ViewInject(R.id.new_address_zippostalcode)
	private EditText etZipPostalcode;
	@ViewInject(R.id.new_address_city)
	private EditText etCity;
	@ViewInject(R.id.new_address_province)
	private EditText etProvince;
	@ViewInject(R.id.new_address_submit)
	private Button btnSubmit;
	@ViewInject(R.id.new_address_address)
	private EditText etAddress;
	@ViewInject(R.id.new_address_country)
	private EditText etCountry;

	private Intent intent;

	private AddressInfo info;

	private EditAddressPresenter addressPresenter;
	/**
	 * Request code for the country picker. onActivityResult checks only the result code, not this.
	 */
	private int REQUESTCODE_ADDRESS = 100;
	/**
	 * Result code the country picker is expected to return along with countryId and countryName.
	 */
	private final int RESULTCODE_ADDRESS = -3;
	/**
	 * countryId starts from the passed address and is replaced by the picker. It, not the country
	 * text, is what editAddressInfo stores.
	 */
	private String countryId;
	private String countryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		intent = getIntent();
		// The caller must supply this extra, because init reads every field from info without a
		// null check.
		info = (AddressInfo) intent.getSerializableExtra("address");

		addressPresenter = new EditAddressPresenter(this, this);
		init();
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * The country is shown by name while its ID is kept aside in countryId.
	 */
	public void init() {
		etFristName.setText(info.getEntryFirstname());
		etLastName.setText(info.getEntryLastname());
		etTelephone.setText(info.getEntryPhone());
		etAddress.setText(info.getEntryStreetAddress());
		etCity.setText(info.getEntryCity());
		etProvince.setText(info.getEntryState());
		etZipPostalcode.setText(info.getEntryPostcode());
		etCountry.setText(info.getEntryCountryName());
		countryId = info.getEntryCountryId();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@OnClick({ R.id.new_address_back, R.id.new_address_submit, R.id.new_address_country })
	@Override
	public void onClick(View v) {
		// Every click but Back checks connectivity first. With no active network, it only shows
		// "network error".
		ConnectivityManager cwjManager = (ConnectivityManager) EditAddressActivity.this.getSystemService(EditAddressActivity.this.CONNECTIVITY_SERVICE);
		// This local NetworkInfo shadows the AddressInfo field of the same name for the rest of
		// onClick.
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// && binds tighter than ||, so this reads as Back, or else a network that is present and
		// available.
		if (v.getId() == R.id.new_address_back || info != null && info.isAvailable()) {
			switch (v.getId()) {
			case R.id.new_address_back:
				finish();
				break;
			case R.id.new_address_submit:
				// Values are trimmed, so a field holding only spaces counts as empty.
				String firstname = etFristName.getText().toString().trim();
				String lastname = etLastName.getText().toString().trim();
				String postcode = etZipPostalcode.getText().toString().trim();
				String city = etCity.getText().toString().trim();
				String state = etProvince.getText().toString().trim();
				String address = etAddress.getText().toString().trim();
				String telephone = etTelephone.getText().toString().trim();
				String country = etCountry.getText().toString().trim();
				// equals("") already implies length 0, so each test just means empty. Checks run
				// in the order address, first name, last name, postcode, city, state, telephone,
				// country and stop at the first empty one. For example, with both first name and
				// city blank, only the first-name toast shows.
				if (address.equals("") && address.length() <= 0) {
					Toast.makeText(this, "The Address cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}
				if (firstname.equals("") && firstname.length() <= 0) {
					Toast.makeText(this, "The First Name cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}
				if (lastname.equals("") && lastname.length() <= 0) {
					Toast.makeText(this, "The Last Name cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}
				if (postcode.equals("") && postcode.length() <= 0) {
					Toast.makeText(this, "The Postcode cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}
				if (city.equals("") && city.length() <= 0) {
					Toast.makeText(this, "The City cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}
				if (state.equals("") && state.length() <= 0) {
					Toast.makeText(this, "The State cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}

				if (telephone.equals("") && telephone.length() <= 0) {
					Toast.makeText(this, "The Telephone cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}
				if (country.equals("") && country.length() <= 0) {
					Toast.makeText(this, "The country cannot be empty", Toast.LENGTH_SHORT).show();
					break;
				}
				// Dismissed in closePage.
				DialogUtils.getInstance().showProgressDialog(this,"wait...",false);
				addressPresenter.editUserAddress();
				break;
			case R.id.new_address_country:
				Intent intent = new Intent(this, SelectCountryActivity.class);
				// The picker's reply comes back in onActivityResult.
				startActivityForResult(intent, REQUESTCODE_ADDRESS);
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(EditAddressActivity.this, "network error", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void closePage() {
		DialogUtils.getInstance().dismissDialog();
		Intent in = new Intent();
		in.putExtra("address",editAddressInfo());
		// Result code 100 here is a literal that only happens to equal REQUESTCODE_ADDRESS. The
		// caller receives the address rebuilt from the form under "address".
		setResult(100, in);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancelled picker, leaves the country untouched. data is read
		// only in the -3 case.
		switch (resultCode) {
		case RESULTCODE_ADDRESS:
			countryId = data.getStringExtra("countryId");
			countryName = data.getStringExtra("countryName");
			etCountry.setText(countryName);
			break;

		default:
			break;
		}

	}

	/**
	 * Mutates and returns the same AddressInfo received in the intent. The country text is not
	 * copied, only countryId, and gender is always set to "M".
	 */
	@Override
	public AddressInfo editAddressInfo() {
		String firstname = etFristName.getText().toString().trim();
		String lastname = etLastName.getText().toString().trim();
		String postcode = etZipPostalcode.getText().toString().trim();
		String city = etCity.getText().toString().trim();
		String state = etProvince.getText().toString().trim();
		String address = etAddress.getText().toString().trim();
		String telephone = etTelephone.getText().toString().trim();
		
		info.setEntryFirstname(firstname);
		info.setEntryLastname(lastname);
		info.setEntryPostcode(postcode);
		info.setEntryCity(city);
		info.setEntryState(state);
		info.setEntryStreetAddress(address);
		info.setEntryPhone(telephone);
		info.setEntryCountryId(countryId);
		info.setEntryGender("M");
		return info;
	}

	@Override
	protected void onResume() {
		// Logs the Umeng "Go_To_Address" event on each resume, before the Facebook logger is
		// activated.
		MobclickAgent.onEvent(this, "Go_To_Address");
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
}
