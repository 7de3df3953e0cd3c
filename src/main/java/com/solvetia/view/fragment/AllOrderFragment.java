/*
 * Shows the user's orders in a list and reacts to taps on each row's delete and pay buttons. The
 * list and presenter come in through the two-argument constructor. onActivityCreated finds the
 * views, toggles the empty-state layout, and hands the list and a row click callback to
 * OrderAllAdapter. Delete goes through OrderPresenter after a progress dialog is shown, pay opens
 * SecuredPaymentActivity, and the empty state's go-shopping button opens HomeActivity.
 */
package com.solvetia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvetia.R;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.presenter.OrderPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.adapter.OrderAllAdapter;
import com.solvetia.view.impl.HomeActivity;
import com.solvetia.view.impl.SecuredPaymentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Lists all orders. Rows offer delete and pay, and an empty-state layout shows when there are no
 * orders.
 */
@SuppressLint("NewApi")
public class AllOrderFragment extends Fragment implements View.OnClickListener {
	
	private Context context;
	private Activity activity;
	private LinearLayout llNull;
	private ListView listview;
	private OrderAllAdapter adapter;
	private List<OrderInfo> allOrders;
	private OrderPresenter orderPresenter;

	public AllOrderFragment() {
		super();
	}

	/**
	 * Stores the order list and presenter that the row callbacks use later; the no-argument
	 * constructor leaves both null.
	 */
	public AllOrderFragment(List<OrderInfo> allOrder,OrderPresenter orderPresenter) {
		super();
		allOrders=allOrder;
		this.orderPresenter=orderPresenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_allorder, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = activity = getActivity();
		// Binds the @OnClick annotation on onClick to the go-shopping button inside this
		// fragment's view.
		ViewUtils.inject(this, getView());
		// Looked up through the activity, so these views must already be in the activity's
		// hierarchy when this runs.
		llNull = (LinearLayout) activity.findViewById(R.id.order_allorder_ll);	
		listview = (ListView) activity.findViewById(R.id.order_all_lv);
		// No orders, or none loaded (a restored fragment), show the empty state.
		if (allOrders==null || allOrders.isEmpty()) {
			llNull.setVisibility(View.VISIBLE);
		}else{
			llNull.setVisibility(View.GONE);
		}
		// The adapter receives the same list object, so a position reported by a row click indexes
		// allOrders directly.
		adapter = new OrderAllAdapter(context, allOrders, new myOnclick());
		listview.setAdapter(adapter);
	}

	@Override
	@OnClick({ R.id.order_allorder_go_shopping })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_allorder_go_shopping:
			Intent in=new Intent(context, HomeActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}
	}
	
	class myOnclick extends OrderAllAdapter.MyOnClickListenern{
		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.unpaid_order_btn_delete:
				DialogUtils.getInstance().showProgressDialog(context, "wait", false);
				// The row position goes to the presenter along with the order number.
				orderPresenter.deleteOrder(allOrders.get(position).getOrderNum(), position);
				break;
			case R.id.unpaid_order_btn_pay:
				Intent in=new Intent(context,SecuredPaymentActivity.class);
				// Passes the pay URL and the order number under the keys payAddress and orderId.
				in.putExtra("payAddress", allOrders.get(position).getPayUrl());
				in.putExtra("orderId", allOrders.get(position).getOrderNum());
				startActivity(in);
				break;
			default:
				break;
			}
		}
	}
	

}
