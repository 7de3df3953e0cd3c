/*
 * Shows the shared cart held in MyApplication.cart as a list, lets the user change quantities or
 * remove rows, and starts checkout. Row buttons call the inner listener, which sends the change
 * through CartPresenter and then edits the matching item in the shared list directly.
 * CartPresenter reports back through the CartView methods setCart and setCartList, which refresh
 * the adapter and choose between the item panel and the empty-cart image. onResume re-reads
 * MyApplication.cart, so a cart replaced or edited on another screen shows up when the user
 * returns. Checkout passes the cart items to CheckOutActivity, or sends a logged-out user to the
 * login screen.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.bean.LoginState;
import com.solvetia.presenter.CartPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.CartView;
import com.solvetia.view.adapter.CartLVAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

@ContentView(R.layout.activity_cart)
public class CartActivity extends Activity implements CartView, View.OnClickListener {

	/**
	 * Adapter over the shared cart list, built with this activity's row-button listener.
	 */
	private CartLVAdapter mAdapter;
	@ViewInject(R.id.cart_listview)
	private ListView listView;
	@ViewInject(R.id.cart_totla_price)
	private TextView tvTotalPrice;
	@ViewInject(R.id.cart_back)
	private LinearLayout llBack;
	@ViewInject(R.id.cart_rl)
	private RelativeLayout rl;
	@ViewInject(R.id.cart_noitem_back)
	private ImageView llBackground;

	/**
	 * Sends cart updates and deletes, and reports results back through the CartView methods.
	 */
	private CartPresenter presenter;
	/**
	 * Product id of the row last acted on. It is shared by delete and the row-button listener, and
	 * overwritten on each tap.
	 */
	private String quoteId;
	/**
	 * Cart items as read in onCreate. They are sent as the "cartList" extra when checkout starts.
	 */
	private List<CartInfo.CartItem> cartList;

	/** fb 相关 **/
	private CallbackManager callBackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection sets the layout named in @ContentView and fills the @ViewInject fields, so it
		// must run before any view field is used below.
		ViewUtils.inject(this);
		mAdapter = new CartLVAdapter(this, MyApplication.cart.getCartList(),
				new myOnclick());
		cartList = MyApplication.cart.getCartList();
		presenter = new CartPresenter(this, this);

		if (MyApplication.cart.getCartList() != null
				&& MyApplication.cart.getCartList().size() > 0) {
			llBackground.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
		} else {
			llBackground.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
		}

		// Facebook callback registry, fed by onActivityResult.
		callBackManager = CallbackManager.Factory.create();
		// The adapter must exist before this call, because setCartList writes the items into it.
		// setCart also puts the cart total into the price text.
		setCart(MyApplication.cart);
		listView.setAdapter(mAdapter);

	}

	@Override
	public void setCartList(List<CartInfo.CartItem> itemList) {
		// Closes any progress dialog left open by a quantity change or delete, since this is where
		// presenter results arrive.
		DialogUtils.getInstance().dismissDialog();
		mAdapter.setCartInfoList(itemList);

		if (itemList != null && itemList.size() > 0) {
			llBackground.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
		} else {
			llBackground.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
		}

	}

	@Override
	public void setCart(CartInfo cart) {
		// Refreshes the list and panels first, then shows the total string exactly as the cart
		// bean holds it.
		setCartList(cart.getCartList());
		tvTotalPrice.setText(cart.getCartTotal());
	}

	// 删除
	public void delete(final int position) {
		// The product id is read before the dialog opens, so the YES handler acts on the row that
		// was tapped.
		quoteId = MyApplication.cart.getCartList().get(position)
				.getProductId();

		new AlertDialog.Builder(this)
				.setIcon(null)
				.setMessage(
						"Do you want to remove this from your shopping cart?")
				.setTitle("Are You Sure")
				.setPositiveButton("NO", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "NO" label sits on the positive button and only closes the dialogs.
						dialog.dismiss();
						DialogUtils.getInstance().dismissDialog();
					}
				})
				.setNegativeButton("YES", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Asks the server to delete the item, then removes the same index from the
						// shared list at once. It does not wait for the presenter's reply.
						presenter.deleteCart(quoteId);
						MyApplication.cart.getCartList().remove(position);
					}
				}).show();

	}

	class myOnclick extends CartLVAdapter.MyOnClickListenern {
		@Override
		public void myOnClick(int position, View v) {
			
			// Row buttons act only when the active network is reported available; otherwise the
			// user only sees a toast.
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				
				quoteId = MyApplication.cart.getCartList().get(position).getProductId();
				Integer num = MyApplication.cart.getCartList().get(position).getQty();

				switch (v.getId()) {
				// Plus button: a quantity of 3 sends 4, with the row's selected option value and
				// form name, and sets the local item to 4 straight away.
				case R.id.cart_item_add:
					DialogUtils.getInstance().showProgressDialog(
							CartActivity.this, "wait...", false);
					presenter.updateCart(
							num + 1,
							quoteId,
							MyApplication.cart.getCartList().get(position)
									.getSelectOptionValue(),
							MyApplication.cart.getCartList().get(position)
									.getSelectOptionNameForForm());
					MyApplication.cart.getCartList().get(position)
							.setQty(num + 1);
					break;
				case R.id.cart_item_delete:
					delete(position);
					break;
				// Minus button: the same path with num - 1, so a quantity of 3 becomes 2. No bound
				// is checked here.
				case R.id.cart_item_jian:
					DialogUtils.getInstance().showProgressDialog(
							CartActivity.this, "wait...", false);
					presenter.updateCart(
							num - 1,
							quoteId,
							MyApplication.cart.getCartList().get(position)
									.getSelectOptionValue(),
							MyApplication.cart.getCartList().get(position)
									.getSelectOptionNameForForm());
					MyApplication.cart.getCartList().get(position)
							.setQty(num - 1);
					break;
				}
			}else{
				Toast.makeText(CartActivity.this, "network error", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	/**
	 * Both the back and checkout buttons, back included, act only when a network is available.
	 */
	@Override
	@OnClick({ R.id.cart_back, R.id.cart_checkout })
	public void onClick(View v) {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {

			switch (v.getId()) {
			case R.id.cart_back:
				finish();
				break;
			case R.id.cart_checkout:
				// A logged-in user goes to checkout with the item list from onCreate. The cast to
				// Serializable depends on the list type that getCartList returns.
				if (MyApplication.loginState == LoginState.isLogin) {
					MobclickAgent.onEvent(this, "cart_checkout");
					Intent in = new Intent(CartActivity.this,
							CheckOutActivity.class);
					in.putExtra("cartList", (Serializable) cartList);
					startActivity(in);
				} else {
					Intent in = new Intent(CartActivity.this,
							LoginRegisterActivity.class);
					startActivity(in);
				}
				break;
			}
		} else {
			Toast.makeText(this, "network error", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the shared cart here picks up changes from other screens. Checkout, for
		// example, swaps in a new empty CartInfo once an order is created.
		AppEventsLogger.activateApp(this);
		MobclickAgent.onEvent(this, "Cart");
		MyApplication.logger.logEvent("Cart");

		if (MyApplication.cart.getCartList() != null
				&& MyApplication.cart.getCartList().size() > 0) {
			llBackground.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
		} else {
			llBackground.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
		}
		mAdapter.setCartInfoList(MyApplication.cart.getCartList());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is also passed to the Facebook callback manager so its callbacks can
		// complete.
		super.onActivityResult(requestCode, resultCode, data);
		/** fb回调 **/
		callBackManager.onActivityResult(requestCode, resultCode, data);

	}

}
