/*
 * Collects card details to pay an existing order, sends them through OrderPresenter, and gets
 * results back through the PayOrderView callbacks. onCreate reads orderId and payAddress from the
 * launching Intent, shows a progress dialog and requests the order. setOrderInfo then closes the
 * dialog, stores the order and fills the name, total and number fields through init. The checkout
 * click checks the network and each field in turn, splits the expiry text into month and year, and
 * calls paySubmitOrder. toPayResult then opens PadResultActivity on success or shows a failure
 * toast.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.presenter.OrderPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.PayOrderView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 类描述：安全支付
 */
@ContentView(R.layout.secured_payment)
public class SecuredPaymentActivity extends Activity implements View.OnClickListener,PayOrderView {

	@ViewInject(R.id.payment_back)
	private LinearLayout llBack;//返回键
	
	@ViewInject(R.id.secured_payment_order_total)
	private TextView tvTotal;
	@ViewInject(R.id.secured_payment_order_number)
	private TextView tvNumber;
	/**
	 * Card security code; unlike the other fields it is read at checkout without trimming.
	 */
	@ViewInject(R.id.secured_payment_cvv)
	private EditText tvCvv;
	
	@ViewInject(R.id.secured_payment_first)
	private EditText etFirstName;//firstName
	@ViewInject(R.id.secured_payment_last)
	private EditText etLastName;//lastName
	@ViewInject(R.id.secured_payment_cardno)
	private EditText etCartNo;//cardNo
	/**
	 * Expiry text in MM/YYYY form, written by the date dialog in getDate; checkout reads its first
	 * two and last four characters.
	 */
	@ViewInject(R.id.secured_payment_time)
	private EditText etTime;//Time
	
	/**
	 * Snapshots of the form values, taken when checkout is pressed.
	 */
	private String firstName;
	private String lastName;
	private String cardNo;
	private String cvv;
	
	private OrderPresenter presenter;
	/**
	 * Set by setOrderInfo and null until the presenter delivers the order, so init must not run
	 * before that callback.
	 */
	private OrderInfo order;
	
