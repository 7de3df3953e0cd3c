/*
 * Runs checkout for the items passed in the "cartList" intent extra. Opening the screen loads the
 * user's addresses through OrderPresenter, which calls setAddresVisi; when there is an address,
 * that call requests the shipping methods, and they arrive in setShippingList. Picking a method in
 * the list sets shippingSelected and the chosen index, and that choice decides whether the
 * checkout button calls createShipping or createOrder. The presenter then calls toSecuredPay,
 * which stores the order id and payment address in MyApplication, clears the shared cart and opens
 * the payment screen. A result 1001 with extra "i" set to 1 makes later checkout taps reopen
 * payment for the stored order instead of creating a new one.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.model.bean.AddressInfo;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.model.bean.ShippingInfo;
import com.solvetia.presenter.OrderPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.util.MyListView;
import com.solvetia.view.CheckoutView;
import com.solvetia.view.adapter.CheckOutProAdapter;
import com.solvetia.view.adapter.ShippingAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@ContentView(R.layout.activity_check_out)
public class CheckOutActivity extends Activity implements View.OnClickListener,
		CheckoutView,AdapterView.OnItemClickListener {

	@ViewInject(R.id.checked_pro_list)
	private ListView lvPro;
	@ViewInject(R.id.check_shipping_lv)
	private MyListView lvShipping;
	@ViewInject(R.id.textView_bottom_checkout)
	private Button btnCheckOut;
	@ViewInject(R.id.checkout_back)
	private LinearLayout llBack;
	@ViewInject(R.id.checkout_rl)
	private RelativeLayout rl;
	@ViewInject(R.id.check_out_total_rl)
	private RelativeLayout rlTotal;
	@ViewInject(R.id.check_go)
	private ImageView imgGo;
	@ViewInject(R.id.check_xiangxia)
	private ImageView imgXiangxia;

	@ViewInject(R.id.ll_shipping_address)
	private RelativeLayout ll_shippingAddress;
	@ViewInject(R.id.tv_addaddress)
	private TextView tv_addAddress;
	@ViewInject(R.id.tv_shippingaddress)
	private TextView tv_shippingAddress;
	@ViewInject(R.id.textview_total_amount)
	private TextView tv_totalamount;
	@ViewInject(R.id.textview_total_bottom_price)
	private TextView tv_total_price_bottom;
	@ViewInject(R.id.address_name)
	private TextView tvAddressName;
	@ViewInject(R.id.address_telephone)
	private TextView tvAddressTelephone;

	@ViewInject(R.id.check_shipping_cost)
	private TextView tv_shipping_cost;
	@ViewInject(R.id.check_shipping_total)
	private TextView tvShippingTotal;
	@ViewInject(R.id.check_shipping_name)
	private TextView tvShippingName;
	

	private AddressInfo address;
	/**
	 * Same value as Activity.RESULT_OK, so a plain OK result runs the "userInfo" branch in
	 * onActivityResult.
	 */
	private final int RESULT_CHECKOUT_S = -1;
	/**
	 * Equals 1 only after a result 1001 delivers it. In that state the checkout button skips order
	 * creation.
	 */
	private int payStatus;
	private OrderPresenter presenter;
	private CheckOutProAdapter adapter;
	private List<CartInfo.CartItem> cartList;
	private String orderId;
	private String payAddress;
	private ShippingAdapter shippingAdapter;
	
	private List<ShippingInfo> shippingList;
	/**
	 * Index in shippingList of the method tapped last. It is null until onItemClick runs, and is
	 * read only when shippingSelected is true.
	 */
	private Integer position;
	private boolean backFromPayment = false;
	private OrderInfo order;
	/**
	 * Becomes true on the first shipping-row tap and is never reset here.
	 */
	private boolean shippingSelected;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		payStatus = 0;
		cartList = (List<CartInfo.CartItem>) getIntent().getSerializableExtra(
				"cartList");
		shippingSelected = false;
		// This progress dialog stays open until setAddresVisi (no address) or setShippingList
		// closes it.
		DialogUtils.getInstance().showProgressDialog(this, "wait...", false);
		presenter = new OrderPresenter(this, this);
		presenter.getAllAddress();
		

		initView();
		adapter = new CheckOutProAdapter(this, cartList);

		lvPro.setAdapter(adapter);

	}

	private void initView() {

		// Both totals start from the shared cart. The bottom total is replaced once a shipping
		// method is picked.
		tv_totalamount.setText(MyApplication.cart.getCartTotal());
		tvShippingTotal.setText(MyApplication.cart.getCartSubTotal());
		tv_total_price_bottom.setText(MyApplication.cart.getCartTotal());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by resultCode; only the 60 branch also checks requestCode. The -1,
		// 100 and 1001 branches read from data, so they need a non-null Intent.
		switch (resultCode) {
		case RESULT_CHECKOUT_S:
			String shippingAddress = data.getStringExtra("userInfo");
			if (shippingAddress != null) {
				tv_shippingAddress.setText(shippingAddress);
			}
			break;
		case 60:
			if (requestCode == 60) {
				// Returning from NewAddressActivity, launched with code 60, reloads addresses, and
				// that chains again into the shipping request.
				presenter.getAllAddress();
			}
			break;
		case 100:
			AddressInfo address = (AddressInfo) data.getSerializableExtra(
				"address");
			// The edited address replaces the current one, so the next order is created with its
			// address-book id.
			this.address = address;
			tv_shippingAddress.setText(getShippingAddress(address));
			break;
		case 200:
			// 从收银台回来
			Log.i("aaa", "200");
			backFromPayment = true;
			break;

		case 1001:
			// 支付状态，默认为未支付
			payStatus = data.getIntExtra("i", 0);
			// The order id and payment address come from the MyApplication fields that
			// toSecuredPay filled.
			orderId = MyApplication.orderId;
			payAddress = MyApplication.payAddress;
			break;
		default:
			break;
		}

	}

	@Override
	@OnClick({ R.id.checkout_back, R.id.ll_shipping_address,
			R.id.textView_bottom_checkout, R.id.checkout_rl, R.id.tv_addaddress })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.checkout_back:
			finish();
			break;
		case R.id.tv_addaddress:
			Intent intentToAddress1 = new Intent(this, NewAddressActivity.class);
			startActivityForResult(intentToAddress1, 60);
			break;
		case R.id.ll_shipping_address:
			// 跳转到编辑界面
			if (address == null) {
				DialogUtils.showToast(CheckOutActivity.this, "Network error");
			} else {
				Intent in = new Intent(CheckOutActivity.this,
						EditAddressActivity.class);
				in.putExtra("address", address);
				startActivityForResult(in, 100);
			}
			break;
		case R.id.checkout_rl:
			// 展开快递方式，选择一种快递方式
			if (address == null) {
				DialogUtils.showToast(this, "Please add the address");

			} else {
				if (shippingList == null) {
					presenter.getShipping();
					lvShipping.setVisibility(View.VISIBLE);
					rlTotal.setVisibility(View.GONE);
				} else if (lvShipping.getVisibility() == View.GONE) {
					lvShipping.setVisibility(View.VISIBLE);
					rlTotal.setVisibility(View.GONE);

					imgGo.setVisibility(View.GONE);
					imgXiangxia.setVisibility(View.VISIBLE);
				} else {
					lvShipping.setVisibility(View.GONE);
					rlTotal.setVisibility(View.VISIBLE);

					imgGo.setVisibility(View.VISIBLE);
					imgXiangxia.setVisibility(View.GONE);
				}

			}
			break;

		case R.id.textView_bottom_checkout:
			// 支付：需已选择用户地址
			// 添加fb统计
			AppEventsLogger logger = AppEventsLogger
					.newLogger(CheckOutActivity.this);
			// This event is logged on every tap, even when no address is set.
			logger.logEvent("fb_mobile_add_payment_info");
			if ( address != null) {
				DialogUtils.getInstance().showProgressDialog(CheckOutActivity.this, "load...", false);
				MobclickAgent.onEvent(this, "Initiated_Checkout");
				MyApplication.logger.logEvent("Initiated_Checkout");
				// The order already exists, so payment reopens with the stored id. It uses
				// startActivity, not a request for a result.
				if (payStatus == 1) {
					// 订单已创建，直接到收银台
					DialogUtils.getInstance().dismissDialog();
					Intent in = new Intent(CheckOutActivity.this,
							SecuredPaymentActivity.class);
					in.putExtra("orderId", orderId);
					in.putExtra("payAddress", payAddress);

					Log.i("aaa", orderId);
				startActivity(in);
				} else {
					// 到收银台/创建订单
					if(shippingSelected){
						
						
						// Sends the address-book id and the value of the chosen shipping entry.
						// The presenter is expected to answer through toSecuredPay.
						presenter.createShipping(address.getAddressBookId(), shippingList.get(position).getShippingVal());
					}else{
						
						
						if (address == null) {
							DialogUtils.showToast(CheckOutActivity.this, "Network error, Please fill in the order information again");
						} else {
							presenter.createOrder(address.getAddressBookId());
						}
					}
				}
			}else{
				
				DialogUtils.showToast(CheckOutActivity.this, "please add the address");
			}

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	private String getShippingAddress(AddressInfo address) {
		// Joins the parts as city, street, state and postcode, separated by spaces. For example,
		// city "Lyon", street "2 Rue X", state "ARA" and postcode "69001" give "Lyon 2 Rue X ARA
		// 69001". A null part appears as the text "null".
		String edit_address = address.getEntryStreetAddress();
		String edit_city = address.getEntryCity();
		String edit_state = address.getEntryState();
		String edit_postalcode = address.getEntryPostcode();

		String shippingAddress = edit_city + " " + edit_address + " "
				+ edit_state + " " + edit_postalcode;
		return shippingAddress;

	}

	@Override
	public void setAddresVisi(boolean hasAddress, AddressInfo address) {

		// The address is stored even when null, and every click handler checks that stored value.
		this.address = address;
		// 有地址时获取配送列表
		if (null != address) {
			// The progress dialog stays open until setShippingList closes it.
			presenter.getShipping();
		}else{
			tvShippingName.setText("Free Shipping");
			DialogUtils.getInstance().dismissDialog();
		}

		// When hasAddress is true, the code reads from address, so it needs address to be
		// non-null.
		if (hasAddress) {
			ll_shippingAddress.setVisibility(View.VISIBLE);
			tv_shippingAddress.setText(getShippingAddress(address));
			tvAddressTelephone.setText(address.getEntryPhone());
			tvAddressName.setText(address.getEntryFirstname() + " "
					+ address.getEntryLastname());

			tv_addAddress.setVisibility(View.GONE);
		} else {
			ll_shippingAddress.setVisibility(View.GONE);
			tv_addAddress.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void toSecuredPay(OrderInfo order) {
		this.order = order;

		// Stored globally so that a later result 1001 can hand these values back to this screen.
		MyApplication.orderId = order.getOrderId();
		MyApplication.payAddress = order.getPayAddress();
		DialogUtils.getInstance().dismissDialog();
		// Swaps in a new empty cart, which CartActivity shows the next time it resumes.
		MyApplication.cart = new CartInfo();
		Intent in = new Intent(CheckOutActivity.this,
				SecuredPaymentActivity.class);

		in.putExtra("orderId", order.getOrderId());
		in.putExtra("payAddress", order.getPayAddress());
		// Request code 200 matches the branch in onActivityResult that sets backFromPayment.
		startActivityForResult(in, 200);
	}

	/*
	 * 获取运送方式列表
	 */
	@Override
	public void setShippingList(List<ShippingInfo> shippingList) {
		
		Log.i("aaa", "获取运费信息");
		
		this.shippingList = shippingList;
		// The first entry is the default label and cost. With no methods for the address, the
		// wait dialog just closes.
		if (shippingList.isEmpty()) {
			DialogUtils.getInstance().dismissDialog();
			return;
		}
		// Shows the first entry's label as the default shipping method before the user picks one.
		tvShippingName.setText(shippingList.get(0).getShippingDiaplay());
		// 设置label
		this.shippingList = shippingList;
		// Both the adapter's constructor and setShippingList receive the same list.
		shippingAdapter = new ShippingAdapter(this, shippingList);
			
		
		lvShipping.setAdapter(shippingAdapter);
		shippingAdapter.setShippingList(shippingList);
		
		tv_shipping_cost.setText(shippingList.get(0).getShippingCost());
		
		DialogUtils.getInstance().dismissDialog();
	}

	@Override
	@OnItemClick(R.id.check_shipping_lv)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Sets the selection that the checkout button uses to call createShipping, then collapses
		// the list.
		shippingSelected = true;
		this.position = position;
		lvShipping.setVisibility(View.GONE);
		rlTotal.setVisibility(View.VISIBLE);

		imgGo.setVisibility(View.VISIBLE);
		imgXiangxia.setVisibility(View.GONE);
		
		// The bottom price now shows the chosen entry's own total instead of the cart total set in
		// initView.
		tv_total_price_bottom.setText(shippingList.get(position).getTotal());
		tvShippingName.setText(shippingList.get(position).getShippingDiaplay());
		tv_shipping_cost.setText(shippingList.get(position).getShippingCost());

	}

}