	private String orderId;
	private String payAddress;
	private String date = "MM/YY";
	/**
	 * Last date picked in the expiry dialog. yearDate stays 0 until the first change, and getDate
	 * uses that to choose between today and the previous pick. monthDate is zero-based, as
	 * DatePicker reports it.
	 */
	private int yearDate;
	private int monthDate;
	private int dayDate;
	/**
	 * Expiry text built by the picker listener, for example "03/2027"; it is copied into etTime
	 * only when the dialog is confirmed.
	 */
	private String dateTemp;
	private String year;//年
	private String month;//月
	private String[] nameParts;
	private String deliveryName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secured_payment);
		// Runs after the layout is set so the @ViewInject fields and the @OnClick handler resolve
		// to views in it.
		ViewUtils.inject(this);
        Intent in = getIntent();
        orderId = in.getStringExtra("orderId");
        payAddress = in.getStringExtra("payAddress");
		// This dialog stays up until setOrderInfo dismisses it.
		DialogUtils.getInstance().showProgressDialog(this, "load...",false);
        presenter = new OrderPresenter(this,this);
        // The order arrives asynchronously in setOrderInfo.
        presenter.getMyOrder(orderId);
	}

	 /**
	  * Splits the delivery name on single spaces. The first part fills the first name and only the
	  * second part fills the last name, so "Ann Lee Smith" gives "Ann" and "Lee", and a one-word
	  * name leaves the last name empty.
	  */
	 private void init(){
		 deliveryName =order.getDelivery_name();
		 Log.i("aaa", deliveryName);
		 nameParts = deliveryName.split(" "); 
		 etFirstName.setText(nameParts[0]);
		 etLastName.setText(nameParts.length > 1 ? nameParts[1] : "");
		 tvTotal.setText(order.getOrder_total());
		 tvNumber.setText(order.getOrderNum());
	 }
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Activation here is paired with deactivateApp in onPause.
		AppEventsLogger.activateApp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	@OnClick({R.id.payment_back,R.id.secured_payment_checkout,R.id.secured_payment_time})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_back://返回键
			back();
			break;
		case R.id.secured_payment_time://有效期
			getDate();
			break;
		case R.id.secured_payment_checkout://支付
			// The checkout start is logged before any validation, so it is recorded even when the
			// form is then rejected.
			AppEventsLogger logger = AppEventsLogger.newLogger(this);
	        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
	        
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);  
			// getActiveNetworkInfo returns null when no network is active, which leads to the
			// "network error" toast.
			NetworkInfo info =  cwjManager.getActiveNetworkInfo();
			if(info !=null && info.isAvailable()){
				firstName = etFirstName.getText().toString().trim(); 
				lastName = etLastName.getText().toString().trim();
				cardNo = etCartNo.getText().toString().trim();
				String time = etTime.getText().toString().trim();
				cvv = tvCvv.getText().toString();
				// Fields are checked in on-screen order, and only the first empty one is reported;
				// every check must pass before anything is submitted.
				if(firstName!=null && firstName.length()>0){
					if(lastName!=null && lastName.length()>0){
						if(cardNo!=null && cardNo.length()>0){
							if(time!=null && time.length()>0){
								if(cvv!=null && cvv.length()>0){
									// Relies on the picker's MM/YYYY text: for "03/2027" the month
									// is "03" and the year is the last four characters, "2027".
									month =time.substring(0, 2);
									Log.i("aaa", "time=="+time);
									year=time.substring(time.length()-4, time.length());
									Log.i("aaa", "year==="+year);
					        		MobclickAgent.onEvent(this, "Add_Payment_info");
					        		MyApplication.logger.logEvent("Add_Payment_info");
									// This wait dialog is dismissed in toPayResult.
									DialogUtils.getInstance().showProgressDialog(this, "wait...",false);
									presenter.paySubmitOrder(payAddress,orderId,year+"","" +
											""+month+"", cardNo, cvv);
								}else{
									 Toast.makeText(this, "Please enter the cvv", Toast.LENGTH_SHORT).show();
								}
							}else{
								 Toast.makeText(this, "Please enter the time", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(this, "Please enter the Card No.", Toast.LENGTH_SHORT).show();
						}
					}else{
						 Toast.makeText(this, "Please enter the lastName", Toast.LENGTH_SHORT).show();
					}
				}else{
				     Toast.makeText(this, "Please enter the firstName", Toast.LENGTH_SHORT).show();
				}
			}else{
			     Toast.makeText(this, "network error", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Asks before leaving the payment screen. The button labelled "No" is the positive button and
	 * only closes dialogs. "Yes" stores orderId and payAddress in MyApplication, returns result
	 * code 1001 with extra i=1, and finishes.
	 */
	public void back() {
		new AlertDialog.Builder(this)
				.setIcon(null)
				.setMessage("Payment not finished,are you sure you want to go back?")
				.setTitle("Are You Sure")
				.setPositiveButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								DialogUtils.getInstance().dismissDialog();
							}
						})
				.setNegativeButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								 Intent in =new Intent();
								in.putExtra("i", 1);
								MyApplication.orderId=orderId;
								MyApplication.payAddress=payAddress;
								setResult(1001, in);
								finish();
							}
						}).show();
	}
	/**
	 * Presenter callback for paySubmitOrder. It closes the wait dialog, then on a paid status
	 * replaces this screen with PadResultActivity; otherwise it keeps the form open so another
	 * card can be tried.
	 */
	@Override
	public void toPayResult(OrderInfo order) {
		DialogUtils.getInstance().dismissDialog();
		if(order.isPayStatus()){
			Intent in =new Intent(this,PadResultActivity.class);
			startActivity(in);
			finish();
		}else{
			DialogUtils.showToast(this, "Pay for failure.Please contact card issuers or change the credit card.");
		}
	}

	/**
	 * Presenter callback for getMyOrder; order must be stored before init reads from it.
	 */
	@Override
	public void setOrderInfo(OrderInfo info) {
		DialogUtils.getInstance().dismissDialog();
		 order=info;
		 init();
	}
	
	/**
	 * Shows a month and year picker in a dialog. It starts at today on first use and at the last
	 * pick afterwards. Its listener rebuilds dateTemp on every change, and only the "Settings"
	 * button copies dateTemp into the expiry field.
	 */
	public void getDate() {
		LinearLayout dateTimeLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.common_datetime, null);
		int SDKVersion = 0;
		try {
			// Build.VERSION.SDK is a string; if it does not parse, SDKVersion stays 0 and the
			// pre-11 branch below is taken.
			SDKVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		DatePicker datePicker = (DatePicker) dateTimeLayout
				.findViewById(R.id.datepicker);
		Calendar calendar = Calendar.getInstance();
		// yearDate becomes non-zero only once a listener from an earlier dialog has fired.
		if (yearDate == 0) {
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							yearDate = year;
							monthDate = monthOfYear;
							dayDate = dayOfMonth;
							// monthOfYear is zero-based, so 2 becomes month 3. Months below 10 get
							// a leading zero, giving "03/2027" for March 2027, so substring(0, 2)
							// at checkout gets two digits.
							if ((monthOfYear + 1) < 10) {
								dateTemp = "0" + (monthOfYear + 1) + "/"
										+ String.valueOf(year);
							} else {
								dateTemp = (monthOfYear + 1) + "/"
										+ String.valueOf(year);
							}
						}
					});
		} else {
			datePicker.init(yearDate, monthDate, dayDate,
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							yearDate = year;
							monthDate = monthOfYear;
							dayDate = dayOfMonth;
							if ((monthOfYear + 1) < 10) {
								dateTemp = "0" + (monthOfYear + 1) + "/"
										+ String.valueOf(year);
							} else {
								dateTemp = (monthOfYear + 1) + "/"
										+ String.valueOf(year);
							}

						}
					});
		}
		// Hides the day column by walking the picker's child views, and the depth depends on
		// platform level: one level below 11, two levels above 14. Levels 11 to 14 leave the
		// column showing. The deeper walk is wrapped in try because a failed cast or a missing
		// child there throws.
		if (datePicker != null) {
			// 隐藏日期选择器中的"日"一栏
			if (SDKVersion < 11) {
				((ViewGroup) datePicker.getChildAt(0)).getChildAt(2)
						.setVisibility(View.GONE);
			}else if(SDKVersion>14){
				try {
					((ViewGroup) ((ViewGroup) datePicker.getChildAt(0))
							.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		new AlertDialog.Builder(this).setTitle("").setView(dateTimeLayout)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						etTime.setText(dateTemp);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
}
